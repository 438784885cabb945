/*
 * Subclasses only pick the message resource and set onConfirm through their own OnConfirmListener;
 * UnregisterDialog maps mode 0 to the first message and any other mode to the second.
 */
package app.ui.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView
import com.tj.battery.gldc.R

/** A message with confirm and cancel: confirm runs the action, then both close the dialog. */
open class MessageDialog(context: Context, private val message: Int) : Dialog(context) {
    /**
     * Defaults to doing nothing, so confirm only closes until a listener is set.
     */
    protected var onConfirm: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView, since window features cannot be requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_mine_confirm)
        findViewById<TextView>(R.id.tv_dialog_message).setText(message)
        findViewById<View>(R.id.btn_dialog_confirm).setOnClickListener { onConfirm(); dismiss() }
        findViewById<View>(R.id.btn_dialog_cancel).setOnClickListener { dismiss() }
    }
}

/** Mode 0 asks to unregister; mode 1 asks again. */
class UnregisterDialog(context: Context, mode: Int) :
    MessageDialog(context, if (mode == 0) R.string.mine_unregister_first else R.string.mine_unregister_second) {
    interface OnConfirmListener {
        fun onConfirm()
    }

    fun setOnConfirmListener(listener: OnConfirmListener) {
        // A bound reference to the listener replaces the earlier action; only the latest listener
        // runs.
        onConfirm = listener::onConfirm
    }
}

class DeleteUserDialog(context: Context) : MessageDialog(context, R.string.mine_revoke_message) {
    interface OnConfirmListener {
        fun onConfirm()
    }

    fun setOnConfirmListener(listener: OnConfirmListener) {
        onConfirm = listener::onConfirm
    }
}
