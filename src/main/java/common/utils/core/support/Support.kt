/*
 * Groups small helpers: a SettingsStore instance, channel lookup through App.channel, and debug
 * logging through Android's Log.
 */
package common.utils.core.support

import android.content.Context
import android.util.Log
import com.battery.core.app.App
import com.battery.core.app.SettingsStore

object SpUtil : SettingsStore()

object ChannelUtil {
    fun getChannel(context: Context): String? = App.channel(context)
}

object LogUtil {
    fun d(tag: String, message: String) = Log.d(tag, message)
}
