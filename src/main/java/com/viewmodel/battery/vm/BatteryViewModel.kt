/*
 * Registers a receiver for ACTION_BATTERY_CHANGED when created and unregisters it in onCleared.
 * Each broadcast updates both batteryInfo and chargeState. The broadcast is sticky, so the first
 * value arrives right after registration.
 */
package com.viewmodel.battery.vm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.battery.core.app.App
import com.entity.battery.bean.BatteryInfo
import com.entity.battery.bean.ChargeState

/** Turns the system battery broadcast into the battery reading and the charger state. */
class BatteryViewModel : ViewModel() {
    private val info = MutableLiveData<BatteryInfo>()
    private val state = MutableLiveData<ChargeState>()

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
            val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
            // The level is scaled to a percentage: 45 of scale 50 gives 90. Voltage arrives in
            // millivolts, so 4213 gives "4.21V". Temperature arrives in tenths of a degree, so 312
            // gives "31.2".
            info.value = BatteryInfo(
                level * 100 / scale,
                "%.2fV".format(intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) / 1000f),
                (intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f).toString()
            )
            // EXTRA_PLUGGED is 0 on battery and a nonzero plug type otherwise, so any charger
            // counts as charging.
            state.value = ChargeState(intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0)
        }
    }

    init {
        App.context.registerReceiver(receiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
    }

    fun batteryInfo(): LiveData<BatteryInfo> = info

    fun chargeState(): LiveData<ChargeState> = state

    override fun onCleared() {
        App.context.unregisterReceiver(receiver)
    }
}
