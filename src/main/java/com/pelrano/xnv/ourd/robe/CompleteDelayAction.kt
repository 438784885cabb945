/*
 * Shows a loading indicator and waits 1200 ms in a GlobalScope coroutine. It then hides the
 * indicator, opens WardrobeAddActivity with selectedPaths under "imageUriList", and finishes the
 * picker.
 */
package com.pelrano.xnv.ourd.robe

import android.content.Intent
import com.tj.battery.gldc.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CompleteDelayAction(private val host: ChoosePictureActivity) : () -> Unit {

    override fun invoke() {
        host.showLoading(R.string.loading)
        GlobalScope.launch {
            delay(1200)
            host.dismissLoading()
            val intent = Intent(host, WardrobeAddActivity::class.java)

            intent.putStringArrayListExtra("imageUriList", host.selectedPaths)
            host.startActivity(intent)
            host.finish()
        }
    }

}
