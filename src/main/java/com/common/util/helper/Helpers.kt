/*
 * Single-purpose objects that pass straight through to App or SettingsStore, so behaviour such as
 * the 500 ms click throttle and the toast threading is decided in App.
 */
package com.common.util.helper

import android.content.Context
import android.view.View
import com.battery.core.app.App
import com.battery.core.app.SettingsStore

object AppVersionUtil {
    fun getVersionName() = App.versionName()
}

object ChannelUtil {
    fun getChannelName(context: Context) = App.channel(context)
}

object ClickUtil {
    interface OnClick {
        fun onClick()
    }

    fun setNoRepeatClick(view: View, click: OnClick) = App.onClick(view) { click.onClick() }
}

/**
 * Every SpUtil read and write goes to the one file that App.prefs returns.
 */
object SpUtil : SettingsStore()

object StatusBarUtil {
    fun setTopPadding(context: Context, view: View) = App.padTop(view)
}

object TextUtil {
    fun isEmpty(text: CharSequence?) = text.isNullOrEmpty()
}

object ToastUtil {
    fun show(text: String) = App.toast(text)
}

object VersionCompare {
    /** True when the server's dotted version is higher than the current one, compared part by part. */
    fun needUpdate(current: String, server: String): Boolean {
        val a = current.split(".")
        val b = server.split(".")
        for (i in 0 until maxOf(a.size, b.size)) {
            // Missing or non-numeric parts count as 0. For example, 1.2 against 1.2.0 is equal and
            // gives false, while 1.2 against 1.10 gives true because 10 > 2.
            val x = a.getOrNull(i)?.toIntOrNull() ?: 0
            val y = b.getOrNull(i)?.toIntOrNull() ?: 0
            if (x != y) return y > x
        }
        return false
    }
}
