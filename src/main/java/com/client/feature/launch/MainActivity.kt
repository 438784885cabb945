/*
 * Hosts three page fragments in one container under the tags page0 to page2 and switches between
 * them with show and hide. The first page comes from the saved state if there is one, otherwise
 * from the intent's index extra, otherwise 0. The power and mine tabs open separate activities
 * instead of pages.
 */
package com.client.feature.launch

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.ui.feature.main.display.hairstyle.HairstyleFragment
import app.wardrobe.ui.fragment.action.WardrobeFragment
import com.battery.core.app.App
import com.pelrano.xnv.ourd.mnie.MineActivity
import com.pelvalix.app.ui.hosed.HomeFragment
import com.teltator.saver.page.hosed.PowerModeActivity
import com.tj.battery.gldc.R

/** The main screen: the home, wardrobe and hairstyle pages, picked by the "index" extra and the tab row. */
class MainActivity : AppCompatActivity() {
    private val tabs = intArrayOf(R.id.tv_tab_home, R.id.tv_tab_wardrobe, R.id.tv_tab_hairstyle)
    /**
     * The index of the visible page, written to the saved state so recreation reopens it.
     */
    private var shown = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        tabs.forEachIndexed { index, id -> App.onClick(findViewById(id)) { showPage(index) } }
        App.onClick(findViewById(R.id.tv_tab_power)) { startActivity(Intent(this, PowerModeActivity::class.java)) }
        App.onClick(findViewById(R.id.tv_tab_mine)) { startActivity(Intent(this, MineActivity::class.java)) }
        // After recreation the fragment manager has already restored the tagged pages, so showPage
        // finds and reuses them instead of adding new ones.
        showPage(savedInstanceState?.getInt("index") ?: intent.getIntExtra("index", 0))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("index", shown)
    }

    /** Each page is created once and kept: the chosen one shows, the others are hidden. */
    fun showPage(index: Int) {
        shown = index
        val transaction = supportFragmentManager.beginTransaction()
        tabs.indices.forEach { i ->
            val page = supportFragmentManager.findFragmentByTag("page$i")
            when {
                // A page is created only the first time it is chosen, e.g. a first showPage(2)
                // after showPage(0) adds page2 and hides page0.
                i == index && page == null -> transaction.add(R.id.main_container, newPage(i), "page$i")
                i == index -> transaction.show(page!!)
                page != null -> transaction.hide(page)
            }
        }
        // commitNow applies the changes at once, so the next showPage finds these tags.
        transaction.commitNow()
        // An index outside 0 to 2 matches no page, so every page is hidden and no tab is marked.
        tabs.forEachIndexed { i, id -> findViewById<TextView>(id).isSelected = i == index }
    }

    /**
     * Reached only for indexes 0 to 2, where 0 gives HomeFragment.
     */
    private fun newPage(index: Int): Fragment = when (index) {
        1 -> WardrobeFragment()
        2 -> HairstyleFragment()
        else -> HomeFragment()
    }
}
