/*
 * Adapts a Listener to App.onClick, calling its onClick from the forwarded action.
 */
package app.util.helper.common

import android.view.View
import com.battery.core.app.App

object ClickBinder {
    interface Listener {
        fun onClick()
    }

    fun bind(view: View, listener: Listener) = App.onClick(view) { listener.onClick() }
}
