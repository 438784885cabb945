/*
 * Exercises app start. SplashActivity shows the consent dialog. Agreeing stores the flag and,
 * about three seconds later, starts MainActivity with tag, index and fromTag extras; declining
 * finishes the splash. Another test waits for agreement page addresses to be stored from a local
 * ApiServer, then sets a CHANNEL meta-data value and checks that the stored privacy address
 * changes. The last test checks that index picks the fragment, that page switches reuse fragments
 * by tag, and that the chosen tab survives recreation.
 */
package com.client.feature.launch

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui.feature.main.display.hairstyle.HairstyleFragment
import app.wardrobe.ui.fragment.action.WardrobeFragment
import com.pelvalix.app.ui.hosed.HomeFragment
import com.tj.battery.gldc.R
import common.data.privacy.state.PrivacyManager
import common.utils.core.support.SpUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import server.ApiServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    /**
     * A getter, so each use fetches the shadow of the main looper.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())

    /**
     * Collects visible, non-empty TextView texts depth first through view groups; any other view
     * contributes nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.visibility == View.VISIBLE && view.text.isNotEmpty()) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The launcher's start: consent, then the main screen; prints what the main screen shows. */
    @Test
    fun consentLeadsToMainScreen() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertTrue(texts(splash.window.decorView).contains("电池管家"))
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        looper.idle()
        assertTrue(PrivacyManager.isAgreed())
        // At 2900 ms nothing has started; 200 ms more passes 3000 ms, and MainActivity starts.
        looper.idleFor(Duration.ofMillis(2900))
        assertNull(shadowOf(splash).nextStartedActivity)
        looper.idleFor(Duration.ofMillis(200))
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals("splash", next.getStringExtra("tag"))
        assertEquals(0, next.getIntExtra("index", -1))
        assertEquals(1, next.getIntExtra("fromTag", 0))
        assertTrue(splash.isFinishing)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        println("Main screen shows: " + texts(main.window.decorView))

        val again = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Consent is already stored, so a second splash opens no new dialog and the latest dialog
        // is still the first one.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog())
        // Three seconds covers the delayed start when consent already exists.
        looper.idleFor(Duration.ofSeconds(3))
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    @Test
    fun disagreeFinishes() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        looper.idle()
        assertTrue(splash.isFinishing)
        assertFalse(PrivacyManager.isAgreed())
    }

    @Test
    fun agreementUrlsComeFromTheApiOrTheBaiduChannel() {
        val server = ApiServer.start(18080)
        try {
            Robolectric.buildActivity(SplashActivity::class.java).setup()
            val until = System.currentTimeMillis() + 5000
            // Polls every 50 ms, for up to 5 s, until the last of the four keys is stored, then
            // waits 200 ms more.
            while (SpUtil.getString("detailed_list_agreement") == null && System.currentTimeMillis() < until) Thread.sleep(50)
            Thread.sleep(200)
        } finally {
            server.stop()
        }
        // Type 3 and the null item after type 8 are skipped.
        mapOf("privacy_agreement" to "privacy", "user_agreement" to "user", "sdk_list_agreement" to "sdk_list",
            "detailed_list_agreement" to "detailed_list").forEach { (key, page) ->
            assertEquals("http://localhost:18080/app/pages/$page.html", SpUtil.getString(key))
        }

        val app = RuntimeEnvironment.getApplication()
        // Sets CHANNEL in the app's meta-data through the shadow package manager; the next line
        // confirms it reads back through the normal lookup.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
            .applicationInfo!!.metaData = Bundle().apply { putString("CHANNEL", "baidu") }
        assertEquals("baidu", app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA).metaData.getString("CHANNEL"))
        // A new splash under that channel stores a privacy address other than the local server's.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertTrue(SpUtil.getString("privacy_agreement")!!.startsWith("https://h5.demo-org.example/"))
    }

    @Test
    fun indexPicksThePage() {
        // Each index builds a fresh MainActivity, and the fragment in the container must be of the
        // matching class.
        listOf(0 to HomeFragment::class.java, 1 to WardrobeFragment::class.java, 2 to HairstyleFragment::class.java).forEach { (index, page) ->
            val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("index", index)).setup().get()
            assertEquals(page, main.supportFragmentManager.findFragmentById(R.id.main_container)!!.javaClass)
        }
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val home = controller.get().supportFragmentManager.findFragmentByTag("page0")
        // Switching to pages 1, 0 and 2 must reuse the page0 fragment instead of creating a new
        // one.
        listOf(1, 0, 2).forEach(controller.get()::showPage)
        assertSame(home, controller.get().supportFragmentManager.findFragmentByTag("page0"))
        // After recreation, page 2, the last one shown, still has its tab selected.
        assertTrue(controller.recreate().get().findViewById<TextView>(R.id.tv_tab_hairstyle).isSelected)
    }
}
