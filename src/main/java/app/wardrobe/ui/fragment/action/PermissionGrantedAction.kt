/*
 * When invoked, shows the photo source picker for the handler's fragment.
 */
package app.wardrobe.ui.fragment.action

internal class PermissionGrantedAction(private val handler: PermissionHandler) : () -> Unit {
    override fun invoke() = PhotoSource(handler.fragment).show()
}
