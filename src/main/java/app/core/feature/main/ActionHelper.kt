// Ad stand-ins: showFullScreenThen, showInterstitialThen (callback at once) and showNativeAd (a plain
// placeholder view). requiredPermissions and requestPermissions are real.
package app.core.feature.main

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

object ActionHelper {
    /**
     * Camera always, then READ_MEDIA_IMAGES from API 33 (Tiramisu) on, or READ_EXTERNAL_STORAGE
     * below it.
     */
    fun requiredPermissions(): Array<String> = arrayOf(
        Manifest.permission.CAMERA,
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES
        else Manifest.permission.READ_EXTERNAL_STORAGE
    )

    /** Runs the callback once all the permissions are granted, asking for them first if needed. */
    fun requestPermissions(activity: FragmentActivity, code: Int, vararg permissions: String, callback: () -> Unit) {
        // If all are already granted, or none are passed, the callback runs at once and no
        // fragment is added.
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            callback()
            return
        }
        // The fields are set before commitNow adds the fragment, as its onCreate reads them.
        val request = PermissionRequest()
        request.code = code
        request.permissions = arrayOf(*permissions)
        request.callback = callback
        activity.supportFragmentManager.beginTransaction().add(request, null).commitNow()
    }

    /**
     * Runs the callback at once; the activity is unused.
     */
    fun showFullScreenThen(activity: Activity, callback: () -> Unit) = callback()

    fun showInterstitialThen(activity: Activity, callback: () -> Unit) = callback()

    /**
     * Each call appends one more empty View to the container.
     */
    fun showNativeAd(activity: Activity, container: ViewGroup) = container.addView(View(activity))

    /** Headless fragment that asks for the permissions and hands the result to the callback. */
    class PermissionRequest : Fragment() {
        var code = 0
        var permissions = arrayOf<String>()
        var callback: (() -> Unit)? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // After the system recreates the fragment its fields are back to defaults, so a null
            // callback just removes it.
            if (callback == null) done() else requestPermissions(permissions, code)
        }

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            // Removal comes first and happens whatever the result.
            done()
            // A cancelled request arrives with empty results, so it never runs the callback;
            // neither does any denial.
            if (requestCode == code && grantResults.isNotEmpty() &&
                grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            ) callback?.invoke()
        }

        // Allowing state loss keeps the removal from throwing after the activity has saved its
        // state.
        private fun done() = parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }
}
