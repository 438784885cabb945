/*
 * Forwards an activity and an action unchanged to App.runOn.
 */
package app.common.ui.util

import android.app.Activity
import com.battery.core.app.App

object ClickBinder {
    fun bind(activity: Activity, action: () -> Unit) = App.runOn(activity, action)
}
