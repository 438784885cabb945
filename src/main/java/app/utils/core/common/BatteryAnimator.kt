/*
 * Starts an endless alpha pulse on a view and stops it once the view leaves the window.
 */
package app.utils.core.common

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.view.View

object BatteryAnimator {
    /** Pulses the battery view while the scan runs; stops when the view leaves the window. */
    @Suppress("UNUSED_PARAMETER")
    fun start(activity: Activity, view: View) {
        // REVERSE runs each 600 ms leg back, so one full pulse from 1 to 0.3 and back takes 1.2 s.
        val animator = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0.3f).apply {
            duration = 600
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            start()
        }
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            // Without this the infinite animator would keep running after detach.
            override fun onViewDetachedFromWindow(v: View) = animator.cancel()
        })
    }
}
