/*
 * Shows the battery-saving result: an estimated remaining time padded by a random 15 to 30
 * minutes, a stored total of added minutes, a day counter, and battery health, chemistry,
 * temperature and voltage observed from a view model. Counters and timestamps live in Prefs, so
 * each visit depends on earlier ones. A cooling started within 30 minutes shows a finished button;
 * otherwise taps go to CoolingClickListener, which opens PhoneCoolActivity.
 */
package com.pelrano.xnv.ourd.cool

import android.os.BatteryManager
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.pelrano.xnv.ourd.bande.BaseLoadingActivity
import com.tj.battery.gldc.R
import com.widget.progress.view.CircleProgressView
import common.helper.core.lib.loadBanner
import app.battery.core.common.BatteryInfoManager
import app.util.helper.common.Prefs
import common.util.core.lib.StatusBarUtils
import common.util.core.lib.ViewBinder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Random
import kotlin.math.abs

/**
 * 耗电优化页面
 */
class CoolResultActivity : BaseLoadingActivity() {
    override val layoutResId: Int = R.layout.activity_cool_result

    override fun setupViews() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        //顶部布局适配
        StatusBarUtils.applyTopInset(this, findViewCached(R.id.rl_top) as RelativeLayout)
        //返回和标题
        (findViewCached(R.id.tv_title) as TextView).text = "耗电优化"
        (findViewCached(R.id.iv_back) as ImageView).setOnClickListener {
            finish()
        }

