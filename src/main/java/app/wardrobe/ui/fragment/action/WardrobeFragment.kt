/*
 * Shows the wardrobe as six category tabs over a grid of items, reloading every record from
 * WardrobeStore on each resume. updateWardrobes groups the records by category into typeLists, and
 * getTypeList copies one category into the shared itemList, which the adapter and both item
 * listeners index by position. A tab tap first marks that tab in TabSelector and then runs the
 * tab's handler. The handler refills the list, shows one of the six indicator images and redraws
 * the grid. The add button opens the permission prompt, and launchRequest keeps one action per
 * request code in requests, which onActivityResult runs once.
 */
package app.wardrobe.ui.fragment.action

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.app.util.click.ClickBinder
import app.common.util.click.ClickUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import app.wardrobe.common.tools.store.WardrobeStore
import com.battery.core.app.App
import com.pelrano.xnv.ourd.robe.Wardrobe
import com.tj.battery.gldc.R

/**
 * 衣橱：分类切换与装扮选择
 */
class WardrobeFragment : Fragment() {

    /**
     * Null until an item is clicked; the item click handler then stores that item's content here.
     */
    var selectedItem: Any? = null
        /**
         * Only code inside WardrobeFragment, including its nested handlers, can assign this; other
         * classes can only read it.
         */
        private set

    /**
     * 装扮列表
     */
    private val itemList = arrayListOf<Wardrobe>()

    /**
     * 各分类的装扮
     */
    private val typeLists = mutableMapOf<Int, List<Wardrobe>>()

    /**
     * 装扮列表的适配器
     */
    private var itemAdapter: WardrobeItemAdapter? = null

    /**
     * 取出某一分类的装扮，作为当前列表
     */
    private fun getTypeList(type: Int): List<Wardrobe> {
        // The same list is cleared and refilled, so itemList always holds the current tab's items
        // and click positions index into it. An unknown type gives an empty list.
        itemList.clear()
        itemList.addAll(typeLists[type].orEmpty())
        // Returns the shared itemList itself rather than a new list, so each call replaces the
        // contents that earlier callers received.
        return itemList
    }

    private fun refreshList() {
        // Called after setList in each tab handler so the new items are redrawn.
        itemAdapter?.notifyDataSetChanged()
    }

