/*
 * Lets the user pick one of four power modes, keeps the choice in the "mode_type" preference and
 * marks it with a selected icon. A tap goes through handleModeSelection, which runs every mode
 * through requestWriteSettings. If the system write-settings permission is held, the action runs
 * at once. If not, a ConfirmDialog can send the user to the system permission screen, and
 * onActivityResult runs the saved action when request 999 returns with the permission granted.
 * Mode 1 then opens SettingsActivity and modes 2 to 4 open a ModeDialog; both end in
 * applyBrightnessSettings, which writes system brightness and rotation settings plus several
 * preference flags and refreshes the icons.
 */
package com.teltator.saver.page.hosed

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.ui.dialog.power.ConfirmDialog
import app.ui.dialog.power.ModeDialog
import app.util.helper.common.ClickBinder
import app.util.helper.common.Prefs
import app.util.helper.common.ToastUtils
import app.util.helper.common.TopBarHelper
import com.battery.core.app.App
import com.pelrano.xnv.ourd.hosed.SettingsActivity
import com.teltator.saver.page.bande.BaseActivity
import com.tj.battery.gldc.R

class PowerModeActivity : BaseActivity() {
    /**
     * Holds the last action passed to requestWriteSettings. It is set before the permission check,
     * so onActivityResult can still run it after the user comes back from the permission screen.
     * The next request replaces it; nothing clears it.
     */
    var pendingRequest: (() -> Unit)? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_power_mode
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Request 999 comes from the permission screen opened by requestWriteSettings. The
            // result code is not checked, only whether the permission is now held, so granting it
            // and then pressing back still runs the pending action. Other request codes, including
            // 1001 from applyBrightnessSettings, match no branch and are ignored.
            999 -> if (Settings.System.canWrite(
                    App.context
                )) {
                pendingRequest?.invoke()
            } else {
                ToastUtils.show(
                    "此功能需要开启权限才可使用"
                )
            }
            // Mode 1 is applied whatever resultCode SettingsActivity returns. That only stores
            // mode_type 1 and refreshes the icons.
            1002 -> {
                applyBrightnessSettings(
                    1
                )
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        val topBar = findViewById<RelativeLayout>(R.id.rl_top)
        TopBarHelper.setup(this, topBar)
        TopBarHelper.bindBack(this)
        // Sets "isFirst1" to true each time this screen is created, not only the first time.
        Prefs.putValue("isFirst1", true)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    @SuppressLint("CheckResult")
    fun requestWriteSettings(
        action: (() -> Unit)?
    ) {
        // Stored before either early return, so the action stays in pendingRequest even when the
        // permission is already held.
        pendingRequest = action
        if (Settings.System.canWrite(App.context)) {
            action?.invoke()
            return
        }
        // Once the user has chosen never-ask in the dialog, later requests without the permission
        // only show a toast and never open the dialog again. Nothing in this class clears the
        // flag.
        if (Prefs.getBoolean(
                "isRefuse"
            )) {
            ToastUtils.show(
                "请到设置-应用-权限管理中开启修改系统设置权限"
            )
            return
        }

        // 弹窗引导用户开启修改系统设置权限
        val dialog = ConfirmDialog(this).apply {
            setListener(object : ConfirmDialog.Listener {
                override fun onConfirm() {
                    val intent = Intent(
                        Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse(
                            "package:" + packageName
                        )
                    )
                    // Opens the system permission page for this package; the outcome arrives in
                    // onActivityResult under 999.
                    startActivityForResult(intent, 999)
                }

                override fun onNeverAsk() {
                    Prefs.putValue("isRefuse", true)
                }
            })
        }
        // If the dialog is dismissed or never-ask is chosen, no action runs and pendingRequest
        // keeps the action until the next request.
        dialog.show()
    }

    /**
     * Each icon is selected only when "mode_type" equals its number. A stored value from 1 to 4
     * therefore selects exactly one icon, and any other value selects none. Example: after
     * applyBrightnessSettings(3), only image_mode3 is selected.
     */
    fun updateModeIcons() {
        val imageMode1 = findViewById<ImageView>(R.id.image_mode1)
        imageMode1.isSelected = (Prefs.getInt("mode_type") == 1)
        val imageMode2 = findViewById<ImageView>(R.id.image_mode2)
        imageMode2.isSelected = (Prefs.getInt("mode_type") == 2)
        val imageMode3 = findViewById<ImageView>(R.id.image_mode3)
        imageMode3.isSelected = (Prefs.getInt("mode_type") == 3)
        val imageMode4 = findViewById<ImageView>(R.id.image_mode4)
        imageMode4.isSelected = (Prefs.getInt("mode_type") == 4)
    }

    /**
     * Each of the four rows passes its fixed number to handleModeSelection. The closing
     * updateModeIcons call shows the stored mode before any tap.
     */
    override fun setupModeClicks() {
        ClickBinder.bind(findViewById<LinearLayout>(R.id.ll_mode1), object : ClickBinder.Listener {
            override fun onClick() {
                handleModeSelection(1)
            }
        })
        ClickBinder.bind(findViewById<LinearLayout>(R.id.ll_mode2), object : ClickBinder.Listener {
            override fun onClick() {
                handleModeSelection(2)
            }
        })
        ClickBinder.bind(findViewById<LinearLayout>(R.id.ll_mode3), object : ClickBinder.Listener {
            override fun onClick() {
                handleModeSelection(3)
            }
        })
        ClickBinder.bind(findViewById<LinearLayout>(R.id.ll_mode4), object : ClickBinder.Listener {
            override fun onClick() {
                handleModeSelection(4)
            }
        })
        updateModeIcons()
    }

    /**
     * Types outside 1 to 4 match no branch and do nothing.
     */
    fun handleModeSelection(type: Int) {
        when (type) {
            // Mode 1 first asks for write permission, then opens SettingsActivity. Its result
            // comes back under request 1002.
            1 -> requestWriteSettings {
                startActivityForResult(
                    Intent(this@PowerModeActivity, SettingsActivity::class.java),
                    1002
                )
            }
            // The mode passed back by the dialog's onSelect is what gets applied and stored, not
            // the tapped type.
            2, 3, 4 -> requestWriteSettings {
                val dialog = ModeDialog(this@PowerModeActivity, type).apply {
                    setListener(object : ModeDialog.Listener {
                        override fun onSelect(mode: Int) {
                            applyBrightnessSettings(mode)
                        }
                    })
                }
                dialog.show()
            }
        }
    }

    /**
     * 应用亮度设置（模式切换）：根据 type 设置亮度模式与亮度值，并同步相关系统开关。
     */
    fun applyBrightnessSettings(type: Int) {
        // Stored first for every type, so type 1 still moves the selected icon even though it
        // touches no system setting here.
        Prefs.putValue(
            "mode_type",
            type
        )
        // Types 2 and 3 differ only in "shock": both switch brightness to automatic and store
        // light_level 4, but 2 stores shock true and 3 stores false. Type 4 sets manual brightness
        // at 63 with light_level 0. All three turn off auto-rotation and store false for synchro,
        // bluetooth and screen_rotation.
        if (type != 2) {
            if (type != 3) {
                if (type == 4) {
                    // These system writes need the write-settings permission. The paths from
                    // handleModeSelection reach them only after canWrite was found true.
                    Settings.System.putInt(
                        contentResolver,
                        Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL
                    )
                    // 63 is written as the raw brightness value. The automatic branches write no
                    // brightness value, so the current level is left as it is.
                    Settings.System.putInt(
                        contentResolver,
                        Settings.System.SCREEN_BRIGHTNESS,
                        63
                    )
                    Prefs.putValue(
                        "light_level",
                        0
                    )
                    Prefs.putValue(
                        "shock",
                        false
                    )
                    Prefs.putValue(
                        "synchro",
                        false
                    )
                    Prefs.putValue(
                        "bluetooth",
                        false
                    )
                    // Writing 0 to ACCELEROMETER_ROTATION turns off auto-rotate, and the
                    // "screen_rotation" preference below is set to match.
                    Settings.System.putInt(
                        contentResolver,
                        Settings.System.ACCELEROMETER_ROTATION,
                        0
                    )
                    Prefs.putValue(
                        "screen_rotation",
                        false
                    )
                    // When the GPS provider is enabled, the location settings screen is opened
                    // under request 1001. No location setting is changed here, and
                    // onActivityResult has no branch for 1001.
                    if ((getSystemService(Context.LOCATION_SERVICE) as LocationManager).isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        startActivityForResult(Intent().apply
                        {
                            action =
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS
                        }, 1001)
                    }
                }
            } else {
                // Type 3 branch: automatic brightness, with every flag false.
                Settings.System.putInt(
                    contentResolver,
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
                )
                Prefs.putValue(
                    "light_level",
                    4
                )
                Prefs.putValue(
                    "shock",
                    false
                )
                Prefs.putValue(
                    "synchro",
                    false
                )
                Prefs.putValue(
                    "bluetooth",
                    false
                )
                Settings.System.putInt(
                    contentResolver,
                    Settings.System.ACCELEROMETER_ROTATION,
                    0
                )
                Prefs.putValue(
                    "screen_rotation",
                    false
                )
                if ((getSystemService(Context.LOCATION_SERVICE) as LocationManager).isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    startActivityForResult(Intent().apply
                    {
                        action =
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS
                    }, 1001)
                }
            }
        } else {
            // Type 2 branch: the same writes as type 3, except that "shock" is stored as true.
            Settings.System.putInt(
                contentResolver,
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
            )
            Prefs.putValue(
                "light_level",
                4
            )
            Prefs.putValue(
                "shock",
                true
            )
            Prefs.putValue(
                "synchro",
                false
            )
            Prefs.putValue(
                "bluetooth",
                false
            )
            Settings.System.putInt(
                contentResolver,
                Settings.System.ACCELEROMETER_ROTATION,
                0
            )
            Prefs.putValue(
                "screen_rotation",
                false
            )
            // Same GPS check as the other two branches. Like them, it runs before updateModeIcons.
            if ((getSystemService(Context.LOCATION_SERVICE) as LocationManager).isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                startActivityForResult(Intent().apply
                {
                    action =
                        Settings.ACTION_LOCATION_SOURCE_SETTINGS
                }, 1001)
            }
        }
        // 刷新UI
        updateModeIcons()
    }
}
