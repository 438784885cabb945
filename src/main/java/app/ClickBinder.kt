/*
 * Adapts an OnClick listener to App.onClick by calling its onEventClick.
 */
package app

import android.view.View
import com.battery.core.app.App

object ClickBinder {
    interface OnClick {
        fun onEventClick()
    }

    fun bind(view: View, onClick: OnClick) = App.onClick(view) { onClick.onEventClick() }
}
