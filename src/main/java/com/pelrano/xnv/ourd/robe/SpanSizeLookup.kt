package com.pelrano.xnv.ourd.robe

import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.listener.GridSpanSizeLookup

// items of view type 2 take the whole row of four columns
object SpanSizeLookup : GridSpanSizeLookup {
    /**
     * Columns per item out of the grid's four; any other view type takes one column.
     */
    override fun getSpanSize(gridLayoutManager: GridLayoutManager, viewType: Int, position: Int): Int = when (viewType) {
        1 -> 1
        2 -> 4
        else -> 1
    }
}
