/*
 * Runs an action for an activity by passing both to App.runOn.
 */
package common.helper.core.lib

import android.app.Activity
import com.battery.core.app.App

fun runAction(activity: Activity, action: () -> Unit) = App.runOn(activity, action)
