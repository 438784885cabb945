package com.pelrano.xnv.ourd.robe

import com.chad.library.adapter.base.entity.MultiItemEntity

/** One image of the album grid; type is its grid view type. */
class PictureItem(val path: String, private val type: Int) : MultiItemEntity {
    var checked = false

    override val itemType: Int get() = type
}
