package app.wardrobe.ui.fragment.action

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.app.ui.fragment.ClickBinder

/** Back from the app's permission settings: carries on to the photo source once everything is granted. */
internal class RationaleAction(private val handler: PermissionHandler) : () -> Unit {
    override fun invoke() {
        val activity = handler.fragment.requireActivity()
        if (ClickBinder.requiredPermissions().all {
                ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
            }) {
            PhotoSource(handler.fragment).show()
        }
    }
}
