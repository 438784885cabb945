// Stand-in for the ad SDK's banner and interstitial calls: no ads are shown; the interstitial's callback runs at once.
package com.ads.manager.core

import android.app.Activity
import android.widget.FrameLayout

fun Activity.showBanner(container: FrameLayout) {}

fun showInterstitial(activity: Activity, onDone: () -> Unit) = onDone()
