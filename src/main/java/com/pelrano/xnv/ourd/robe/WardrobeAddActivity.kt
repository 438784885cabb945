/*
 * Files one or more images, received as an "imageUriList" string-array extra, into a clothing
 * subcategory that the user picks from a three-column grid. The adapter's selection callback
 * records the chosen entry and toggles the save button. Saving looks up the stored list for that
 * category and subCategory, appends one entry per image and writes the list back through
 * WardrobeStore. initData shows the image count and a preview of the first image, and it needs
 * initViews to have filled imageUris first.
 */
package com.pelrano.xnv.ourd.robe

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.pelrano.xnv.ourd.bande.BaseActivity
import com.tj.battery.gldc.R
import app.action.common.tools.ActionRunner
import app.util.common.tools.ClickBinder
import app.util.common.tools.TopBarHelper
import app.util.common.tools.ToastUtils
import app.wardrobe.common.tools.store.WardrobeAdapter
import app.wardrobe.common.tools.store.WardrobeStore

class WardrobeAddActivity : BaseActivity() {
    var adapter: WardrobeAdapter? = null
    private var imageUris: ArrayList<String>? = null
    /**
     * Holds -1 values until the adapter reports a selection. Its category and subCategory decide
     * which stored list the new images join.
     */
    private var selectedWardrobe = Wardrobe(-1, "", "", -1, -1)

    override fun getLayoutId(): Int = R.layout.activity_wardrobe_add

    override fun initViews(savedInstanceState: Bundle?) {
        TopBarHelper.setupAddTopBar(this, findViewById<RelativeLayout>(R.id.rl_wardrobe_add_top))
        TopBarHelper.applyStatusBar(this)
        imageUris = intent?.getStringArrayListExtra("imageUriList")
        findViewById<RecyclerView>(R.id.recycler_wardrobe_add).layoutManager = GridLayoutManager(this, 3)
        adapter = WardrobeAdapter(getWardrobeCategories())
        adapter?.setOnSelectListener { _, wardrobe, selectable ->
            selectedWardrobe = wardrobe
            // The save button follows the adapter's selectable flag, so picking an entry the
            // adapter marks unselectable disables saving.
            findViewById<TextView>(R.id.tv_wardrobe_add_save).isEnabled = selectable
        }
        findViewById<RecyclerView>(R.id.recycler_wardrobe_add).adapter = adapter
        ClickBinder.bind(findViewById<ImageView>(R.id.iv_wardrobe_add_back), object : ClickBinder.OnClickCallback {
            override fun onClick() {
                finish()
            }
        })

        ClickBinder.bind(findViewById<ImageView>(R.id.iv_wardrobe_add_close), object : ClickBinder.OnClickCallback {
            override fun onClick() {
                finish()
            }
        })
        ClickBinder.bind(findViewById<TextView>(R.id.tv_wardrobe_add_save), object : ClickBinder.OnClickCallback {
            override fun onClick() {
                ActionRunner.execute(this@WardrobeAddActivity) {
                    // Starts from an empty list. If several stored wardrobes match the selected
                    // category and subCategory, the last match wins, and its list object is reused
                    // and extended in place.
                    var wardrobeLists = WardrobeStore.getWardrobes()
                    var wardrobes: ArrayList<Wardrobe> = ArrayList()
                    if (wardrobeLists.size > 0) {
                        wardrobeLists.forEach { oldWardrobe ->
                            if (oldWardrobe.category == selectedWardrobe.category && oldWardrobe.subCategory == selectedWardrobe.subCategory) {
                                wardrobes = oldWardrobe.wardrobes
                            }
                        }
                    }
                    // Each category holds at most 50 items
                    if (wardrobes.size >= 50) {
                        ToastUtils.show("每个分类最多可添加50件衣服")
                        return@execute
                    }
                    imageUris?.let { uris ->
                        if (uris.size > 0) {
                            for (i in 0 until uris.size) {
                                // Each new entry takes the list's current size as its first
                                // argument, so with 3 existing items the images get 3, 4 and 5 in
                                // order. Each entry also carries the image URI and the selected
                                // category and subCategory.
                                wardrobes.add(
                                    Wardrobe(
                                        wardrobes.size,
                                        "",
                                        uris[i],
                                        selectedWardrobe.category,
                                        selectedWardrobe.subCategory
                                    )
                                )
                            }
                        }
                    }
                    // The earlier check only rejects a list that is already at 50, while this one
                    // catches a batch that pushes it past the limit. For example, 48 existing
                    // items plus 3 images gives 51 and nothing is saved, but 48 plus 2 gives
                    // exactly 50 and is saved.
                    if (wardrobes.size > 50) {
                        ToastUtils.show("每个分类最多可添加50件衣服")
                        return@execute
                    } else {
                        // The whole list is attached to the selected entry and saved as one object
                        // before the screen closes.
                        selectedWardrobe.wardrobes = wardrobes
                        WardrobeStore.save(selectedWardrobe)
                        finish()
                    }
                }
            }
        })
    }

