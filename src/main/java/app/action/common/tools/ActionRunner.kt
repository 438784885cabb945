/*
 * Forwards an activity and an action unchanged to App.runOn.
 */
package app.action.common.tools

import android.app.Activity
import com.battery.core.app.App

object ActionRunner {
    fun execute(activity: Activity, action: () -> Unit) = App.runOn(activity, action)
}
