/*
 * Shows a text by handing it straight to App.toast.
 */
package app

import com.battery.core.app.App

object ToasterImpl {
    fun show(text: String) = App.toast(text)
}
