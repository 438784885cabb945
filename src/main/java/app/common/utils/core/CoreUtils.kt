/*
 * Small singletons forwarding to App, SettingsStore, VersionCompare and the tracked activity list
 * for version, channel, clicks, settings, padding, toasts and update checks.
 */
package app.common.utils.core

import android.app.Activity
import android.content.Context
import android.view.View
import com.battery.core.app.App
import com.battery.core.app.SettingsStore
import com.common.util.helper.VersionCompare
import com.platform.runtime.app.AppApplication

object AppManager {
    /**
     * Returns the object itself, so every getInstance() call reaches the same singleton.
     */
    fun getInstance() = this

    /**
     * toList takes a snapshot, so the loop does not walk the tracked list itself while each
     * activity is finished.
     */
    fun exitApp() = AppApplication.ActivityTracker.activities.toList().forEach { it.finish() }
}

object AppUtils {
    fun getVersionName() = App.versionName()
}

object ChannelUtils {
    fun getChannelName(context: Context) = App.channel(context)
}

object ClickHelper {
    interface OnEventClickListener {
        fun onEventClick()
    }

    fun bind(view: View, listener: OnEventClickListener) = App.onClick(view) { listener.onEventClick() }
}

object SPUtils : SettingsStore()

object StatusBarUtils {
    fun fitStatusBar(activity: Activity, view: View) = App.padTop(view)
}

object ToastUtils {
    fun show(text: String) = App.toast(text)
}

object VersionUtils {
    object Checker {
        fun needUpdate(current: String, server: String) = VersionCompare.needUpdate(current, server)
    }
}
