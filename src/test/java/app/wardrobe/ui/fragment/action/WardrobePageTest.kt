/*
 * Seeds WardrobeStore with groups in categories 0, 2 and 7, opens MainActivity at page index 1 and
 * takes the WardrobeFragment from main_container. The six tabs match the six indicators in order,
 * so a tab's index in tabs is the index of the indicator expected to be visible. Each action idles
 * the main looper for 600 ms before asserting. list() measures and lays out the RecyclerView at
 * 900 by 1600, so view holders exist for position lookups.
 */
package app.wardrobe.ui.fragment.action

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.wardrobe.common.tools.store.WardrobeStore
import com.client.feature.launch.MainActivity
import com.pelrano.xnv.ourd.robe.Wardrobe
import com.tj.battery.gldc.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WardrobePageTest {
    private val tabs = intArrayOf(
        R.id.tv_wardrobe_shangyi, R.id.tv_wardrobe_xiazhuang, R.id.tv_wardrobe_taozhuang,
        R.id.tv_wardrobe_waitao, R.id.tv_wardrobe_peishi, R.id.tv_wardrobe_xiezi
    )
    private val indicators = intArrayOf(
        R.id.iv_wardrobe_shangyi, R.id.iv_wardrobe_xiazhuang, R.id.iv_wardrobe_taozhuang,
        R.id.iv_wardrobe_waitao, R.id.iv_wardrobe_peishi, R.id.iv_wardrobe_xiezi
    )
    private lateinit var page: WardrobeFragment

    /**
     * Builds one group for a category and sub value, holding one item per path, with each item's
     * id set to its index; group(2, 0, "/t0", "/t2") gives items 0 and 1.
     */
    private fun group(category: Int, sub: Int, vararg paths: String) = Wardrobe(sub, "g", "", category).apply {
        paths.forEachIndexed { i, p -> wardrobes.add(Wardrobe(i, "", p, category, sub)) }
    }

    @Before
    fun openPage() {
        // Category 2 gets two groups, sub 0 then sub 1, so its tab should list /t0, /t2 and then
        // /t1.
        WardrobeStore.save(group(0, 1, "/a0", "/a1"))
        WardrobeStore.save(group(2, 0, "/t0", "/t2"))
        WardrobeStore.save(group(2, 1, "/t1"))
        WardrobeStore.save(group(7, 0, "/x0"))
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("index", 1)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        idle()
        page = activity.supportFragmentManager.findFragmentById(R.id.main_container) as WardrobeFragment
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))

    /**
     * Reads the adapter's data rather than views, so items off screen still count.
     */
    private fun shown() = (list().adapter as WardrobeItemAdapter).data.map { it.content }

    private fun list() = page.requireView().findViewById<RecyclerView>(R.id.rv_wardrobe).apply {
        measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        layout(0, 0, 900, 1600)
    }

    private fun click(id: Int) {
        page.requireView().findViewById<View>(id).performClick()
        idle()
    }

    private fun visibleIndicators() = indicators.indices.filter {
        page.requireView().findViewById<View>(indicators[it]).visibility == View.VISIBLE
    }

    @Test
    fun taozhuangTabShowsCategoryTwoItems() {
        assertEquals(listOf("/a0", "/a1"), shown())
        click(R.id.tv_wardrobe_taozhuang)
        // Both category 2 groups are listed, with sub 0's items first.
        assertEquals(listOf("/t0", "/t2", "/t1"), shown())
        assertEquals(listOf(2), visibleIndicators())
    }

    @Test
    fun eachTabLeavesOnlyItsIndicatorAndMarksItself() {
        for (i in tabs.indices) {
            click(tabs[i])
            assertEquals(listOf(i), visibleIndicators())
            assertEquals(listOf(i), tabs.indices.filter { page.requireView().findViewById<View>(tabs[it]).isSelected })
        }
    }

    @Test
    fun itemClickSelectsItsPath() {
        // On the first tab, position 1 holds /a1.
        list().findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        assertEquals("/a1", page.selectedItem)
        assertTrue(list().findViewHolderForAdapterPosition(1)!!.itemView.isSelected)
    }

    @Test
    fun deleteRemovesItemFromStoreAndList() {
        click(R.id.tv_wardrobe_taozhuang)
        // A long press opens the fragment's dialog, which holds the delete button.
        list().findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        idle()
        page.getDialog()!!.findViewById<View>(R.id.tv_wardrobe_delete).performClick()
        idle()
        assertEquals(listOf("/t2", "/t1"), shown())
        val stored = WardrobeStore.getWardrobes().flatMap { it.wardrobes }.map { it.content }
        // The other items stay in the store; the list is sorted because only membership is
        // checked.
        assertEquals(listOf("/a0", "/a1", "/t1", "/t2", "/x0"), stored.sorted())
    }

    @Test
    fun categoryWithoutGroupsShowsEmptyList() {
        click(R.id.tv_wardrobe_xiezi)
        // No seeded group matches the last tab, so the list is empty instead of keeping the
        // previous tab's items.
        assertEquals(emptyList<String>(), shown())
    }
}
