/*
 * Helpers for top padding and dark status-bar icons.
 */
package app

import android.app.Activity
import android.view.View
import com.battery.core.app.App

object StatusBarUtil {
    fun setPaddingTop(activity: Activity, view: View) = App.padTop(view)

    /** Dark status-bar icons on the light page. */
    fun setLightMode(activity: Activity) {
        // Plain assignment clears any other system UI flags already set.
        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}
