/*
 * Category -1 marks a header: the span lookup widens headers to the whole row, clicks on other
 * items record the selected position and notify the listener, and convert colours each cell from
 * that position.
 */
package app.wardrobe.common.tools.store

import android.graphics.Typeface
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelrano.xnv.ourd.robe.Wardrobe
import com.tj.battery.gldc.R

/** The category grid: a group header (category -1) fills its row, each subcategory takes one cell and can be selected. */
class WardrobeAdapter(list: List<Wardrobe>) : BaseQuickAdapter<Wardrobe, BaseViewHolder>(R.layout.item_wardrobe_category, list.toMutableList()) {
    /**
     * An adapter position, -1 while nothing is selected.
     */
    private var selected = -1
    private var onSelect: ((Int, Wardrobe, Boolean) -> Unit)? = null

    init {
        // E.g. with spanCount 3, a header spans 3 cells and each subcategory 1.
        setGridSpanSizeLookup { manager, _, position -> if (data[position].category == -1) manager.spanCount else 1 }
        setOnItemClickListener { _, _, position ->
            val wardrobe = data[position]
            if (wardrobe.category != -1) {
                selected = position
                // A full refresh repaints both the old and the new selected cell.
                notifyDataSetChanged()
                // The listener always gets true; header clicks never reach it.
                onSelect?.invoke(position, wardrobe, true)
            }
        }
    }

    fun setOnSelectListener(listener: (position: Int, wardrobe: Wardrobe, selectable: Boolean) -> Unit) {
        onSelect = listener
    }

    override fun convert(holder: BaseViewHolder, item: Wardrobe) {
        val header = item.category == -1
        holder.getView<TextView>(R.id.item_wardrobe_category_name).apply {
            text = item.name
            setTypeface(null, if (header) Typeface.BOLD else Typeface.NORMAL)
            setBackgroundResource(
                when {
                    header -> android.R.color.transparent
                    holder.adapterPosition == selected -> R.color.category_selected
                    else -> R.color.category_normal
                }
            )
        }
    }
}
