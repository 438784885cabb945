/*
 * Top-bar helpers: padding through App.padTop and a back button that finishes the activity.
 */
package app.util.helper.common

import android.app.Activity
import android.view.View
import com.battery.core.app.App
import com.tj.battery.gldc.R

object TopBarHelper {
    fun setup(activity: Activity, view: View) = App.padTop(view)

    fun bindBack(activity: Activity) {
        // Layouts without iv_back are left alone.
        activity.findViewById<View?>(R.id.iv_back)?.setOnClickListener { activity.finish() }
    }
}
