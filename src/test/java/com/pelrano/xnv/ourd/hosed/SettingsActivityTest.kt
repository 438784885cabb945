/*
 * Checks SettingsActivity's controls against Prefs and Settings.System. The brightness seek bar
 * maps progress to a stored light_level and to brightness mode and value. Without the
 * write-settings app op nothing is stored, and a toast asks for the permission. Toggles flip their
 * Prefs key and selected state, with effects on the vibrator and on auto-rotation. The GPS toggle
 * opens location settings for a result and refreshes on return.
 */
package com.pelrano.xnv.ourd.hosed

import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.location.LocationManager
import android.os.Process
import android.os.Vibrator
import android.provider.Settings
import android.widget.ImageButton
import android.widget.SeekBar
import app.util.helper.common.Prefs
import com.tj.battery.gldc.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    private fun open() = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
    /**
     * Settings.System.getInt without a default throws if the key was never written.
     */
    private fun system(activity: Activity, key: String) = Settings.System.getInt(activity.contentResolver, key)

    @Test
    fun seekBarSetsBrightnessAndStoredLevelShows() {
        Prefs.putInt("light_level", 2)
        val activity = open()
        val seekBar = activity.findViewById<SeekBar>(R.id.seekbar)
        // Stored level 2 shows as progress 191.
        assertEquals(191, seekBar.progress)

        // Progress 255 is the automatic end of the bar: the mode becomes automatic and the level
        // becomes 4.
        seekBar.progress = 255
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, system(activity, Settings.System.SCREEN_BRIGHTNESS_MODE))
        assertEquals(4, Prefs.getInt("light_level"))

        seekBar.progress = 200
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, system(activity, Settings.System.SCREEN_BRIGHTNESS_MODE))
        assertEquals(200, system(activity, Settings.System.SCREEN_BRIGHTNESS))
        assertEquals(3, Prefs.getInt("light_level"))
        // A reopened screen with level 3 starts at 254, not at the 200 written, and opening
        // changes neither mode nor level.
        assertEquals(254, open().findViewById<SeekBar>(R.id.seekbar).progress)
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, system(activity, Settings.System.SCREEN_BRIGHTNESS_MODE))
        assertEquals(3, Prefs.getInt("light_level"))
    }

    @Test
    fun withoutWriteGrantNothingIsWritten() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.packageName, AppOpsManager.MODE_ERRORED)
        val activity = open()
        activity.findViewById<SeekBar>(R.id.seekbar).progress = 255
        activity.findViewById<ImageButton>(R.id.iv_check_5).performClick()
        // Both the seek bar and the rotation toggle are blocked: the level stays 0 and rotation
        // stays false.
        assertEquals(0, Prefs.getInt("light_level"))
        assertFalse(Prefs.getBoolean("screen_rotation"))
        assertEquals("请到设置-应用-权限管理中开启修改系统设置权限", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun togglesFlipPrefAndButton() {
        val activity = open()
        for ((id, key) in listOf(R.id.iv_check_2 to "shock", R.id.iv_check_3 to "synchro",
                R.id.iv_check_4 to "bluetooth", R.id.iv_check_5 to "screen_rotation")) {
            val button = activity.findViewById<ImageButton>(id)
            button.performClick()
            // The key is the failure message, so a failing toggle is named.
            assertTrue(key, Prefs.getBoolean(key) && button.isSelected)
        }
        val vibrator = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // The shock toggle vibrates for 1500 ms, and the rotation toggle writes 1 to accelerometer
        // rotation.
        assertEquals(1500L, shadowOf(vibrator).milliseconds)
        assertEquals(1, system(activity, Settings.System.ACCELEROMETER_ROTATION))
    }

    @Test
    fun gpsToggleOpensLocationSettingsAndRefreshes() {
        val activity = open()
        activity.findViewById<ImageButton>(R.id.iv_check_6).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started.intent.action)
        // Request code 1001 ties the returned result to the GPS refresh.
        assertEquals(1001, started.requestCode)

        val gps = activity.findViewById<ImageButton>(R.id.iv_check_6)
        // Expecting the opposite of the current state makes the check hold whatever the provider
        // started as.
        val enabled = !gps.isSelected
        val manager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, enabled)
        // Even a cancelled result makes the screen re-read the GPS provider.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        assertEquals(enabled, gps.isSelected)
    }
}
