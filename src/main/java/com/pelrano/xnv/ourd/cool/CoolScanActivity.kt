/*
 * Shows a battery scan screen that either skips straight to CoolResultActivity with type 0, when a
 * scan started less than 900000 ms ago, or animates the battery, shows the remaining time, stores
 * the scan start time and runs a three-second timer. When the timer finishes, a block that opens
 * CoolResultActivity with type 1 and closes this screen is handed to ClickBinder.bindClick. The
 * stored start time is written only on the scanning path, so skipped visits do not extend the
 * window.
 */
package com.pelrano.xnv.ourd.cool

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.widget.RelativeLayout
import android.widget.TextView
import app.app.core.common.ClickBinder
import app.battery.core.common.BatteryInfoManager
import app.utils.core.common.BatteryAnimator
import app.util.helper.common.Prefs
import com.pelrano.xnv.ourd.bande.BaseActivity
import com.tj.battery.gldc.R
import java.util.Date
import kotlin.math.abs

class CoolScanActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_cool_scan
    }

    override fun initView(bundle: Bundle?) {
        Prefs.put("isFirst1", true)
        /*设置是否初次进入电池*/Prefs.put("isFirst", true)
        //不需要再次扫描 (last scan less than 15 minutes ago)
        if (Date().time - Prefs.getLong("start_detection_time") < 900000) {
            startActivity(Intent(this@CoolScanActivity, CoolResultActivity::class.java)
                .putExtra("type", 0))
            finish()
        } else {
            BatteryAnimator.start(this, findViewById<RelativeLayout>(R.id.rl_battery))

            BatteryInfoManager.getInstance().getRemainingHours()
            // Zero or negative estimates leave the text view unchanged. For 2.5 hours, hours is 2
            // and minutes is (0.5 × 60) = 30, giving "2h30m".
            if (BatteryInfoManager.getInstance().getRemainingHours() > 0) {
                val hours = BatteryInfoManager.getInstance().getRemainingHours().toInt()
                val minutes =
                    ((BatteryInfoManager.getInstance().getRemainingHours() - hours) * 60).toInt()
                val spannable =
                    SpannableString(abs(hours).toString() + "h" + abs(minutes) + "m")
                // The digits hold no letters, so indexOf finds the unit letters; each letter alone
                // is sized to 16 dp.
                spannable.setSpan(
                    AbsoluteSizeSpan(16, true),
                    spannable.indexOf("h"),
                    spannable.indexOf("h") + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannable.setSpan(
                    AbsoluteSizeSpan(16, true),
                    spannable.indexOf("m"),
                    spannable.indexOf("m") + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                findViewById<TextView>(R.id.tv_available_time).text = spannable
            }


            // Written before the timer starts, so reopening within 15 minutes takes the skip path.
            Prefs.put("start_detection_time", Date().time)
            timer.start()
        }
    }

    // Back is ignored while the scan is running
    override fun onBackPressed() {
    }

    override fun initData() {
    }

    // A screen destroyed mid-scan, as on rotation, opens no result screen of its own.
    override fun onDestroy() {
        timer.cancel()
        super.onDestroy()
    }

    /**
     * Ticks are ignored; only the finish after 3000 ms matters.
     */
    private val timer: CountDownTimer = (object : CountDownTimer(3000, 1000) {
        override fun onTick(millisUntilFinished: Long) {}
        override fun onFinish() {
            // Keeps a closing screen from passing on its navigation.
            if (isFinishing) {
                return
            }
            ClickBinder.bindClick(this@CoolScanActivity) {
                startActivity(
                    Intent(
                        this@CoolScanActivity,
                        CoolResultActivity::class.java
                    ).putExtra("type", 1)
                )
                finish()
            }

        }
    })


}
