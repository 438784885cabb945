/*
 * Opens ChoosePictureActivity from the owner's fragment when invoked, so an instance can be passed
 * as a plain no-argument callback.
 */
package app.wardrobe.ui.fragment.action

import android.content.Intent
import app.common.ui.util.ClickBinder
import com.pelrano.xnv.ourd.robe.ChoosePictureActivity

class AlbumAction(private val owner: PhotoSource) : () -> Unit {
    override fun invoke() {
        ClickBinder.bind(owner.fragment.requireActivity()) {
            // No extras are added here, unlike the photo-taking action.
            owner.fragment.startActivity(
                Intent(
                    owner.fragment.requireActivity(),
                    ChoosePictureActivity::class.java
                )
            )
        }
    }
}
