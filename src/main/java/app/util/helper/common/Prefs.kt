/*
 * A named settings store; every member is inherited from SettingsStore.
 */
package app.util.helper.common

import com.battery.core.app.SettingsStore

object Prefs : SettingsStore()
