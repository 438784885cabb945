/*
 * Submits feedback through the screen opened from MineActivity, against a local ApiServer that is
 * stopped after each test. submit pumps the main looper every 20 ms until the view model's
 * feedbackData is set or time runs out, so the server's answer can reach it. Submitted text is
 * recorded by the server, and its answer appears as a toast. An empty submission gets no answer
 * and no toast.
 */
package com.pelrano.xnv.ourd.mnie

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.client.feedback.viewmodel.FeedbackViewModel
import com.tj.battery.gldc.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.ApiServer

@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    /**
     * JUnit creates a new instance per test, so each test starts its own server on port 18080.
     */
    private val server = ApiServer.start(18080)

    @After
    fun stop() = server.stop()

    /** Opens the screen from mine's 意见反馈, submits text and waits up to [millis] for an answer. */
    private fun submit(text: String, millis: Long): FeedbackViewModel {
        val mine = Robolectric.buildActivity(MineActivity::class.java).setup().get()
        mine.findViewById<View>(R.id.rl_yjfk).performClick()
        val screen = Robolectric.buildActivity(FeedbackActivity::class.java, shadowOf(mine).nextStartedActivity).setup().get()
        assertEquals("意见反馈", screen.findViewById<TextView>(R.id.tv_title).text.toString())
        screen.findViewById<EditText>(R.id.et_feedback_content).setText(text)
        screen.findViewById<TextView>(R.id.btn_feedback_submit).performClick()
        // Using the screen as owner returns the same model the screen already uses.
        val model = ViewModelProvider(screen).get(FeedbackViewModel::class.java)
        val end = System.currentTimeMillis() + millis
        while (model.feedbackData.value == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return model
    }

    @Test
    fun submittedTextReachesServerAndAnswerShows() {
        val answer = submit("耗电太快", 5000).feedbackData.value
        assertEquals(listOf("耗电太快"), server.feedback)
        assertEquals("反馈已提交", answer)
        assertEquals(answer, ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun errorCodePostsNothing() {
        assertNull(submit("", 1500).feedbackData.value)
        assertNull(ShadowToast.getLatestToast())
    }
}
