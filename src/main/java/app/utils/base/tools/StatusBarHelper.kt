package app.utils.base.tools

import android.app.Activity
import android.graphics.Color
import android.view.View
import com.battery.core.app.App

object StatusBarHelper {
    fun adjustTopBar(activity: Activity, view: View) = App.padTop(view)

    /** Draws the page under a transparent status bar; the top bar is padded by adjustTopBar. */
    @Suppress("DEPRECATION")
    fun setupStatusBar(activity: Activity) {
        activity.window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        activity.window.statusBarColor = Color.TRANSPARENT
    }
}
