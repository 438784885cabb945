package app.util.common.tools

import android.app.Activity
import android.graphics.Color
import android.view.View
import com.battery.core.app.App

object AppInfo {
    fun versionName() = App.versionName()
}

object TopBarHelper {
    fun setupTopBar(activity: Activity, view: View) = App.padTop(view)

    fun setupAddTopBar(activity: Activity, view: View) = App.padTop(view)

    /** Lets the page draw under a transparent status bar (the top bar is padded for it). */
    fun applyStatusBar(activity: Activity) {
        activity.window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        activity.window.statusBarColor = Color.TRANSPARENT
    }
}
