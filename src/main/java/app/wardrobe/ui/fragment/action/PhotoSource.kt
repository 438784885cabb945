package app.wardrobe.ui.fragment.action

import android.app.AlertDialog

/** Lets the user pick the album or the camera. */
class PhotoSource(val fragment: WardrobeFragment) {
    fun show() {
        AlertDialog.Builder(fragment.requireActivity())
            .setItems(arrayOf("相册", "拍照")) { _, which ->
                if (which == 0) AlbumAction(this)() else PhotoSourceAction(this)()
            }
            .show()
    }
}
