/*
 * Passes a view and an action straight to App.onClick.
 */
package app.app.dialog.power

import android.view.View
import com.battery.core.app.App

object ClickBinder {
    fun bind(view: View, action: () -> Unit) = App.onClick(view, action)
}
