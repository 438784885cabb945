/*
 * Passes the view to App.padTop; the activity is ignored.
 */
package app.common.feature.main

import android.app.Activity
import android.view.View
import com.battery.core.app.App

object TopBarHelper {
    fun setup(activity: Activity, view: View) = App.padTop(view)
}
