package com.pelrano.xnv.ourd.robe

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tj.battery.gldc.R

/** The album grid: one cell per image with a toggle that shows whether it is checked. */
class ChoosePictureAdapter(items: MutableList<PictureItem>) : BaseMultiItemQuickAdapter<PictureItem, BaseViewHolder>(items) {
    init {
        addItemType(1, R.layout.item_choose_picture)
        addChildClickViewIds(R.id.item_toggle)
    }

    override fun convert(holder: BaseViewHolder, item: PictureItem) {
        Glide.with(context).load(item.path).into(holder.getView<ImageView>(R.id.item_picture))
        holder.setBackgroundResource(R.id.item_toggle, if (item.checked) R.color.photo_checked else R.color.photo_unchecked)
    }
}
