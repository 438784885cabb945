/*
 * Adapts an OnClickCallback to App.onClick, calling its onClick from App.onClick's action.
 */
package app.util.common.tools

import android.view.View
import com.battery.core.app.App

object ClickBinder {
    interface OnClickCallback {
        fun onClick()
    }

    fun bind(view: View, callback: OnClickCallback) = App.onClick(view) { callback.onClick() }
}
