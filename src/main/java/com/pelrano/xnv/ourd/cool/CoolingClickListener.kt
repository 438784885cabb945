/*
 * Forwards cooling-button taps to runAction with a page-opening action.
 */
package com.pelrano.xnv.ourd.cool

import common.helper.core.lib.runAction
import common.util.core.lib.ViewBinder

/**
 * 降温按钮点击处理
 */
class CoolingClickListener(val activity: CoolResultActivity) : ViewBinder.OnClickCallback {
    /**
     * Each tap builds a fresh action bound to this listener.
     */
    override fun onClick() {
        runAction(activity, StartCoolingActivityAction(this))
    }
}
