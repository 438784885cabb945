/*
 * Declares only the TabAction callback interface, with a single onClick.
 */
package app.common.ui.click

object ClickHelper {
    interface TabAction {
        fun onClick()
    }
}
