package com.pelrano.xnv.ourd.cool

import android.os.Bundle
import android.view.View
import com.pelrano.xnv.ourd.bande.BaseActivity
import com.tj.battery.gldc.R
import app.util.helper.common.Prefs
import java.util.Date

/** 手机降温: records the cooling time that CoolResultActivity reads, shows the cooling state, then closes. */
class PhoneCoolActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_cooling

    override fun initView(savedInstanceState: Bundle?) {
        Prefs.putLong("start_cooling_time", Date().time)
        findViewById<View>(R.id.tv_cooling_state).postDelayed({ finish() }, 3000)
    }
}
