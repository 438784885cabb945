// Stand-in for the ad SDK's banner, which can't be had here: it shows nothing in the container.
package common.helper.core.lib

import android.view.ViewGroup

@Suppress("UNUSED_PARAMETER")
fun loadBanner(container: ViewGroup) {}
