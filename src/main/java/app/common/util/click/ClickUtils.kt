/*
 * Declares only the OnClickCallback interface, with a single onClick method.
 */
package app.common.util.click

object ClickUtils {
    interface OnClickCallback {
        fun onClick()
    }
}
