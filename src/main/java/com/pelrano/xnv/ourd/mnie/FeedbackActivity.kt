/*
 * Sends the text typed in et_feedback_content to FeedbackViewModel.getFeedback when the submit
 * button is clicked, and shows each value feedbackData emits as a toast. The title comes from the
 * "title" extra, and App.padTop pads the top bar.
 */
package com.pelrano.xnv.ourd.mnie

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.battery.core.app.App
import com.client.feedback.viewmodel.FeedbackViewModel
import com.pelrano.xnv.ourd.bande.BaseActivity
import com.shared.data.bean.FeedbackBean
import com.tj.battery.gldc.R
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The feedback screen: the "title" extra, a text field and a submit button. */
class FeedbackActivity : BaseActivity() {
    private val viewModel: FeedbackViewModel by viewModel()

    override fun getLayoutId() = R.layout.activity_feedback

    override fun initView(savedInstanceState: Bundle?) {
        App.padTop(findViewById(R.id.rl_feedback_top))
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title")
        val content = findViewById<EditText>(R.id.et_feedback_content)
        App.onClick(findViewById(R.id.btn_feedback_submit)) {
            // The text is read when the button is clicked, so the bean holds whatever the field
            // shows then, including an empty string.
            viewModel.getFeedback(FeedbackBean(content.text.toString()))
        }
        viewModel.feedbackData.observe(this) { App.toast(it) }
    }
}
