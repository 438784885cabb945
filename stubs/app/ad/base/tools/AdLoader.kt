// Stand-in for the app's ad SDK (banners, interstitials), which can't be had here: it shows no
// ads, and an interstitial's callback runs at once.
package app.ad.base.tools

import android.app.Activity
import android.view.ViewGroup

object AdLoader {
    @Suppress("UNUSED_PARAMETER")
    fun loadBanner(activity: Activity, container: ViewGroup) {}

    @Suppress("UNUSED_PARAMETER")
    fun showInterstitial(activity: Activity, callback: () -> Unit) = callback()
}
