/*
 * Follows the battery detection and cooling screens. setUp sends a sticky battery broadcast at
 * level 60, and the screens share state through App.prefs keys such as start_detection_time,
 * addtime, power_day and start_cooling_time. A first scan leads after 3 s to result type 1 and
 * stores 15 to 30 added minutes. A rescan 14 minutes later goes straight to type 0 and keeps the
 * stored minutes. The result page counts days of use, shows health and temperature from
 * broadcasts, and stops offering cooling right after a cooling run.
 */
package com.pelrano.xnv.ourd.cool

import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import android.widget.TextView
import com.battery.core.app.App
import com.pelrano.xnv.ourd.hosed.DetectionStartActivity
import com.tj.battery.gldc.R
import com.widget.progress.view.CircleProgressView
import app.battery.core.common.BatteryInfoManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CoolFlowTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Getters, so each read sees the current prefs and clock.
     */
    private val prefs get() = App.prefs
    private val now get() = System.currentTimeMillis()

    private fun battery() = Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 60)

    @Before
    fun setUp() {
        // Sticky, so screens that register later still receive level 60 at once; the scan shows
        // 10h0m from it.
        @Suppress("DEPRECATION")
        context.sendStickyBroadcast(battery())
    }

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun result(type: Int) =
        Robolectric.buildActivity(CoolResultActivity::class.java, Intent(context, CoolResultActivity::class.java).putExtra("type", type)).setup().get()

    private fun TextView.str() = text.toString()

    @Test
    fun detectionRunsFromStartThroughScanToResult() {
        val start = Robolectric.buildActivity(DetectionStartActivity::class.java).setup().get()
        start.findViewById<TextView>(R.id.tv_jiance).performClick()
        val scanIntent = shadowOf(start).nextStartedActivity
        assertEquals(CoolScanActivity::class.java.name, scanIntent.component!!.className)
        assertTrue(start.isFinishing)

        val scan = Robolectric.buildActivity(CoolScanActivity::class.java, scanIntent).setup().get()
        // The scan stores its start time on creation, within 5 s of now.
        assertTrue(now - prefs.getLong("start_detection_time", 0) < 5000)
        assertEquals("10h0m", scan.findViewById<TextView>(R.id.tv_available_time).str())
        assertNull(shadowOf(scan).nextStartedActivity)
        // Nothing starts before 3000 ms of looper time; after that, the result screen starts.
        idle(3000)
        val resultIntent = shadowOf(scan).nextStartedActivity
        assertEquals(CoolResultActivity::class.java.name, resultIntent.component!!.className)
        assertEquals(1, resultIntent.getIntExtra("type", -1))

        Robolectric.buildActivity(CoolResultActivity::class.java, resultIntent).setup()
        // The added minutes are stored when the result screen opens, in the range 15 to 30.
        assertTrue(prefs.getInt("addtime", 0) in 15..30)
    }

    @Test
    fun rescanWithin15MinutesGoesToType0AndAddsNothing() {
        // 14 minutes back puts the last scan inside the 15-minute window, so no minutes are added.
        prefs.edit().putLong("start_detection_time", now - 14 * 60_000).putInt("addtime", 20).commit()
        val scan = Robolectric.buildActivity(CoolScanActivity::class.java).setup().get()
        // The result screen starts during setup, with no idling needed.
        val resultIntent = shadowOf(scan).nextStartedActivity
        assertEquals(CoolResultActivity::class.java.name, resultIntent.component!!.className)
        assertEquals(0, resultIntent.getIntExtra("type", -1))
        assertTrue(scan.isFinishing)

        val page = Robolectric.buildActivity(CoolResultActivity::class.java, resultIntent).setup().get()
        assertEquals(20, prefs.getInt("addtime", 0))
        assertEquals("延长可用时间：20分钟", page.findViewById<TextView>(R.id.tv_add_time).str())
    }

    @Test
    fun powerDayCountsFirstUseAndEachNewDay() {
        // With no stored start time, the day count begins at 1.
        assertEquals("1", result(0).findViewById<TextView>(R.id.tv_day).str())
        prefs.edit().putInt("power_day", 3).putLong("start_detection_time", now).commit()
        assertEquals("3", result(0).findViewById<TextView>(R.id.tv_day).str())
        prefs.edit().putLong("start_detection_time", now - 24 * 3600_000L).commit()
        // A start time one day back counts as a new day: 3 becomes 4 and is written back.
        assertEquals("4", result(0).findViewById<TextView>(R.id.tv_day).str())
        assertEquals(4, prefs.getInt("power_day", 0))
    }

    @Test
    fun batteryBroadcastFillsHealthAndTemperature() {
        val page = result(0)
        val health = page.findViewById<TextView>(R.id.tv_health)
        fun send(h: Int) {
            context.sendBroadcast(battery().putExtra(BatteryManager.EXTRA_HEALTH, h)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 375))
            idle(1000)
        }
        send(BatteryManager.BATTERY_HEALTH_GOOD)
        assertEquals("优秀", health.str())
        assertEquals("37℃", page.findViewById<TextView>(R.id.tv_temp).str())
        assertEquals(75f, page.findViewById<CircleProgressView>(R.id.circle_progress).progress, 0.01f)
        assertEquals(37.5, BatteryInfoManager.getInstance().temperature, 0.0)
        // Health code 7 is BatteryManager's cold value; it gets the second label, and overheat
        // gets the third.
        send(7)
        assertEquals("良好", health.str())
        send(BatteryManager.BATTERY_HEALTH_OVERHEAT)
        assertEquals("较差", health.str())
    }

    @Test
    fun coolingOpensTheCoolingPageThenButtonRestsFor30Minutes() {
        val page = result(0)
        page.findViewById<TextView>(R.id.tv_cooling).performClick()
        val coolIntent = shadowOf(page).nextStartedActivity
        assertEquals(PhoneCoolActivity::class.java.name, coolIntent.component!!.className)

        val cool = Robolectric.buildActivity(PhoneCoolActivity::class.java, coolIntent).setup().get()
        assertTrue(now - prefs.getLong("start_cooling_time", 0) < 5000)
        // The cooling page finishes itself after about 3 s.
        idle(3100)
        assertTrue(cool.isFinishing)

        val again = result(0)
        val button = again.findViewById<TextView>(R.id.tv_cooling)
        assertEquals("已是最优状态", button.str())
        // After cooling, the button shows its resting text, and a click starts nothing.
        button.performClick()
        assertNull(shadowOf(again).nextStartedActivity)
    }
}
