/*
 * Forwards actions to App.runOn, and permission lookup and requests to the ActionHelper in
 * app.core.feature.main.
 */
package app.app.ui.fragment

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import app.core.feature.main.ActionHelper
import com.battery.core.app.App

object ClickBinder {
    fun bind(activity: Activity, action: () -> Unit) = App.runOn(activity, action)

    fun requiredPermissions(): Array<String> = ActionHelper.requiredPermissions()

    /**
     * The array is spread back into the vararg, so the callback has to be passed by name.
     */
    fun requestPermissions(activity: FragmentActivity, code: Int, permissions: Array<String>, callback: () -> Unit) =
        ActionHelper.requestPermissions(activity, code, *permissions, callback = callback)
}
