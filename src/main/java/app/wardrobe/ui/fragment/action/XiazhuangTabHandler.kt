/*
 * Tab action for xiazhuang. On click, through ClickBinder, it selects the tab from tabOf(1) and
 * hides five of the wardrobe images, leaving only the xiazhuang image visible. It then updates the
 * wardrobe.
 */
package app.wardrobe.ui.fragment.action

import android.view.View
import android.widget.ImageView
import app.app.ui.fragment.ClickBinder
import app.common.ui.click.ClickHelper.TabAction
import com.tj.battery.gldc.R

internal class XiazhuangTabHandler(private val fragment: WardrobeFragment) : TabAction {

    override fun onClick() {
        ClickBinder.bind(fragment.requireActivity()) {
            // When tabSelector() returns null, no tab is selected, yet the images and the wardrobe
            // are still updated.
            fragment.tabSelector()?.selectTab(fragment.tabOf(1))
            // Each lookup calls requireView(), which throws once the fragment's view is gone.
            fragment.requireView().findViewById<ImageView>(R.id.iv_wardrobe_shangyi).visibility =
                View.GONE
            fragment.requireView().findViewById<ImageView>(R.id.iv_wardrobe_xiazhuang).visibility =
                View.VISIBLE
            fragment.requireView().findViewById<ImageView>(R.id.iv_wardrobe_taozhuang).visibility =
                View.GONE
            fragment.requireView().findViewById<ImageView>(R.id.iv_wardrobe_waitao).visibility =
                View.GONE
            fragment.requireView().findViewById<ImageView>(R.id.iv_wardrobe_peishi).visibility =
                View.GONE
            fragment.requireView().findViewById<ImageView>(R.id.iv_wardrobe_xiezi).visibility =
                View.GONE
            // This runs only after the visibility changes.
            fragment.updateWardrobe()
        }
    }
}
