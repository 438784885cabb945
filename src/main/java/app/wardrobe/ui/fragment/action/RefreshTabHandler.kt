/*
 * Tab action whose click runs through ClickBinder with the fragment's activity and then refreshes
 * the fragment's tabs.
 */
package app.wardrobe.ui.fragment.action

import app.app.ui.fragment.ClickBinder
import app.common.ui.click.ClickHelper.TabAction

internal class RefreshTabHandler(private val fragment: WardrobeFragment) : TabAction {

    override fun onClick() {
        ClickBinder.bind(fragment.requireActivity()) { fragment.refreshTabs() }
    }
}
