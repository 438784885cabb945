/*
 * Responds to a chosen wardrobe item by showing a dialog that is kept on the fragment and created
 * only when none is stored. Each call replaces the dialog's listener, so its delete callback acts
 * on the latest item. That callback removes the item from its matching group, deletes that group
 * through WardrobeRepository, reloads every group into the fragment, refreshes the page and
 * dismisses the dialog.
 */
package app.wardrobe.ui.fragment.action

import app.common.ui.util.ClickBinder
import com.pelrano.xnv.ourd.robe.Wardrobe

class WardrobeItemAction(private val fragment: WardrobeFragment) :
    (Int, Wardrobe) -> Unit {
    /**
     * The type argument is not read.
     */
    override fun invoke(type: Int, wardrobeBean: Wardrobe) {
        ClickBinder.bind(fragment.requireActivity()) {
            if (fragment.getDialog() == null) {
                fragment.setDialog(
                    WardrobeDialog(
                        fragment.requireActivity()
                    )
                )
            }
            fragment.getDialog()!!
                .setListener(object : WardrobeDialog.Listener {
                    override fun delete() {
                        // runOnUiThread runs this block at once when delete is called on the UI
                        // thread and posts it otherwise, so refreshPage below may run before the
                        // list is reloaded.
                        fragment.requireActivity().runOnUiThread(object : Runnable {
                            override fun run() {
                                if (fragment.wardrobeList().isNotEmpty()) {
                                    for (wardrobe in fragment.wardrobeList()) {
                                        // A group matches when its typeId equals the item's
                                        // parentTypeId and its subId equals the item's subId.
                                        if (wardrobe.typeId == wardrobeBean.parentTypeId && wardrobe.subId == wardrobeBean.subId) {
                                            // Only the first matching group is changed, because
                                            // break ends the scan.
                                            wardrobe.wardrobes.remove(wardrobeBean)
                                            WardrobeRepository.delete(wardrobe)
                                            break
                                        }
                                    }
                                }
                                // The reload also runs when the list is empty or no group matched.
                                fragment.updateWardrobes(WardrobeRepository.loadAll())
                            }
                        })
                        fragment.refreshPage()
                        fragment.getDialog()?.dismiss()
                    }

                })
            fragment.getDialog()!!
                .show()
        }
    }
}
