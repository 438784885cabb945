/*
 * Lets the user change device settings and app prefs from one screen. The seek bar writes the
 * system brightness, either as a manual value or as automatic mode, and stores a coarse level
 * under light_level. The image buttons flip boolean prefs: the shock toggle buzzes when turned on,
 * and the rotation toggle also writes ACCELEROMETER_ROTATION. The GPS button only opens the
 * location settings, and its state is read from the provider again when that screen returns with
 * request code 1001. updateToggleStates restores the seek bar and the buttons.
 */
package com.pelrano.xnv.ourd.hosed

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.os.Vibrator
import android.provider.Settings
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import app.util.helper.common.ToastUtils
import app.utils.base.tools.ClickBinder
import app.utils.base.tools.PrefsUtils
import app.utils.base.tools.StatusBarHelper
import com.pelrano.xnv.ourd.bande.BaseActivity
import com.tj.battery.gldc.R
import java.util.HashMap

class SettingsActivity : BaseActivity()
{
    lateinit var viewCache: HashMap<Int, View?>
    /**
     * Restores the controls from stored state. If the seek bar listener is already attached and
     * the value changes, setting progress fires onProgressChanged with fromUser false, which can
     * write the brightness back to the system.
     */
    override fun initData()
    {
        updateToggleStates()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        super.onActivityResult(requestCode, resultCode, data)
        // Refresh the GPS toggle after returning from the location settings screen
        if (requestCode == 1001)
        {
            // Only the request code is checked. The button shows whether the GPS provider is
            // enabled now rather than a stored pref, so it matches whatever the user did in that
            // screen.
            val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
            (findCachedView(R.id.iv_check_6) as ImageButton).isSelected = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        }
    }

    override fun getLayoutId(): Int
    {
        return R.layout.activity_settings
    }

