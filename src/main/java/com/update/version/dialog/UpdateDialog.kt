package com.update.version.dialog

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog

/**
 * Shows a newer version and its notes; the button opens downloadUrl. A must-update can't be
 * cancelled. It may be made off the main thread (the mine page's check runs on the IO dispatcher):
 * the dialog itself is built and shown on the main thread.
 */
class UpdateDialog(
    private val activity: Activity,
    private val versionId: String,
    private val versionBody: String?,
    private val downloadUrl: String?,
    private val mustUpdate: Boolean?
) {
    val dialog: AlertDialog by lazy {
        AlertDialog.Builder(activity)
            .setTitle("发现新版本 V$versionId")
            .setMessage(versionBody)
            .setCancelable(mustUpdate != true)
            .setPositiveButton("立即更新") { _, _ ->
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
            }
            .apply { if (mustUpdate != true) setNegativeButton("以后再说", null) }
            .create()
    }

    fun show() = activity.runOnUiThread { dialog.show() }
}
