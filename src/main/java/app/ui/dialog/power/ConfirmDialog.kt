/*
 * A confirmation dialog built on BaseDialog. bindViews wires the close, sure and cancel views. A
 * click on sure or cancel first notifies the optional listener and then dismisses the dialog.
 * Listener routes onSure and onCancel to onConfirm and onNeverAsk. setListener accepts only that
 * adapter, while the listener property takes any ButtonListener.
 */
package app.ui.dialog.power

import android.animation.AnimatorSet
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import app.app.dialog.power.ClickBinder
import com.tj.battery.gldc.R

class ConfirmDialog(mContext: Context) : BaseDialog(mContext) {
    override fun getLayoutId(): Int = R.layout.dialog_confirm

    override fun getWidthRatio(): Float {
        return 0.8f
    }

    override fun bindViews() {
        val iv_close: ImageView = findViewById(R.id.iv_close)
        // Closing through iv_close dismisses without notifying the listener, so neither callback
        // fires.
        ClickBinder.bind(iv_close) {
            dismiss()
        }
        val tv_sure: TextView = findViewById(R.id.tv_sure)
        ClickBinder.bind(tv_sure) {
            listener?.onSure()
            dismiss()
        }
        val tv_cancel: TextView = findViewById(R.id.tv_cancel)
        ClickBinder.bind(tv_cancel) {
            listener?.onCancel()
            dismiss()
        }
    }

    override fun getEnterAnimator(): AnimatorSet? {
        return null
    }

    override fun getExitAnimator(): AnimatorSet? {
        return null
    }

    var listener: ButtonListener? = null

    interface ButtonListener {
        fun onSure()
        fun onCancel()
    }

    interface Listener : ButtonListener {
        fun onConfirm()
        fun onNeverAsk()
        override fun onSure() = onConfirm()
        override fun onCancel() = onNeverAsk()
    }

    fun setListener(l: Listener) { listener = l }
}
