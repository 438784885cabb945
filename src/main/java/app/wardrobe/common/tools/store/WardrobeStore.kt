package app.wardrobe.common.tools.store

import com.battery.core.app.App
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pelrano.xnv.ourd.robe.Wardrobe
import java.io.File

/** Keeps the wardrobe groups (category, subcategory and its items) in a file of the app's storage. */
object WardrobeStore {
    private val file get() = File(App.context.filesDir, "wardrobes.json")

    fun getWardrobes(): ArrayList<Wardrobe> =
        if (file.exists()) Gson().fromJson(file.readText(), object : TypeToken<ArrayList<Wardrobe>>() {}.type)
        else ArrayList()

    fun loadAll(): ArrayList<Wardrobe> = getWardrobes()

    /** Replaces the stored group of the same category and subcategory where it stands, or adds it at the end. */
    fun save(group: Wardrobe) {
        val groups = getWardrobes()
        val at = groups.indexOfFirst { it.category == group.category && it.subCategory == group.subCategory }
        if (at < 0) groups.add(group) else groups[at] = group
        file.writeText(Gson().toJson(groups))
    }

    /** Saves the group whose item was removed. */
    fun delete(group: Wardrobe) = save(group)
}
