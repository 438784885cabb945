/*
 * When invoked as a function, opens PhoneCoolActivity from the listener's activity.
 */
package com.pelrano.xnv.ourd.cool

import android.content.Intent

/**
 * 打开 PhoneCoolActivity 页面
 */
class StartCoolingActivityAction(val cooling: CoolingClickListener) : () -> Unit {
    override fun invoke() {
        openCoolingPage()
    }

    /**
     * Uses the listener's activity both as the intent's context and as the starter.
     */
    fun openCoolingPage() {
        cooling.activity.startActivity(Intent(cooling.activity, PhoneCoolActivity::class.java))
    }
}
