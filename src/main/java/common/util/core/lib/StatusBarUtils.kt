/*
 * Sets up an activity's status bar first, then pads the given view's top through App.padTop.
 */
package common.util.core.lib

import android.app.Activity
import android.view.View
import app.utils.base.tools.StatusBarHelper
import com.battery.core.app.App

object StatusBarUtils {
    fun applyTopInset(activity: Activity, view: View) {
        StatusBarHelper.setupStatusBar(activity)
        App.padTop(view)
    }
}
