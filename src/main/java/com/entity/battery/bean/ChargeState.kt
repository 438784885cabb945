/*
 * Whether a charger is connected; instances compare equal by that flag.
 */
package com.entity.battery.bean

data class ChargeState(val isConnected: Boolean)
