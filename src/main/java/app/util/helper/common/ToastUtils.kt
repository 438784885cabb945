/*
 * Shows a text by passing it straight to App.toast.
 */
package app.util.helper.common

import com.battery.core.app.App

object ToastUtils {
    fun show(text: String) = App.toast(text)
}
