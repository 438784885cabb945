/*
 * A named settings store; every member is inherited from SettingsStore.
 */
package app.utils.base.tools

import com.battery.core.app.SettingsStore

object PrefsUtils : SettingsStore()
