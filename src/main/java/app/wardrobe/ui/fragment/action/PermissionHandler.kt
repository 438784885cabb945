/*
 * Reacts to a permission prompt on behalf of a wardrobe fragment. A grant makes ClickBinder
 * request its required permissions, and a rationale relaunches a request with code 1001.
 */
package app.wardrobe.ui.fragment.action

import app.app.ui.fragment.ClickBinder
import app.wardrobe.ui.fragment.action.PermissionPrompt.PermissionCallback

internal class PermissionHandler(
    val fragment: WardrobeFragment,
) : PermissionCallback {

    override fun onGranted() {
        val activity = fragment.requireActivity()
        // The handler passes itself into the follow-up action.
        ClickBinder.requestPermissions(
            activity,
            0,
            ClickBinder.requiredPermissions(),
            PermissionGrantedAction(this)
        )
    }

    override fun onRationale() {
        WardrobeFragment.launchRequest(fragment, requestCode = 1001, RationaleAction(this))
    }
}
