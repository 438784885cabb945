package app.battery.core.common

import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import com.battery.core.app.App

/** Battery figures shared by the pages. */
class BatteryInfoManager private constructor() {
    var temperature: Double = 0.0

    /** Ten minutes of use per percent of the current battery level, in hours. */
    fun getRemainingHours(): Float {
        val battery = App.context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        return (battery?.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) ?: 0) * 10 / 60f
    }

    val remainingHours: Float
        @JvmName("remainingHours") get() = getRemainingHours()

    companion object {
        private val instance = BatteryInfoManager()
        fun getInstance() = instance
    }
}
