package common.util.core.lib

import com.battery.core.app.SettingsStore

object SharedPreferences2 : SettingsStore()
