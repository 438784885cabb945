package app.utils.core.common

import com.battery.core.app.SettingsStore

object FunctionalDisplayFragment : SettingsStore()
