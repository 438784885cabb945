package com.pelrano.xnv.ourd.robe

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tj.battery.gldc.R

/** The strip of checked images; each has a delete button. */
class CheckedPictureAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_checked_picture) {
    interface OnDeleteListener {
        fun delete(position: Int)
    }

    private var onDeleteListener: OnDeleteListener? = null

    fun setOnDeleteListener(listener: OnDeleteListener) {
        onDeleteListener = listener
    }

    /** The caller passes the same list each time, which BRVAH 3 would not redraw. */
    override fun setNewData(data: MutableList<String>?) {
        super.setNewData(data)
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        Glide.with(context).load(item).into(holder.getView<ImageView>(R.id.item_checked_picture))
        holder.getView<View>(R.id.item_checked_delete).setOnClickListener {
            onDeleteListener?.delete(holder.adapterPosition)
        }
    }
}
