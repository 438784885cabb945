package common.ui.widget.dialog.privacy.agreement

import android.app.Activity
import android.app.AlertDialog

interface PrivacyDialogCallback {
    fun onAgree()
    fun onDisagree()
}

/** Asks for consent to the privacy policy and user agreement; it closes only through a choice. */
object PrivacyDialog {
    fun show(activity: Activity, callback: PrivacyDialogCallback) {
        AlertDialog.Builder(activity)
            .setTitle("用户协议与隐私政策")
            .setMessage("欢迎使用！在使用前，请阅读并同意《用户协议》和《隐私政策》。我们会按照协议收集和使用必要的信息，用于提供电池检测、省电和衣橱等功能。")
            .setCancelable(false)
            .setPositiveButton("同意") { _, _ -> callback.onAgree() }
            .setNegativeButton("不同意") { _, _ -> callback.onDisagree() }
            .show()
    }
}
