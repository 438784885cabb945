/*
 * Tests PowerModeActivity's mode rows, which depend on the WRITE_SETTINGS app-op set through
 * ShadowAppOpsManager. Without that permission, a ConfirmDialog either sends the user to
 * ACTION_MANAGE_WRITE_SETTINGS or, once refused, leaves only a toast. With the permission,
 * ModeDialog writes Settings.System values and Prefs and marks the chosen mode. The activity is
 * lazy, so grant and the clicks that follow share one instance within a test.
 */
package com.teltator.saver.page.hosed

import android.app.Activity
import android.app.AppOpsManager
import android.app.Dialog
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui.dialog.power.ConfirmDialog
import app.ui.dialog.power.ModeDialog
import app.util.helper.common.Prefs
import com.pelrano.xnv.ourd.hosed.SettingsActivity
import com.tj.battery.gldc.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PowerModeActivityTest {
    /**
     * The activity is built on first use, which is usually the call to grant.
     */
    private val activity by lazy { Robolectric.buildActivity(PowerModeActivity::class.java).setup().get() }

    private fun grant(allowed: Boolean) {
        val mode = if (allowed) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_ERRORED
        shadowOf(activity.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.packageName, mode)
    }

    /**
     * Clicks the row, drains the looper and returns the newest dialog, which may be one shown
     * earlier.
     */
    private fun clickMode(id: Int): Dialog? {
        activity.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowDialog.getLatestDialog()
    }

    private fun Dialog.click(id: Int) = findViewById<TextView>(id).performClick()
    private fun system(key: String) = Settings.System.getInt(activity.contentResolver, key)

    @Test
    fun withoutGrantConfirmDialogLeadsToGrantScreen() {
        grant(false)
        val dialog = clickMode(R.id.ll_mode2)
        assertTrue(dialog is ConfirmDialog && dialog.isShowing)
        dialog!!.click(R.id.tv_sure)
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, started.intent.action)
        // The settings screen is started with request code 999.
        assertEquals(999, started.requestCode)

        grant(true)
        // Even a canceled result opens ModeDialog once the permission is granted; the code checks
        // the permission, not the result code.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        assertTrue(ShadowDialog.getLatestDialog() is ModeDialog)
    }

    @Test
    fun neverAskLeavesOnlyTheToast() {
        grant(false)
        val dialog = clickMode(R.id.ll_mode3)!!
        // Cancel records isRefuse. After 600 ms, tapping the row again shows no new dialog: the
        // latest is still the old, closed one, and only the toast appears.
        dialog.click(R.id.tv_cancel)
        assertTrue(Prefs.getBoolean("isRefuse"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertEquals(dialog, clickMode(R.id.ll_mode3))
        assertFalse(dialog.isShowing)
        assertEquals("请到设置-应用-权限管理中开启修改系统设置权限", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun modeDialogAppliesModes() {
        grant(true)
        val smart = clickMode(R.id.ll_mode2)!!
        assertEquals("智能省电模式", smart.findViewById<TextView>(R.id.tv_title).text)
        smart.click(R.id.tv_sure)
        // Smart mode turns on automatic brightness (1), turns off auto-rotation (0), sets shock
        // and stores light_level 4.
        assertEquals(1, system("screen_brightness_mode"))
        assertEquals(0, system("accelerometer_rotation"))
        assertTrue(Prefs.getBoolean("shock"))
        assertEquals(4, Prefs.getInt("light_level"))
        assertTrue(activity.findViewById<ImageView>(R.id.image_mode2).isSelected)

        clickMode(R.id.ll_mode4)!!.click(R.id.tv_sure)
        // Mode 4 switches to manual brightness at 63. Only the chosen mode's image stays selected.
        assertEquals(0, system("screen_brightness_mode"))
        assertEquals(63, system("screen_brightness"))
        assertFalse(activity.findViewById<ImageView>(R.id.image_mode2).isSelected)
        assertTrue(activity.findViewById<ImageView>(R.id.image_mode4).isSelected)
    }

    @Test
    fun modeOneOpensSettingsAndStoresItsResult() {
        grant(true)
        // Mode 1 starts SettingsActivity with request code 1002. When it returns, even canceled,
        // mode_type 1 is stored and mode 1 is marked.
        clickMode(R.id.ll_mode1)
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(SettingsActivity::class.java.name, started.intent.component?.className)
        assertEquals(1002, started.requestCode)
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        assertEquals(1, Prefs.getInt("mode_type"))
        assertTrue(activity.findViewById<ImageView>(R.id.image_mode1).isSelected)
    }
}