    override fun initData() {
        imageUris?.let { uris ->
            if (uris.isNotEmpty()) {
                findViewById<TextView>(R.id.tv_wardrobe_add_number).text = uris.size.toString()
                // The same drawable is the placeholder while the image loads and the fallback if
                // loading fails, and the image is center-cropped into the preview.
                val options =
                    RequestOptions().centerCrop().placeholder(R.mipmap.glide_error_img)
                        .error(R.mipmap.glide_error_img)
                Glide.with(this).load(uris[0]).apply(options)
                    .into(findViewById<ImageView>(R.id.iv_wardrobe_add_picture))
            }
        }
    }

    /**
     * Builds the grid as six groups. Each row whose last argument is -1 opens a group, and the
     * rows after it carry that row's first argument as their last one and are numbered from 0
     * within the group.
     */
    fun getWardrobeCategories(): List<Wardrobe> {
        val list = mutableListOf<Wardrobe>()
        //上装
        list.add(Wardrobe(0, "上装", "", -1))
        list.add(Wardrobe(0, "短袖", "", 0))
        list.add(Wardrobe(1, "长袖", "", 0))
        list.add(Wardrobe(2, "卫衣", "", 0))
        list.add(Wardrobe(3, "毛衣", "", 0))
        list.add(Wardrobe(4, "秋衣", "", 0))
        list.add(Wardrobe(5, "其他", "", 0))

        //下装
        list.add(Wardrobe(1, "下装", "", -1))
        list.add(Wardrobe(0, "短下装", "", 1))
        list.add(Wardrobe(1, "长裤", "", 1))
        list.add(Wardrobe(2, "长裙", "", 1))
        list.add(Wardrobe(3, "棉裤", "", 1))
        list.add(Wardrobe(4, "其他", "", 1))

        //套装
        list.add(Wardrobe(2, "套装", "", -1))
        list.add(Wardrobe(0, "夏装套装", "", 2))
        list.add(Wardrobe(1, "长袖连衣裙", "", 2))
        list.add(Wardrobe(2, "秋装套装", "", 2))
        list.add(Wardrobe(3, "冬装套装", "", 2))

        //外套
        list.add(Wardrobe(3, "外套", "", -1))
        list.add(Wardrobe(0, "薄外套", "", 3))
        list.add(Wardrobe(1, "厚外套", "", 3))
        list.add(Wardrobe(2, "羽绒服", "", 3))

        //配饰
        list.add(Wardrobe(4, "配饰", "", -1))
        list.add(Wardrobe(0, "包包", "", 4))
        list.add(Wardrobe(1, "围巾", "", 4))
        list.add(Wardrobe(2, "毛呢帽", "", 4))
        list.add(Wardrobe(3, "鸭舌帽", "", 4))
        list.add(Wardrobe(4, "其他", "", 4))

        //鞋子
        list.add(Wardrobe(5, "鞋子", "", -1))
        list.add(Wardrobe(0, "帆布鞋", "", 5))
        list.add(Wardrobe(1, "马丁靴", "", 5))
        list.add(Wardrobe(2, "凉拖鞋", "", 5))
        list.add(Wardrobe(3, "运动鞋", "", 5))
        list.add(Wardrobe(4, "其他", "", 5))
        return list
    }

}
