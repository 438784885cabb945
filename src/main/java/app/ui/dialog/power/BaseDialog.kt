/*
 * Subclasses supply the hooks; onCreate sets content, then width, then binds views, show starts
 * the enter animator after the dialog appears, and dismiss waits for the exit animator to end.
 */
package app.ui.dialog.power

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup

/** Content from getLayoutId(), width getWidthRatio() of the screen, enter/exit animators when given. */
abstract class BaseDialog(context: Context) : Dialog(context) {
    abstract fun getLayoutId(): Int
    abstract fun getWidthRatio(): Float
    abstract fun bindViews()
    abstract fun getEnterAnimator(): AnimatorSet?
    abstract fun getExitAnimator(): AnimatorSet?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // E.g. a 1080-pixel-wide screen with ratio 0.8 gives 864 pixels; height wraps content.
        val width = context.resources.displayMetrics.widthPixels * getWidthRatio()
        window?.setLayout(width.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        // Binding comes after setContentView so the layout's views exist.
        bindViews()
    }

    override fun show() {
        super.show()
        getEnterAnimator()?.start()
    }

    override fun dismiss() {
        // With no exit animator the dialog closes at once.
        val exit = getExitAnimator() ?: return super.dismiss()
        exit.addListener(object : AnimatorListenerAdapter() {
            // super@BaseDialog calls Dialog.dismiss, not this override, so the end does not start
            // the animator again.
            override fun onAnimationEnd(animation: Animator) = super@BaseDialog.dismiss()
        })
        exit.start()
    }
}
