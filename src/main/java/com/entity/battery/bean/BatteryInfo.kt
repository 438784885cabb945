/*
 * The battery level, with voltage and temperature kept as strings.
 */
package com.entity.battery.bean

data class BatteryInfo(val percent: Int, val batteryVoltage: String?, val batteryTem: String?)
