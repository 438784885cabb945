/*
 * Tests HomeFragment, the single fragment of a freshly built MainActivity. It covers the battery
 * panel fed by sticky ACTION_BATTERY_CHANGED broadcasts, the charging panel activity, the game
 * list paged from a local ApiServer with pull-up load-more, the update dialog and the
 * network-error toast. Network results arrive later, so waitFor polls in real time and idles the
 * looper in between. The server fields are stopped in @After so that port 18080 is free for the
 * next test.
 */
package com.pelvalix.app.ui.hosed

import android.app.DownloadManager
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.BatteryManager
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.client.feature.launch.MainActivity
import com.pelrano.xnv.ourd.mnie.UsageAnimationActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sun.net.httpserver.HttpServer
import com.tj.battery.gldc.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.ApiServer
import java.net.InetSocketAddress
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private var server: ApiServer? = null
    private var redirect: HttpServer? = null

    @After
    fun stop() {
        server?.stop()
        redirect?.stop(0)
    }

    /**
     * idleFor also moves the looper clock 20 ms, so posts delayed by up to 20 ms run as well.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

    /**
     * Fails with "timed out" once five wall-clock seconds pass without check returning true.
     */
    private fun waitFor(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!check()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
            idle()
        }
    }

    private fun open(): Pair<MainActivity, HomeFragment> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // single() fails if MainActivity holds anything other than exactly one fragment.
        return activity to activity.supportFragmentManager.fragments.single() as HomeFragment
    }

    private fun battery(level: Int, plugged: Int) {
        // The broadcast is sticky, so a receiver registered later still gets the latest one. Scale
        // 100 makes level a percentage. Voltage 3800 and temperature 250 come out as "3.80V" and
        // "25.0°".
        app.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 3800).putExtra(BatteryManager.EXTRA_TEMPERATURE, 250)
        )
        idle()
    }

    private fun HomeFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    /**
     * Scrolling the content to its end makes canScrollVertically(1) false. The press then moves
     * from y 400 to 100, a dy of -300, which is past the touch slop and triggers
     * SmartRefreshLayout's load-more path.
     */
    private fun pullUp(layout: SmartRefreshLayout) {
        (layout.getChildAt(0) as NestedScrollView).scrollTo(0, 100000)
        val t = SystemClock.uptimeMillis()
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 400f, MotionEvent.ACTION_MOVE to 100f, MotionEvent.ACTION_UP to 100f)) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100f, y, 0))
        }
    }

    @Test
    fun batteryFillsPanelChargingPanelOpensOnceGamesAndUpdateShow() {
        server = ApiServer.start(18080)
        // A current of -1,250,000 is shown as "1250mA", its magnitude divided by 1000.
        shadowOf(app.getSystemService(BatteryManager::class.java))
            .setLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, -1_250_000)
        val (activity, home) = open()
        battery(40, BatteryManager.BATTERY_PLUGGED_AC)
        assertEquals("40%", home.text(R.id.tv_battery_level))
        assertEquals("40%", home.text(R.id.tv_electricity_top))
        assertEquals("3.80V", home.text(R.id.tv_voltage))
        assertEquals("25.0°", home.text(R.id.tv_temp))
        assertEquals("1250mA", home.text(R.id.tv_electricity))
        assertEquals("预计需要10小时0分钟充满", home.text(R.id.tv_time))

        // The first plugged-in broadcast opens UsageAnimationActivity. A second plugged-in
        // broadcast (41%) must not open it again.
        val charging = shadowOf(activity).nextStartedActivity
        assertEquals(UsageAnimationActivity::class.java.name, charging.component!!.className)
        battery(41, BatteryManager.BATTERY_PLUGGED_AC)
        assertNull(shadowOf(activity).nextStartedActivity)

        // The panel is anchored to the bottom and translucent, and its frame animation runs only
        // until the activity is destroyed.
        val panel = Robolectric.buildActivity(UsageAnimationActivity::class.java, charging).setup()
        val frames = panel.get().findViewById<ImageView>(R.id.iv_usage_anim).drawable as AnimationDrawable
        assertEquals(Gravity.BOTTOM, panel.get().window.attributes.gravity)
        assertTrue(panel.get().theme.obtainStyledAttributes(intArrayOf(android.R.attr.windowIsTranslucent)).getBoolean(0, false))
        assertTrue(frames.isRunning)
        panel.destroy()
        assertFalse(frames.isRunning)

        // The first page of games holds five entries, and the update dialog comes from the
        // server's version config.
        waitFor { home.adapter!!.data.size == 5 && home.updateDialog != null }
        assertEquals("消消乐", home.adapter!!.data[0].name)
        val dialog = home.updateDialog!!.dialog
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // The dialog's positive button starts an intent whose data is the APK download URL.
        assertEquals("http://localhost:18080/app/download/gldc.apk", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun estimateWhenUnpluggedAndFullBattery() {
        val (_, home) = open()
        // Unplugged at 37%, the panel shows a remaining-use estimate. At 100% it shows the full
        // text, whether plugged into USB or unplugged after 99%.
        battery(37, 0)
        assertEquals("预计可用6小时9分钟", home.text(R.id.tv_time))
        battery(100, BatteryManager.BATTERY_PLUGGED_USB)
        assertEquals("已充满", home.text(R.id.tv_time))
        battery(99, 0)
        battery(100, 0)
        assertEquals("已充满", home.text(R.id.tv_time))
    }

    @Test
    fun loadMoreFetchesPageTwoThenStopsUnderFiveAndDownloadsAGame() {
        server = ApiServer.start(18080)
        val (_, home) = open()
        // Page one has 5 games. Pulling up loads page two, which adds 2 for 7 in total. A page of
        // fewer than five ends paging, so the second pull leaves page at 2.
        waitFor { home.adapter!!.data.size == 5 }
        val layout = home.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        pullUp(layout)
        waitFor { home.adapter!!.data.size == 7 }
        assertEquals("五子棋", home.adapter!!.data[6].name)
        pullUp(layout)
        assertEquals(2, home.page)

        val row = home.requireView().findViewById<RecyclerView>(R.id.rcv_games).findViewHolderForAdapterPosition(6)!!
        row.itemView.findViewById<View>(R.id.btnDown).performClick()
        // The download button on row 6 enqueues exactly one DownloadManager request, for game7's
        // APK.
        val downloads = app.getSystemService(DownloadManager::class.java).query(DownloadManager.Query())
        assertEquals(1, downloads.count)
        downloads.moveToFirst()
        assertEquals("http://localhost:18080/games/download/game7.apk", downloads.getString(downloads.getColumnIndex(DownloadManager.COLUMN_URI)))
    }

    @Test
    fun networkToastOnlyForHostTimeoutAndHandshakeFailures() {
        val (_, home) = open()
        // With no server on 18080, half a second of polling must show no toast, so a refused
        // connection stays silent.
        repeat(25) { Thread.sleep(20); idle() }
        assertNull(ShadowToast.getTextOfLatestToast())

        // The replacement server answers every path with a 302 to a .invalid host, which never
        // resolves. The failed host lookup must produce the network toast.
        redirect = HttpServer.create(InetSocketAddress(18080), 0).apply {
            createContext("/") {
                it.responseHeaders.set("Location", "http://nohost.invalid/")
                it.sendResponseHeaders(302, -1)
                it.close()
            }
            start()
        }
        home.loadGameList()
        waitFor { ShadowToast.getTextOfLatestToast() == "请检查网络是否连接!" }
    }

    @Test
    fun updateDialogOnlyForANewerServerVersion() {
        server = ApiServer.start(18080)
        // The cases are equal, older, shorter-but-equal ("1.0") and newer versions; only 1.0.1
        // should show the dialog. The version string is also the assertion message.
        for ((version, shown) in listOf("1.0.0" to false, "0.9.9" to false, "1.0" to false, "1.0.1" to true)) {
            server!!.config("version_message_info", 1, """{"versionId":"$version"}""")
            val (_, home) = open()
            // The test waits until the presenter has loaded the config, so a missing dialog is not
            // just a reply that has not arrived yet.
            waitFor { home.mPresenter.configData().value != null }
            assertEquals(version, shown, home.updateDialog?.dialog?.isShowing == true)
        }
    }
}
