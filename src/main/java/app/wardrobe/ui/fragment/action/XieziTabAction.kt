/*
 * A no-argument function object for the xiezi tab. It selects the tab from tabOf(5) on the
 * handler's fragment and shows only the xiezi image of the six. Unlike the other tab handlers, it
 * calls nothing on ClickBinder itself.
 */
package app.wardrobe.ui.fragment.action

import android.view.View
import android.widget.ImageView
import com.tj.battery.gldc.R

/**
 * The fragment is reached only through handler.fragment.
 */
internal class XieziTabAction(private val handler: WardrobeFragment.XieziTabHandler) : () -> Unit {

    override operator fun invoke() {
        // A null tabSelector() skips the selection but not the visibility changes or the update.
        handler.fragment.tabSelector()?.selectTab(handler.fragment.tabOf(5))
        handler.fragment.requireView().findViewById<ImageView>(R.id.iv_wardrobe_shangyi).visibility =
            View.GONE
        handler.fragment.requireView().findViewById<ImageView>(R.id.iv_wardrobe_xiazhuang).visibility =
            View.GONE
        handler.fragment.requireView().findViewById<ImageView>(R.id.iv_wardrobe_taozhuang).visibility =
            View.GONE
        handler.fragment.requireView().findViewById<ImageView>(R.id.iv_wardrobe_waitao).visibility =
            View.GONE
        handler.fragment.requireView().findViewById<ImageView>(R.id.iv_wardrobe_peishi).visibility =
            View.GONE
        handler.fragment.requireView().findViewById<ImageView>(R.id.iv_wardrobe_xiezi).visibility =
            View.VISIBLE
        // This runs only after the visibility changes.
        handler.fragment.updateWardrobe()
    }
}
