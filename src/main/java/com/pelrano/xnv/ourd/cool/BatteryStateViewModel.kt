/*
 * Registers a receiver for the sticky battery-changed broadcast when created and unregisters it in
 * onCleared, so updates arrive only while the ViewModel lives. Being sticky, the current state
 * arrives right after registration. Each broadcast becomes a BatteryState posted to liveData.
 */
package com.pelrano.xnv.ourd.cool

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.battery.core.app.App

/** The battery's health, technology, temperature in °C and voltage, from the battery broadcast. */
class BatteryStateViewModel : ViewModel() {
    class BatteryState(val health: Int, val technology: String?, val temperature: String?, val voltage: String?)

    private val data = MutableLiveData<BatteryState>()
    val liveData: LiveData<BatteryState> = data

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Temperature arrives in tenths of a degree and voltage in millivolts, e.g. 375 gives
            // 37.5 and 4200 gives 4.2V, and missing extras read as 0. Setting value directly works
            // because a receiver registered without a handler runs on the main thread.
            data.value = BatteryState(
                intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0),
                intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY),
                (intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f).toString(),
                "${intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) / 1000f}V"
            )
        }
    }

    init {
        App.context.registerReceiver(receiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
    }

    override fun onCleared() = App.context.unregisterReceiver(receiver)
}
