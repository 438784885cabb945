/*
 * A named settings store whose behaviour all comes from SettingsStore.
 */
package app.common.feature.main

import com.battery.core.app.SettingsStore

object SpHelper : SettingsStore()
