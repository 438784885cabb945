/*
 * Routes a view's clicks through App.onClick to a callback interface.
 */
package common.util.core.lib

import android.view.View
import com.battery.core.app.App

object ViewBinder {
    interface OnClickCallback {
        fun onClick()
    }

    fun bindClick(view: View, callback: OnClickCallback) = App.onClick(view) { callback.onClick() }
}
