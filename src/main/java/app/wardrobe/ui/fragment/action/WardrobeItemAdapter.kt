/*
 * Binds each Wardrobe row by loading its content into the row image with Glide. The row is marked
 * selected when its position equals the one stored by selectPosition.
 */
package app.wardrobe.ui.fragment.action

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelrano.xnv.ourd.robe.Wardrobe
import com.tj.battery.gldc.R

/** The wardrobe item list; one row can be marked selected. */
class WardrobeItemAdapter : BaseQuickAdapter<Wardrobe, BaseViewHolder>(R.layout.item_wardrobe) {
    /**
     * -1 means no row is selected.
     */
    private var selected = -1

    fun selectPosition(position: Int) {
        selected = position
        // Rebinds every row, so the old selection clears and the new one shows.
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: Wardrobe) {
        holder.itemView.isSelected = holder.layoutPosition == selected
        Glide.with(context).load(item.content).into(holder.getView<ImageView>(R.id.iv_item_wardrobe))
    }
}
