package common.data.privacy.state

import com.battery.core.app.SettingsStore

/** The user's privacy consent, kept in the one settings file. */
object PrivacyManager : SettingsStore() {
    fun isAgreed(): Boolean = getBoolean("privacy_agreed")

    fun setAgreed(agreed: Boolean) = putBoolean("privacy_agreed", agreed)
}
