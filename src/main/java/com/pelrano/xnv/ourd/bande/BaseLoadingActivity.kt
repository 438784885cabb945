package com.pelrano.xnv.ourd.bande

import android.app.AlertDialog
import android.os.Bundle
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity

/** Sets the layout from layoutResId, calls setupViews, initView and initData, and shows a loading dialog on request. */
abstract class BaseLoadingActivity : AppCompatActivity() {
    open val layoutResId: Int
        get() = getLayoutId()

    private var loading: AlertDialog? = null

    open fun getLayoutId(): Int = 0

    open fun setupViews() {}

    open fun initView(savedInstanceState: Bundle?) {}

    open fun initData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutResId)
        setupViews()
        initView(savedInstanceState)
        initData()
    }

    fun showLoading(message: Int) {
        loading = AlertDialog.Builder(this).setMessage(message).setView(ProgressBar(this))
            .setCancelable(false).show()
    }

    /** May be called off the main thread. */
    fun dismissLoading() = runOnUiThread { loading?.dismiss() }
}
