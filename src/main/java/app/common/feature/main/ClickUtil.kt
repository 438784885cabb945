/*
 * Adapts a Listener to App.onClick, calling its onClick when App.onClick's action runs.
 */
package app.common.feature.main

import android.view.View
import com.battery.core.app.App

object ClickUtil {
    interface Listener {
        fun onClick()
    }

    fun setOnClick(view: View, listener: Listener) = App.onClick(view) { listener.onClick() }
}
