package app.data.config.store

import com.battery.core.app.SettingsStore

typealias AgreementManager = common.data.privacy.state.PrivacyManager

/** The mine page's check setting, kept in the one settings file. */
object UserConfig : SettingsStore() {
    fun getInstance() = this

    fun isCheckEnabled() = getBoolean("check_enabled")

    fun setCheckEnabled(enabled: Boolean) = putBoolean("check_enabled", enabled)
}
