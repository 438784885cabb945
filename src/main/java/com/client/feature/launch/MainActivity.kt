package com.client.feature.launch

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.ui.feature.main.display.hairstyle.FunctionalDisplayFragment
import app.wardrobe.ui.fragment.action.FunctionBase
import com.battery.core.app.App
import com.pelrano.xnv.ourd.mnie.MineActivity
import com.pelvalix.app.ui.hosed.HomeFragment
import com.teltator.saver.page.hosed.PowerModeActivity
import com.tj.battery.gldc.R

/** The main screen: the home, wardrobe and hairstyle pages, picked by the "index" extra and the tab row. */
class MainActivity : AppCompatActivity() {
    private val tabs = intArrayOf(R.id.tv_tab_home, R.id.tv_tab_wardrobe, R.id.tv_tab_hairstyle)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        tabs.forEachIndexed { index, id -> App.onClick(findViewById(id)) { showPage(index) } }
        App.onClick(findViewById(R.id.tv_tab_power)) { startActivity(Intent(this, PowerModeActivity::class.java)) }
        App.onClick(findViewById(R.id.tv_tab_mine)) { startActivity(Intent(this, MineActivity::class.java)) }
        if (savedInstanceState == null) showPage(intent.getIntExtra("index", 0))
    }

    fun showPage(index: Int) {
        val page: Fragment = when (index) {
            1 -> FunctionBase()
            2 -> FunctionalDisplayFragment()
            else -> HomeFragment()
        }
        supportFragmentManager.beginTransaction().replace(R.id.main_container, page).commitNow()
        tabs.forEachIndexed { i, id -> findViewById<TextView>(id).isSelected = i == index }
    }
}
