/*
 * A dialog built from the delete layout. Taps on its delete view pass through App.onClick to the
 * listener given through setListener, and taps made before a listener is set do nothing.
 */
package app.wardrobe.ui.fragment.action

import android.app.Dialog
import android.content.Context
import com.battery.core.app.App
import com.tj.battery.gldc.R

/** Asks whether to delete a wardrobe item. */
class WardrobeDialog(context: Context) : Dialog(context) {
    interface Listener {
        fun delete()
    }

    private var listener: Listener? = null

    init {
        setContentView(R.layout.dialog_wardrobe_delete)
        App.onClick(findViewById(R.id.tv_wardrobe_delete)) { listener?.delete() }
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }
}
