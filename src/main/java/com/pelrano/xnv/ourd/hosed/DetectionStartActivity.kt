/*
 * Shows a start screen that loads a banner ad into its container, sets two first-run prefs to true
 * and waits for a tap on its start text. That tap shows an interstitial through AdLoader. Only the
 * callback passed to AdLoader opens CoolScanActivity and closes this screen. Every view lookup
 * goes through findCachedView, which creates its map lazily and memoizes each id.
 */
package com.pelrano.xnv.ourd.hosed

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ad.base.tools.AdLoader
import app.utils.base.tools.ClickBinder
import app.utils.base.tools.PrefsUtils
import app.utils.base.tools.StatusBarHelper
import com.pelrano.xnv.ourd.bande.BaseActivity
import com.pelrano.xnv.ourd.cool.CoolScanActivity
import com.tj.battery.gldc.R
import java.util.HashMap

class DetectionStartActivity : BaseActivity()
{
    /**
     * Lateinit and filled only by findCachedView, so reading it before the first lookup throws.
     */
    lateinit var viewCache: HashMap<Int, View?>
    /**
     * Builds the map on first use. A null result is stored too, but null counts as a miss, so that
     * id is searched again on the next call.
     */
    fun findCachedView(viewId: Int): View?
    {
        if (!::viewCache.isInitialized)
        {
            viewCache = HashMap()
        }
        var view = viewCache[viewId]
        if (view == null)
        {
            view = findViewById(viewId)
            viewCache[viewId] = view
        }
        return view
    }

    override fun getLayoutId(): Int
    {
        return R.layout.activity_detection_start
    }

    override fun initData()
    {

    }

    override fun initView(savedInstanceState: Bundle?)
    {

        StatusBarHelper.adjustTopBar(this, findCachedView(R.id.rl_top) as ConstraintLayout)
        StatusBarHelper.setupStatusBar(this)
        // Both flags are set to true each time this screen's views are initialized.
        PrefsUtils.put("isFirst1", true)
        PrefsUtils.put("isFirst", true)

        val fl_a_conta = findCachedView(R.id.fl_a_conta) as FrameLayout
        AdLoader.loadBanner(this, fl_a_conta)

        (findCachedView(R.id.iv_back) as ImageView).setOnClickListener { finish() }

        ClickBinder.bindTextClick(findCachedView(R.id.tv_jiance) as TextView, object : ClickBinder.OnClickCallback
        {
            override fun onClick()
            {
                AdLoader.showInterstitial(this@DetectionStartActivity)
                {
                    startActivity(Intent(this@DetectionStartActivity, CoolScanActivity::class.java))
                    // This screen is closed after the scan screen is started, so it does not stay
                    // underneath it.
                    finish()
                }
            }

        })
    }
}
