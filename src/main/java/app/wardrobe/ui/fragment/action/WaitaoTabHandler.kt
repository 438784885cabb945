/*
 * Handles a click on the waitao tab of the wardrobe fragment. It selects the tab that the fragment
 * resolves for index 3, then shows the waitao indicator image and hides the other five, and
 * finally asks the fragment to refresh its page.
 */
package app.wardrobe.ui.fragment.action

import android.view.View
import android.widget.ImageView
import app.common.ui.util.ClickBinder
import app.widget.ui.view.ClickableView
import com.tj.battery.gldc.R

class WaitaoTabHandler(private val fragment: WardrobeFragment) : ClickableView.ClickAction {
    override fun onClick() {
        ClickBinder.bind(fragment.requireActivity()) {
            // When getTabSelector returns null, no tab is selected, but the images still change
            // and the page still refreshes.
            fragment.getTabSelector()?.select(fragment.resolveTab(3))
            // requireView throws if the fragment has no view, so this handler must only fire while
            // the view exists.
            fragment.requireView().findViewById<ImageView>(R.id.iv_wardrobe_shangyi).visibility =
                View.GONE
            fragment.requireView().findViewById<ImageView>(R.id.iv_wardrobe_xiazhuang).visibility =
                View.GONE
            fragment.requireView().findViewById<ImageView>(R.id.iv_wardrobe_taozhuang).visibility =
                View.GONE
            fragment.requireView().findViewById<ImageView>(R.id.iv_wardrobe_waitao).visibility =
                View.VISIBLE
            fragment.requireView().findViewById<ImageView>(R.id.iv_wardrobe_peishi).visibility =
                View.GONE
            fragment.requireView().findViewById<ImageView>(R.id.iv_wardrobe_xiezi).visibility =
                View.GONE
            fragment.refreshPage()
        }
    }
}
