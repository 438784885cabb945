package com.battery.core.app

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.Toast
import com.tj.battery.gldc.R

/** The application context, the same one AppApplication.getAppContext() gives. */
object App {
    lateinit var context: Context

    /** The one settings file behind every prefs wrapper of the app. */
    val prefs: SharedPreferences
        get() = context.getSharedPreferences("gldc_settings", Context.MODE_PRIVATE)

    /** Runs the action on the activity's main thread. */
    fun runOn(activity: Activity, action: () -> Unit) = activity.runOnUiThread(action)

    /** Binds a click that drops taps coming within 500 ms of the last one on the same view. */
    fun onClick(view: View, action: () -> Unit) = view.setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        val last = it.getTag(R.id.click_time) as Long?
        if (last == null || now - last >= 500) {
            it.setTag(R.id.click_time, now)
            action()
        }
    }

    /** Shows a toast on the main thread, from whichever thread it is called. */
    fun toast(text: String) {
        val show = Runnable { Toast.makeText(context, text, Toast.LENGTH_SHORT).show() }
        if (Looper.myLooper() == Looper.getMainLooper()) show.run() else Handler(Looper.getMainLooper()).post(show)
    }

    fun versionName(): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    /** The channel set in the manifest's meta-data "CHANNEL". */
    fun channel(context: Context): String? = context.packageManager
        .getApplicationInfo(context.packageName, android.content.pm.PackageManager.GET_META_DATA)
        .metaData?.getString("CHANNEL")

    /** Pads a top bar by the status bar's height. */
    fun padTop(view: View) {
        val id = view.resources.getIdentifier("status_bar_height", "dimen", "android")
        val height = if (id > 0) view.resources.getDimensionPixelSize(id) else 0
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }
}

/** Reads and writes the one settings file; each prefs wrapper of the app is one of these. */
open class SettingsStore {
    fun put(key: String, value: Any?) {
        val editor = App.prefs.edit()
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value?.toString())
        }
        editor.apply()
    }

    fun putValue(key: String, value: Any?) = put(key, value)
    fun putString(key: String, value: String?) = put(key, value)
    fun putInt(key: String, value: Int) = put(key, value)
    fun putLong(key: String, value: Long) = put(key, value)
    fun putBoolean(key: String, value: Boolean) = put(key, value)
    fun getString(key: String): String? = App.prefs.getString(key, null)
    fun getInt(key: String): Int = App.prefs.getInt(key, 0)
    fun getLong(key: String): Long = App.prefs.getLong(key, 0L)
    fun getBoolean(key: String): Boolean = App.prefs.getBoolean(key, false)
}
