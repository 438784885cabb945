package com.monitor.battery.temp

import app.battery.core.common.BatteryInfoManager

/** Records the battery temperature read into the shared battery state other pages read. */
class BatteryTempRecorder private constructor() {
    fun record(temp: Double) {
        BatteryInfoManager.getInstance().temperature = temp
    }

    companion object {
        private val instance = BatteryTempRecorder()
        fun getInstance() = instance
    }
}