        //处理可用时间的计算和延长时间的逻辑（时间更新）
        val addedMinutes = Random().nextInt(16) + 15
        // nextInt(16) yields 0 to 15, so addedMinutes is 15 to 30. The estimate and the extension
        // total appear only when the manager reports a positive remaining time.
        if (BatteryInfoManager.getInstance().remainingHours > 0) {
            val hour = BatteryInfoManager.getInstance().remainingHours.toInt()
            val remainingHours = BatteryInfoManager.getInstance().remainingHours
            // The fractional hour becomes minutes. For example, 2.75 hours gives hour 2 and minute
            // 45.
            val minute = ((remainingHours - hour) * 60).toInt()
            val finalMin = minute + addedMinutes
            var resultMin = finalMin
            var resultHour = hour
            // Minute is at most 59 and the added amount at most 30, so the sum stays below 120 and
            // one carry is enough. For example, 45 + 20 = 65 becomes 3 hours 5 minutes.
            if (finalMin >= 60) {
                resultMin = finalMin - 60
                resultHour += 1
            }
            val spannableString = SpannableString("预计可用${abs(resultHour)}小时${abs(resultMin)}分钟")
            // Bounds come from the unit characters, which digits never contain. For 预计可用3小时5分钟 the
            // prefix spans 0 to 4, 小时 spans 5 to 7 and 分钟 spans 8 to 10.
            val availableEnd = spannableString.indexOf("用", 0) + 1
            val hourUnitStart = spannableString.indexOf("小", 0)
            val hourUnitEnd = spannableString.indexOf("时", 0) + 1
            val minuteUnitStart = spannableString.indexOf("分", 0)
            val minuteUnitEnd = spannableString.indexOf("钟", 0) + 1

            spannableString.setSpan(AbsoluteSizeSpan(16, true), 0, availableEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(AbsoluteSizeSpan(16, true), hourUnitStart, hourUnitEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(AbsoluteSizeSpan(16, true), minuteUnitStart, minuteUnitEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            spannableString.setSpan(ForegroundColorSpan(resources.getColor(R.color.accent)), 0, availableEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(ForegroundColorSpan(resources.getColor(R.color.accent)), hourUnitStart, hourUnitEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(ForegroundColorSpan(resources.getColor(R.color.accent)), minuteUnitStart, minuteUnitEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            (findViewCached(R.id.tv_available_time) as TextView).text = spannableString

            // Only a launch with type extra 1 adds this visit's minutes to the stored total. Other
            // launches show the total unchanged.
            if (intent.getIntExtra("type", 0) == 1) {
                val addTime = Prefs.getInt("addtime") + addedMinutes
                Prefs.putInt("addtime", addTime)
            }
            // Totals under 60 show minutes only. Larger totals split into hours and minutes, so 75
            // shows 1小时15分钟.
            if (Prefs.getInt("addtime") < 60) {
                (findViewCached(R.id.tv_add_time) as TextView).text =
                    "延长可用时间：" + Prefs.getInt("addtime") + "分钟"
            } else if (Prefs.getInt("addtime") > 0) {
                (findViewCached(R.id.tv_add_time) as TextView).text =
                    "延长可用时间：" + Prefs.getInt("addtime") / 60 + "小时" + Prefs.getInt("addtime") % 60 + "分钟"
            }
        }

        var energyDays = Prefs.getInt("power_day")
        // The counter starts at 1 on first use and grows by one whenever the stored detection time
        // is not today's date.
        if (energyDays == 0 || !isDetectedToday()) {
            energyDays += 1
            Prefs.putInt("power_day", energyDays)
        }
        (findViewCached(R.id.tv_day) as TextView).text = "$energyDays"
        val batteryViewModel = ViewModelProviders.of(this).get(BatteryStateViewModel::class.java)
        batteryViewModel.liveData.observe(this, Observer { res ->
            when (res.health) {
                // Only GOOD reads as excellent and only COLD as good. Every other health code
                // shows poor.
                BatteryManager.BATTERY_HEALTH_GOOD -> {
                    (findViewCached(R.id.tv_health) as TextView).text = "优秀"
                }
                BatteryManager.BATTERY_HEALTH_COLD -> {
                    (findViewCached(R.id.tv_health) as TextView).text = "良好"
                }
                else -> {
                    (findViewCached(R.id.tv_health) as TextView).text = "较差"
                }
            }
            (findViewCached(R.id.tv_technology) as TextView).text = res.technology

            // Temperature arrives as text and is parsed with toFloat, so it must be numeric. The
            // ring gets twice the value, e.g. 35.6 gives 71.2, while the labels show the truncated
            // 35.
            if (!res.temperature.isNullOrEmpty()) {
                (findViewCached(R.id.circle_progress) as CircleProgressView).setProgress(
                    res.temperature!!.toFloat() * 2,
                    true
                )
                (findViewCached(R.id.tv_temp) as TextView).text = "${res.temperature!!.toFloat().toInt()}℃"
                (findViewCached(R.id.tv_temp_one) as TextView).text = "${res.temperature!!.toFloat().toInt()}"
                BatteryInfoManager.getInstance().temperature = res.temperature!!.toDouble()
            }
            (findViewCached(R.id.tv_voltage) as TextView).text = res.voltage
        })
        // 30 * 60 * 1000 is 30 minutes in milliseconds. A cooling started inside that window
        // leaves the button greyed and without a click handler.
        if (Date().time - Prefs.getLong("start_cooling_time") < 30 * 60 * 1000) {
            (findViewCached(R.id.ly_cooling_bg) as LinearLayout).setBackgroundResource(R.drawable.bg_cooling_done)
            (findViewCached(R.id.tv_cooling) as TextView).text = "已是最优状态"
            (findViewCached(R.id.tv_cooling) as TextView).setTextColor(resources.getColor(R.color.text_muted))
        } else {
            ViewBinder.bindClick(findViewCached(R.id.tv_cooling) as TextView, CoolingClickListener(this))
        }

        val coolingContainer = findViewCached(R.id.fl_container_complte) as FrameLayout
        loadBanner(coolingContainer)
    }

    /**
     * Returns true when no detection time is stored, or when the stored time falls on today's date
     * in the default time zone.
     */
    fun isDetectedToday(): Boolean {
        val date = Prefs.getLong("start_detection_time")
        //从未检测过
        if (date == 0L) return true
        val format = SimpleDateFormat("yyyyMMdd").format(date)
        val year = format.substring(0, 4).toInt()
        val month = format.substring(4, 6).toInt()
        val day = format.substring(6, 8).toInt()
        val calendar: Calendar = Calendar.getInstance()
        //当前时间
        val currentYear = calendar.get(Calendar.YEAR)
        // Calendar months are zero-based, hence the plus one to match the formatted MM value.
        val currentMonth = calendar.get(Calendar.MONTH) + 1
        val currentDay = calendar.get(Calendar.DATE)
        if (year != currentYear) return false
        if (month != currentMonth) return false
        if (day != currentDay) return false
        return true
    }

    /**
     * Created lazily by findViewCached and kept per activity instance, mapping view ids to their
     * views.
     */
    var viewCache: HashMap<Int, View?>? = null

    fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A missing id stores null, so that id is looked up again on every call instead of being
        // served from the cache.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
