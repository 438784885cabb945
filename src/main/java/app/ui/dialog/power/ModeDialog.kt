/*
 * Shows the details of one power mode, chosen by the integer passed in, and reports that mode back
 * when the user confirms. bindViews wires the close and sure views. It then sets the title, the
 * level of image_1 and the selected state of image_2 to image_6 according to the mode. The mode is
 * fixed at construction, so the value sent to the listener is always the one the dialog was built
 * with.
 */
package app.ui.dialog.power

import android.animation.AnimatorSet
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import app.app.dialog.power.ClickBinder
import com.tj.battery.gldc.R

class ModeDialog(
    mContext: Context,
    private val mode: Int
) : BaseDialog(mContext) {
    override fun getLayoutId(): Int = R.layout.dialog_mode

    override fun getWidthRatio(): Float {
        return 0.8f
    }

    override fun bindViews() {
        val iv_close: ImageView = findViewById(R.id.iv_close)
        ClickBinder.bind(iv_close) {
            dismiss()
        }
        val tv_sure: TextView = findViewById(R.id.tv_sure)
        // Confirming passes the constructor's mode unchanged to the listener before dismissing.
        // iv_close dismisses with no callback.
        ClickBinder.bind(tv_sure) {
            listener?.onModeSelected(mode)
            dismiss()
        }
        // Only modes 2, 3 and 4 are handled. Any other value leaves the title and images as the
        // layout defines them, while sure still reports that value.
        when(mode) {
            2 -> { // 智能模式
                val tv_title: TextView = findViewById(R.id.tv_title)
                tv_title.text = "智能省电模式"
                val image_1: ImageView = findViewById(R.id.image_1)
                // Modes 2 and 3 set image_1 to level 4, while mode 4 sets level 0. The drawable
                // decides what each level shows.
                image_1.setImageLevel(4)
                val image_2: ImageView = findViewById(R.id.image_2)
                // Mode 2 is the only case that selects image_2. Modes 3 and 4 clear all five views
                // from image_2 to image_6.
                image_2.isSelected = true
                val image_3: ImageView = findViewById(R.id.image_3)
                image_3.isSelected = false
                val image_4: ImageView = findViewById(R.id.image_4)
                image_4.isSelected = false
                val image_5: ImageView = findViewById(R.id.image_5)
                image_5.isSelected = false
                val image_6: ImageView = findViewById(R.id.image_6)
                image_6.isSelected = false
            }
            3 -> { // 超长待机模式
                val tv_title: TextView = findViewById(R.id.tv_title)
                tv_title.text = "超长待机模式"
                val image_1: ImageView = findViewById(R.id.image_1)
                image_1.setImageLevel(4)
                val image_2: ImageView = findViewById(R.id.image_2)
                image_2.isSelected = false
                val image_3: ImageView = findViewById(R.id.image_3)
                image_3.isSelected = false
                val image_4: ImageView = findViewById(R.id.image_4)
                image_4.isSelected = false
                val image_5: ImageView = findViewById(R.id.image_5)
                image_5.isSelected = false
                val image_6: ImageView = findViewById(R.id.image_6)
                image_6.isSelected = false
            }
            4 -> { // 睡眠模式
                val tv_title: TextView = findViewById(R.id.tv_title)
                tv_title.text = "睡眠模式"
                val image_1: ImageView = findViewById(R.id.image_1)
                image_1.setImageLevel(0)
                val image_2: ImageView = findViewById(R.id.image_2)
                image_2.isSelected = false
                val image_3: ImageView = findViewById(R.id.image_3)
                image_3.isSelected = false
                val image_4: ImageView = findViewById(R.id.image_4)
                image_4.isSelected = false
                val image_5: ImageView = findViewById(R.id.image_5)
                image_5.isSelected = false
                val image_6: ImageView = findViewById(R.id.image_6)
                image_6.isSelected = false
            }
        }
    }

    override fun getEnterAnimator(): AnimatorSet? {
        return null
    }

    override fun getExitAnimator(): AnimatorSet? {
        return null
    }

    var listener: SelectListener? = null

    interface SelectListener {
        fun onModeSelected(mode: Int)
    }

    /**
     * Listener maps onModeSelected to onSelect, so callers implement only onSelect. setListener
     * takes this adapter, while the listener property takes any SelectListener.
     */
    interface Listener : SelectListener {
        fun onSelect(mode: Int)
        override fun onModeSelected(mode: Int) = onSelect(mode)
    }

    fun setListener(l: Listener) { listener = l }
}