    /**
     * The click body for tab 0. onViewCreated marks the tab in the selector before calling it.
     */
    class ShangyiTabHandler(private val fragment: WardrobeFragment) : ClickUtils.OnClickCallback {
        override fun onClick() {
            // requireActivity and requireView throw if the fragment is no longer attached when the
            // click arrives.
            val activity = fragment.requireActivity()
            ClickBinder.bind(activity) {
                // Type 0 fills the list; only the shangyi indicator stays visible.
                fragment.itemAdapter?.setList(fragment.getTypeList(0))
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

    /**
     * Handles tab 5 by passing itself to XieziTabAction, which reaches the fragment through the
     * public fragment property, selects tab 5, shows only the xiezi indicator and ends with
     * updateWardrobe.
     */
    class XieziTabHandler(val fragment: WardrobeFragment) : ClickUtils.OnClickCallback {
        override fun onClick() {
            val activity = fragment.requireActivity()
            ClickBinder.bind(activity, XieziTabAction(this))
        }
    }

    /**
     * Handles tab 4 inline like ShangyiTabHandler, filling the adapter straight from type 4
     * instead of from the selector's index.
     */
    class PeishiTabHandler(private val fragment: WardrobeFragment) : ClickUtils.OnClickCallback {
        override fun onClick() {
            val activity = fragment.requireActivity()
            ClickBinder.bind(activity) {
                // Type 4 fills the list; only the peishi indicator stays visible.
                fragment.itemAdapter?.setList(fragment.getTypeList(4))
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

    /**
     * Stores the tapped item's content as selectedItem and highlights that row in the adapter.
     */
    class WardrobeItemClickHandler(private val fragment: WardrobeFragment) : OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            val activity = fragment.requireActivity()
            ClickBinder.bind(activity) {
                // The position is read against itemList, so it only matches while the list still
                // holds the tab that was clicked.
                fragment.selectedItem = fragment.itemList[position].content

                // 标记选中项
                fragment.itemAdapter?.selectPosition(position)
            }
        }
    }

    /**
     * The record list last passed to updateWardrobes; wardrobeList returns this same instance.
     */
    private var wardrobes = ArrayList<Wardrobe>()
    /**
     * Kept for other classes through getDialog and setDialog; nothing in this class shows it.
     */
    private var wardrobeDialog: WardrobeDialog? = null
    /**
     * Empty until onViewCreated. A tab's index in this list is the category type its tap loads,
     * e.g. index 4 for peishi.
     */
    private var tabs = listOf<TextView>()
    /**
     * Null before onViewCreated, and then updateWardrobe and the long-click listener fall back to
     * type 0.
     */
    private var selector: TabSelector? = null
    /**
     * Pending actions keyed by request code. Each one runs at most once, because onActivityResult
     * removes it before invoking it.
     */
    private val requests = mutableMapOf<Int, () -> Unit>()

    /** Marks one tab view selected; its index is the category the list shows. */
    class TabSelector(private val tabs: List<View>) {
        // Starts at 0. It becomes -1 when selectTab gets a view that is not in tabs, such as null
        // from tabOf(9), and then updateWardrobe looks up typeLists[-1].
        var selected = 0
            private set

        // Sets isSelected true on the matching view and false on all the others, so at most one
        // tab appears selected.
        fun selectTab(tab: View?) {
            selected = tabs.indexOf(tab)
            tabs.forEach { it.isSelected = it == tab }
        }

        // An alias of selectTab, called by WaitaoTabHandler.
        fun select(tab: View?) = selectTab(tab)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_wardrobe, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This order fixes the tab indexes 0 to 5, and the handlers list, tabOf and the category
        // types all depend on it.
        tabs = listOf(
            R.id.tv_wardrobe_shangyi, R.id.tv_wardrobe_xiazhuang, R.id.tv_wardrobe_taozhuang,
            R.id.tv_wardrobe_waitao, R.id.tv_wardrobe_peishi, R.id.tv_wardrobe_xiezi
        ).map { view.findViewById(it) }
        // Tab 0 starts selected, so a new view first shows type 0.
        selector = TabSelector(tabs).apply { selectTab(tabs[0]) }
        // This list lines up with tabs by index: handlers[i] runs when tabs[i] is tapped.
        val handlers = listOf(
            ShangyiTabHandler(this)::onClick, XiazhuangTabHandler(this)::onClick,
            TaozhuangTabHandler(this)::onClick, WaitaoTabHandler(this)::onClick,
            PeishiTabHandler(this)::onClick, XieziTabHandler(this)::onClick
        )
        // Tabs 0 and 4 fill the list without the selector, so each tap marks its tab first.
        tabs.forEachIndexed { i, tab -> App.onClick(tab) { selector?.selectTab(tab); handlers[i]() } }
        App.onClick(view.findViewById(R.id.tv_wardrobe_refresh), RefreshTabHandler(this)::onClick)
        App.onClick(view.findViewById(R.id.iv_wardrobe_add)) {
            // PermissionHandler wraps this fragment and acts as the prompt's callback.
            PermissionPrompt(requireActivity(), PermissionHandler(this)).show()
        }
        // The adapter is created only here, so until then every itemAdapter?. call is skipped,
        // though getTypeList still refills itemList.
        itemAdapter = WardrobeItemAdapter().apply {
            setOnItemClickListener(WardrobeItemClickHandler(this@WardrobeFragment))
            setOnItemLongClickListener { _, _, position ->
                WardrobeItemAction(this@WardrobeFragment)(selector?.selected ?: 0, itemList[position])
                true
            }
        }
        view.findViewById<RecyclerView>(R.id.rv_wardrobe).apply {
            // Three items per row.
            layoutManager = GridLayoutManager(context, 3)
            adapter = itemAdapter
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first, so the grid is filled from the store after
        // onViewCreated.
        refreshTabs()
    }

    fun tabSelector(): TabSelector? = selector
    fun getTabSelector() = tabSelector()
    /**
     * Gives null for indexes outside 0 to 5. getTabSelector and resolveTab are plain aliases of
     * tabSelector and tabOf.
     */
    fun tabOf(n: Int): View? = tabs.getOrNull(n)
    fun resolveTab(n: Int) = tabOf(n)

    fun updateWardrobe() {
        // Loads the selector's category, e.g. after a tap on waitao, selected is 3 and
        // typeLists[3] fills the grid.
        itemAdapter?.setList(getTypeList(selector?.selected ?: 0))
        refreshList()
    }

    fun refreshPage() = updateWardrobe()

    /**
     * Order matters: typeLists must be rebuilt from the store before updateWardrobe copies from
     * it.
     */
    fun refreshTabs() {
        updateWardrobes(WardrobeStore.loadAll())
        updateWardrobe()
    }

    fun wardrobeList(): ArrayList<Wardrobe> = wardrobes

    fun updateWardrobes(list: ArrayList<Wardrobe>) {
        wardrobes = list
        // Cleared first, so a category missing from the new list ends up empty instead of keeping
        // old items.
        typeLists.clear()
        // Records that share a category are merged by flattening their wardrobes, e.g. two
        // category-1 records holding 2 and 3 items give typeLists[1] five items.
        list.groupBy { it.category }.forEach { (type, groups) -> typeLists[type] = groups.flatMap { it.wardrobes } }
    }

    fun getDialog(): WardrobeDialog? = wardrobeDialog
    fun setDialog(dialog: WardrobeDialog?) {
        wardrobeDialog = dialog
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs and drops the action stored under this code whatever the result code is; codes with
        // no stored action do nothing.
        requests.remove(requestCode)?.invoke()
    }

    companion object {
        /** Opens the app's details settings; action runs when that screen returns. */
        fun launchRequest(fragment: WardrobeFragment, requestCode: Int, action: () -> Unit) {
            // Stored before the activity starts, so the action is in place when the result
            // arrives. A second request with the same code replaces the first action.
            fragment.requests[requestCode] = action
            // Builds a package-scheme URI naming this app, which the details settings screen takes
            // as its target.
            val uri = Uri.fromParts("package", fragment.requireContext().packageName, null)
            fragment.startActivityForResult(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri), requestCode)
        }
    }
}
