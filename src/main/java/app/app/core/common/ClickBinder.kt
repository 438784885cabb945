/*
 * bindClick takes no view; it forwards the activity and action to App.runOn.
 */
package app.app.core.common

import android.app.Activity
import com.battery.core.app.App

object ClickBinder {
    fun bindClick(activity: Activity, action: () -> Unit) = App.runOn(activity, action)
}
