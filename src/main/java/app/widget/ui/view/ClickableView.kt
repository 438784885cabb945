/*
 * Holds ClickAction, a callback for a single click that takes no arguments.
 */
package app.widget.ui.view

object ClickableView {
    interface ClickAction {
        fun onClick()
    }
}
