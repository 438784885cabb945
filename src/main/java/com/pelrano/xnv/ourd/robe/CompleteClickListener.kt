/*
 * Guards the complete button: more than 50 selected paths shows a toast, otherwise
 * CompleteDelayAction runs through ActionHelper.
 */
package com.pelrano.xnv.ourd.robe

import app.ActionHelper
import app.ClickBinder
import app.ToasterImpl

class CompleteClickListener(private val host: ChoosePictureActivity) : ClickBinder.OnClick {

    override fun onEventClick() {
        if (host.selectedPaths.size > 50) {
            ToasterImpl.show("图片不能超过50张")
            return
        }
        ActionHelper.execute(host, CompleteDelayAction(host))
    }
}
