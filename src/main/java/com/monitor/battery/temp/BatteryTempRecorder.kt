package com.monitor.battery.temp

/** Keeps the last battery temperature read. */
class BatteryTempRecorder private constructor() {
    var temperature = 0.0
        private set

    fun record(temp: Double) {
        temperature = temp
    }

    companion object {
        private val instance = BatteryTempRecorder()
        fun getInstance() = instance
    }
}