    override fun initView(savedInstanceState: Bundle?)
    {
        StatusBarHelper.adjustTopBar(this, findCachedView(R.id.rl_top) as RelativeLayout)
        StatusBarHelper.setupStatusBar(this)
        (findCachedView(R.id.iv_back) as ImageView).setOnClickListener { finish() }
        val seekBar = findCachedView(R.id.seekbar) as SeekBar
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener
        {
            // 255 switches to automatic brightness; lower values set manual brightness in steps of 64
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean)
            {
                // Writing Settings.System needs the WRITE_SETTINGS grant, so nothing is written
                // without it; a drag by the user then says how to grant it.
                if (!Settings.System.canWrite(this@SettingsActivity))
                {
                    if (fromUser) ToastUtils.show("请到设置-应用-权限管理中开启修改系统设置权限")
                    return
                }
                // Only progress 255 picks automatic mode and stores level 4. Any other value is
                // manual: progress 200 writes manual mode, brightness 200 and level 200 / 64 = 3,
                // while progress 0 stores level 0.
                if (progress == 255)
                {
                    PrefsUtils.putInt("light_level", 4)

                    Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
                }
                else
                {
                    // The mode is switched to manual first, so the brightness value written next
                    // is the one used instead of the automatic level.
                    Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL)
                    Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, progress)
                    PrefsUtils.putInt("light_level", progress / 64)
                }
            }

            override fun onStartTrackingTouch(seekbar: SeekBar?)
            {

            }

            override fun onStopTrackingTouch(seekbar: SeekBar?)
            {

            }
        })

        ClickBinder.bindImageClick(findCachedView(R.id.iv_check_2) as ImageButton, object : ClickBinder.OnClickCallback
        {
            override fun onClick()
            {
                // Vibrates for 1500 ms only when switching from off to on. The pref is then
                // written negated, and the button selection is set to that same new value.
                val isShockEnabled = PrefsUtils.getBoolean("shock")
                if (!isShockEnabled)
                {
                    val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    vibrator.vibrate(1500L)
                }
                PrefsUtils.putBoolean("shock", !isShockEnabled)
                (findCachedView(R.id.iv_check_2) as ImageButton).isSelected = !isShockEnabled
            }
        })
        ClickBinder.bindImageClick(findCachedView(R.id.iv_check_3) as ImageButton, object : ClickBinder.OnClickCallback
        {
            override fun onClick()
            {
                val isSynchronizedEnabled = PrefsUtils.getBoolean("synchro")
                PrefsUtils.putBoolean("synchro", !isSynchronizedEnabled)
                (findCachedView(R.id.iv_check_3) as ImageButton).isSelected = !isSynchronizedEnabled
            }

        })
        ClickBinder.bindImageClick(findCachedView(R.id.iv_check_4) as ImageButton, object : ClickBinder.OnClickCallback
        {
            override fun onClick()
            {
                // This follows the same pattern as the sync toggle: the stored flag is flipped and
                // mirrored on the button, and no system setting is touched.
                val isBluetoothEnabled = PrefsUtils.getBoolean("bluetooth")
                PrefsUtils.putBoolean("bluetooth", !isBluetoothEnabled)
                (findCachedView(R.id.iv_check_4) as ImageButton).isSelected = !isBluetoothEnabled
            }
        })
        ClickBinder.bindImageClick(findCachedView(R.id.iv_check_5) as ImageButton, object : ClickBinder.OnClickCallback
        {
            override fun onClick()
            {
                // The grant is checked before the pref is read, so without it neither the pref nor
                // the button changes.
                if (!Settings.System.canWrite(this@SettingsActivity))
                {
                    ToastUtils.show("请到设置-应用-权限管理中开启修改系统设置权限")
                    return
                }
                val isRotationEnabled = PrefsUtils.getBoolean("screen_rotation")
                // A value of 1 turns auto-rotate on and 0 turns it off, so the system value
                // follows the new pref value.
                if (!isRotationEnabled)
                {
                    Settings.System.putInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION, 1)
                }
                else
                {
                    Settings.System.putInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0)
                }
                PrefsUtils.putBoolean("screen_rotation", !isRotationEnabled)
                (findCachedView(R.id.iv_check_5) as ImageButton).isSelected = !isRotationEnabled
            }
        })
        ClickBinder.bindImageClick(findCachedView(R.id.iv_check_6) as ImageButton, object : ClickBinder.OnClickCallback
        {
            override fun onClick()
            {
                // The button's selection is not changed here; onActivityResult updates it once the
                // settings screen returns with code 1001.
                val locationIntent = Intent()
                locationIntent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
                startActivityForResult(locationIntent, 1001)
            }
        })
    }

    /**
     * Syncs the seek bar and toggles from stored prefs. Level 4 means automatic brightness and
     * maps to 255. Any other level n maps to the top of its 64-wide band, so level 0 gives 63,
     * level 1 gives 127, level 2 gives 191 and level 3 gives 254, below automatic.
     */
    fun updateToggleStates()
    {
        val lightLevel = PrefsUtils.getInt("light_level")
        // Any level other than 4 goes through the band formula. The min keeps the result below 255
        // so it never selects automatic; a stored level 5 gives 383, which is cut to 254.
        if (lightLevel == 4)
        {
            (findCachedView(R.id.seekbar) as SeekBar).progress = 255
        }
        else
        {
            (findCachedView(R.id.seekbar) as SeekBar).progress = minOf((lightLevel + 1) * 64 - 1, 254)
        }
        // Writes the level just read back unchanged.
        PrefsUtils.putInt("light_level", lightLevel)
        (findCachedView(R.id.iv_check_2) as ImageButton).isSelected = PrefsUtils.getBoolean("shock")
        (findCachedView(R.id.iv_check_3) as ImageButton).isSelected = PrefsUtils.getBoolean("synchro")
        (findCachedView(R.id.iv_check_4) as ImageButton).isSelected = PrefsUtils.getBoolean("bluetooth")
        (findCachedView(R.id.iv_check_5) as ImageButton).isSelected = PrefsUtils.getBoolean("screen_rotation")
        // As in onActivityResult, the GPS button reflects the live provider state rather than a
        // pref.
        val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        (findCachedView(R.id.iv_check_6) as ImageButton).isSelected = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    /**
     * This is the same lazy memoizing lookup as in DetectionStartActivity. The map is created on
     * the first call, and an id whose lookup returned null is searched again on later calls.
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
}
