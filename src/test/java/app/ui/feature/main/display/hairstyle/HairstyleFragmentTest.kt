/*
 * Drives MainActivity opened at page index 2 and checks the hairstyle page. It checks the page's
 * texts, that use-now opens HairstylePhotoActivity with type 8 and isCameraToGallery false only
 * after every permission from ActionHelper.requiredPermissions is granted, and that report opens
 * FeedbackActivity. It also checks that the Lottie animation plays only while resumed and that the
 * native block keeps one child. Each click is followed by idling the main looper, so posted work
 * runs before the assertions.
 */
package app.ui.feature.main.display.hairstyle

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.core.feature.main.ActionHelper
import com.airbnb.lottie.LottieAnimationView
import com.client.feature.launch.MainActivity
import com.pelrano.xnv.ourd.hosna.amers.HairstylePhotoActivity
import com.pelrano.xnv.ourd.mnie.FeedbackActivity
import com.tj.battery.gldc.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HairstyleFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The same array is both granted and compared against the request, so the tests follow
     * whatever the helper returns.
     */
    private val perms = ActionHelper.requiredPermissions()

    private fun launch() = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("index", 2)).setup()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun click(activity: MainActivity, id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    /**
     * Drains every started intent into class names; the sequence stops at the first null, and
     * nextStartedActivity consumes what it returns.
     */
    private fun opened(activity: MainActivity) =
        generateSequence { shadowOf(activity).nextStartedActivity }.mapNotNull { it.component?.className }.toList()

    @Test
    fun pageShowsAndOpensPhotoAndReportScreens() {
        // Granting first lets the use-now click start the photo screen directly, without a
        // permission request.
        shadowOf(app).grantPermissions(*perms)
        val activity = launch().get()
        assertEquals("百变发型", activity.findViewById<TextView>(R.id.functional_display_title).text)
        assertEquals("百变造型，超多发型随心换！", activity.findViewById<TextView>(R.id.functional_display_message).text)

        click(activity, R.id.tv_functional_display_immediate_use)
        val photo = shadowOf(activity).nextStartedActivity
        assertEquals(HairstylePhotoActivity::class.java.name, photo.component!!.className)
        // The defaults 0 and true differ from the expected values, so a missing extra fails the
        // check.
        assertEquals(8, photo.getIntExtra("type", 0))
        assertFalse(photo.getBooleanExtra("isCameraToGallery", true))

        click(activity, R.id.tv_report)
        val report = shadowOf(activity).nextStartedActivity
        assertEquals(FeedbackActivity::class.java.name, report.component!!.className)
        assertEquals("投诉举报", report.getStringExtra("title"))
    }

    @Test
    fun useNowOpensNothingUntilAllPermissionsAreGranted() {
        val activity = launch().get()
        click(activity, R.id.tv_functional_display_immediate_use)
        val asked = shadowOf(activity).lastRequestedPermission
        // Without grants, the click requests exactly the helper's permissions, in the same order.
        assertEquals(perms.toList(), asked.requestedPermissions.toList())
        idle()
        assertFalse(HairstylePhotoActivity::class.java.name in opened(activity))

        shadowOf(app).grantPermissions(*perms)
        // IntArray(perms.size) is all zeros, and zero is PERMISSION_GRANTED for each entry.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(perms.size))
        idle()
        assertTrue(HairstylePhotoActivity::class.java.name in opened(activity))
    }

    @Test
    fun nativeBlockOnceAndAnimationOnlyWhileResumed() {
        val controller = launch()
        val activity = controller.get()
        val lottie = activity.findViewById<LottieAnimationView>(R.id.lottie_functional_display)
        val native = activity.findViewById<FrameLayout>(R.id.fl_a_native)
        // Robolectric leaves the window GONE, so the drawable is shown by hand; it then plays.
        lottie.drawable.setVisible(true, false)
        assertTrue(lottie.isAnimating)
        assertEquals(1, native.childCount)

        controller.pause()
        assertFalse(lottie.isAnimating)
        controller.resume()
        assertTrue(lottie.isAnimating)
        var repeated = false
        // The listener is added after resume, so a repeat proves playback loops past one full
        // duration.
        lottie.addAnimatorListener(object : AnimatorListenerAdapter() { override fun onAnimationRepeat(animation: Animator) { repeated = true } })
        // Advancing one duration plus 100 ms gives time for at least one repeat.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(lottie.duration + 100))
        assertTrue(repeated)
        // Still one child after pause and resume, so the native block is not added again.
        assertEquals(1, native.childCount)
    }
}
