/*
 * Opens TakePhotoActivity from the owner's fragment when invoked, so an instance can be passed as
 * a no-argument callback.
 */
package app.wardrobe.ui.fragment.action

import android.content.Intent
import app.common.ui.util.ClickBinder
import com.pelrano.xnv.ourd.robe.TakePhotoActivity

class PhotoSourceAction(private val owner: PhotoSource) : () -> Unit {
    override fun invoke() {
        ClickBinder.bind(owner.fragment.requireActivity()) {
            val intent = Intent(owner.fragment.requireActivity(), TakePhotoActivity::class.java)
            // The launched activity can read this true boolean from its intent under the key
            // "isTake".
            intent.putExtra("isTake", true)
            owner.fragment.startActivity(intent)
        }
    }
}
