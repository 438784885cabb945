/*
 * Shows one alert dialog and hands its answer to the callback. The positive button calls onGranted
 * and the negative button calls onRationale. Cancelling the dialog any other way calls neither.
 */
package app.wardrobe.ui.fragment.action

import android.app.AlertDialog
import android.content.Context

/** Explains why the camera and storage are needed before they are requested. */
class PermissionPrompt(private val context: Context, private val callback: PermissionCallback) {
    interface PermissionCallback {
        fun onGranted()
        fun onRationale()
    }

    fun show() {
        AlertDialog.Builder(context)
            .setTitle("权限说明")
            .setMessage("添加衣服需要使用相机拍照，并读取存储中的图片")
            .setPositiveButton("允许") { _, _ -> callback.onGranted() }
            .setNegativeButton("去设置") { _, _ -> callback.onRationale() }
            .show()
    }
}
