/*
 * Lets the user pick images from device storage and pass their paths on. loadImages fills items
 * from MediaStore, and initData wraps items in a four-column grid adapter. Toggling a grid cell
 * adds or removes its path in selectedPaths, which also feeds the horizontal checked strip.
 * Deleting from the strip unchecks the matching grid item. Both paths keep the complete button
 * enabled only while selectedPaths is non-empty, and keep the quantity label equal to its size.
 */
package com.pelrano.xnv.ourd.robe

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelrano.xnv.ourd.bande.BaseLoadingActivity
import com.tj.battery.gldc.R
import app.ClickBinder
import app.StatusBarUtil
import java.io.File

class ChoosePictureActivity : BaseLoadingActivity() {

    /**
     * Grid data shared with ChoosePictureAdapter; both selection listeners flip its checked flags.
     */
    private val items = mutableListOf<PictureItem>()

    override fun getLayoutId(): Int = R.layout.activity_choose_picture
    private var viewCache: HashMap<Int, View?>? = null

    override fun initView(savedInstanceState: Bundle?) {

        StatusBarUtil.setPaddingTop(this, findCachedView(R.id.choose_picture_rl) as RelativeLayout)
        StatusBarUtil.setLightMode(this)

        intent.getStringExtra("again")

        // Four spans per row; SpanSizeLookup gives view type 1 one span and view type 2 all four.
        val gridLayoutManager = GridLayoutManager(this, 4)
        gridLayoutManager.orientation = GridLayoutManager.VERTICAL

        (findCachedView(R.id.choose_picture_recycler_list) as RecyclerView).apply {
            layoutManager = gridLayoutManager
            // Without an item animator, notifyItemChanged redraws a toggled cell without the
            // default change animation.
            itemAnimator = null
        }

        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL

        (findCachedView(R.id.choose_picture_recycler_checked) as RecyclerView).apply {
            layoutManager = linearLayoutManager
            itemAnimator = null
        }

        (findCachedView(R.id.choose_picture_recycler_checked) as RecyclerView).adapter = checkedAdapter

        // Only the side effect on items is used; the returned list is ignored.
        loadImages(this)

        ClickBinder.bind(findCachedView(R.id.choose_picture_close) as ImageView, object : ClickBinder.OnClick {
            override fun onEventClick() {
                finish()
            }
        })
        ClickBinder.bind(findCachedView(R.id.choose_picture_complete) as TextView, CompleteClickListener(this))

        checkedAdapter.setOnDeleteListener(object : CheckedPictureAdapter.OnDeleteListener {
            override fun delete(position: Int) {

                // Looks up the grid item before the path is removed, since the lookup reads
                // selectedPaths[position]; every selected path comes from an item in items.
                val last = items.findLast { it.path.equals(selectedPaths[position]) }

                last!!.checked = false

                // Refreshes the whole grid, because the matching item's grid position is not
                // tracked here.
                listAdapter!!.notifyDataSetChanged()

                selectedPaths.removeAt(position)

                checkedAdapter.setNewData(selectedPaths)

                (findCachedView(R.id.choose_picture_complete) as TextView).isEnabled = selectedPaths.size > 0
                (findCachedView(R.id.choose_picture_selected_quantity) as TextView).text = selectedPaths.size.toString()
            }
        })
    }

    /**
     * Paths in the order they were checked; CompleteClickListener and CompleteDelayAction read
     * this list.
     */
    val selectedPaths = arrayListOf<String>()
    private var checkedAdapter = CheckedPictureAdapter()

    @SuppressLint("Recycle")
    fun loadImages(context: Context): List<String>? {
        items.clear()

        val array = mutableListOf<String>()
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val resolver = context.contentResolver
        val cursor = resolver.query(uri, null, null, null, null)
        // A null or empty cursor returns null and leaves items empty.
        if (cursor != null && cursor.count > 0) {
            while (cursor.moveToNext()) {
                val path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
                // Takes the text after the last dot, lowercased, so "/a/IMG.JPG" gives "jpg"; a
                // path without a dot yields the whole path and is skipped.
                val extension = path.substring(path.lastIndexOf(".") + 1).toLowerCase()
                if (extension == "jpg" || extension == "png" || extension == "jpeg" || extension == "bmp") {
                    val file = File(path)
                    if (file.exists()) {
                        array.add(path)
                    }
                }
            }
            cursor.close()
            // Reversed so the last cursor rows come first; view type 1 makes each a single grid
            // cell.
            array.reversed().forEach {
                items += PictureItem(it, 1)
            }

            return array
        }
        cursor?.close()
        return null
    }

    /**
     * Finds a view once and serves it from viewCache afterwards; a null lookup is stored as null,
     * so it is searched again on the next call.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    private var listAdapter: ChoosePictureAdapter? = null

    override fun initData() {
        listAdapter = ChoosePictureAdapter(items)
        listAdapter?.setGridSpanSizeLookup(SpanSizeLookup)
        listAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.data[position] as PictureItem
            // child view that toggles the selection of an image
            if (view.id == R.id.item_toggle) {
                item.checked = !item.checked
                if (item.checked) {
                    selectedPaths.add(item.path)
                } else {
                    // Removes the first matching path, keeping the order of the remaining
                    // selections.
                    selectedPaths.remove(item.path)
                }
                listAdapter?.notifyItemChanged(position)
                checkedAdapter.setNewData(selectedPaths)
                // Scrolls the strip to the newest selection, at index size - 1.
                if (selectedPaths.size > 0) {
                    (findCachedView(R.id.choose_picture_recycler_checked) as RecyclerView)
                        .smoothScrollToPosition(selectedPaths.size - 1)
                    (findCachedView(R.id.choose_picture_complete) as TextView).isEnabled = true
                } else {
                    (findCachedView(R.id.choose_picture_complete) as TextView).isEnabled = false
                }
                (findCachedView(R.id.choose_picture_selected_quantity) as TextView).text = selectedPaths.size.toString()
            }
        }
        (findCachedView(R.id.choose_picture_recycler_list) as RecyclerView).adapter = listAdapter
    }

}
