/*
 * Passes an activity and an action straight through to App.runOn.
 */
package app

import android.app.Activity
import com.battery.core.app.App

object ActionHelper {
    fun execute(activity: Activity, action: () -> Unit) = App.runOn(activity, action)
}
