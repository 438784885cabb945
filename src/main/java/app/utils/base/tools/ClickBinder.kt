/*
 * Both bind methods do the same thing: adapt an OnClickCallback to App.onClick, whatever the view
 * type.
 */
package app.utils.base.tools

import android.view.View
import com.battery.core.app.App

object ClickBinder {
    interface OnClickCallback {
        fun onClick()
    }

    fun bindTextClick(view: View, callback: OnClickCallback) = App.onClick(view) { callback.onClick() }

    fun bindImageClick(view: View, callback: OnClickCallback) = App.onClick(view) { callback.onClick() }
}
