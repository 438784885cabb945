package app.wardrobe.ui.fragment.action

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import app.app.util.click.ClickBinder
import app.common.util.click.ClickUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.pelrano.xnv.ourd.robe.SPLAMAINKP
import com.tj.battery.gldc.R

/**
 * 衣橱：分类切换与装扮选择
 */
class FunctionBase : Fragment() {

    /**
     * Null until an item is clicked; the item click handler then stores that item's content here.
     */
    var selectedItem: Any? = null
        private set

    /**
     * 装扮列表
     */
    private val itemList = arrayListOf<SPLAMAINKP>()

    /**
     * 各分类的装扮
     */
    private val typeLists = mutableMapOf<Int, List<SPLAMAINKP>>()

    /**
     * 装扮列表的适配器
     */
    private var positionScroller: PositionSelector? = null

    /**
     * 取出某一分类的装扮，作为当前列表
     */
    private fun getTypeList(type: Int): List<SPLAMAINKP> {
        // The same list is cleared and refilled, so itemList always holds the current tab's items
        // and click positions index into it. An unknown type gives an empty list.
        itemList.clear()
        itemList.addAll(typeLists[type].orEmpty())
        return itemList
    }

    private fun refreshList() {
        // Called after setList in each tab handler so the new items are redrawn.
        positionScroller?.notifyDataSetChanged()
    }

    class ShangyiTabHandler(private val fragment: FunctionBase) : ClickUtils.OnClickCallback {
        override fun onClick() {
            // requireActivity and requireView throw if the fragment is no longer attached when the
            // click arrives.
            val activity = fragment.requireActivity()
            ClickBinder.bind(activity) {
                // Type 0 fills the list; only the shangyi indicator stays visible.
                fragment.positionScroller?.setList(fragment.getTypeList(0))
                fragment.requireView().findViewById<ImageView>(R.id.iv_wardrobe_shangyi).visibility = View.VISIBLE
                fragment.requireView().findViewById<ImageView>(R.id.iv_wardrobe_xiazhuang).visibility = View.GONE
                fragment.requireView().findViewById<ImageView>(R.id.iv_wardrobe_taozhuang).visibility = View.GONE
                fragment.requireView().findViewById<ImageView>(R.id.iv_wardrobe_waitao).visibility = View.GONE
                fragment.requireView().findViewById<ImageView>(R.id.iv_wardrobe_peishi).visibility = View.GONE
                fragment.requireView().findViewById<ImageView>(R.id.iv_wardrobe_xiezi).visibility = View.GONE
                fragment.refreshList()
            }
        }
    }

    class WardrobeTabHandler(private val fragment: FunctionBase) : ClickUtils.OnClickCallback {
        override fun onClick() {
            val activity = fragment.requireActivity()
            ClickBinder.bind(activity, WardrobeTabUpdate(this))
        }
    }

    class PeishiTabHandler(private val fragment: FunctionBase) : ClickUtils.OnClickCallback {
        override fun onClick() {
            val activity = fragment.requireActivity()
            ClickBinder.bind(activity) {
                // Type 4 fills the list; only the peishi indicator stays visible.
                fragment.positionScroller?.setList(fragment.getTypeList(4))
                fragment.requireView().findViewById<ImageView>(R.id.iv_wardrobe_shangyi).visibility = View.GONE
                fragment.requireView().findViewById<ImageView>(R.id.iv_wardrobe_xiazhuang).visibility = View.GONE
                fragment.requireView().findViewById<ImageView>(R.id.iv_wardrobe_taozhuang).visibility = View.GONE
                fragment.requireView().findViewById<ImageView>(R.id.iv_wardrobe_waitao).visibility = View.GONE
                fragment.requireView().findViewById<ImageView>(R.id.iv_wardrobe_peishi).visibility = View.VISIBLE
                fragment.requireView().findViewById<ImageView>(R.id.iv_wardrobe_xiezi).visibility = View.GONE
                fragment.refreshList()
            }
        }
    }

    class WardrobeItemClickHandler(private val fragment: FunctionBase) : OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            val activity = fragment.requireActivity()
            ClickBinder.bind(activity) {
                // The position is read against itemList, so it only matches while the list still
                // holds the tab that was clicked.
                fragment.selectedItem = fragment.itemList[position].content

                // 标记选中项
                fragment.positionScroller?.selectPosition(position)
            }
        }
    }
}
