/*
 * Shows a static about screen. The back icon closes it, and initData styles the top and status
 * bars through TopBarHelper and fills in the title and version labels.
 */
package com.pelrano.xnv.ourd.mnie

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.pelrano.xnv.ourd.bande.BaseActivity
import com.tj.battery.gldc.R
import app.util.common.tools.AppInfo
import app.util.common.tools.TopBarHelper

class AboutActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_about

    override fun initViews(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        TopBarHelper.setupTopBar(this, findViewById<RelativeLayout>(R.id.rl_top))
        TopBarHelper.applyStatusBar(this)
        findViewById<TextView>(R.id.tv_title).text = "关于我们"
        // Prefixes the version name with "V", so a version name of 1.2.0 displays as V1.2.0.
        findViewById<TextView>(R.id.tv_version).text = "V${AppInfo.versionName()}"
    }
}
