package com.pelrano.xnv.ourd.robe

/**
 * One wardrobe entry: a category header (category -1), a subcategory group holding its items in
 * wardrobes, or an item whose content is the image path. subCategory defaults to the id, so a
 * subcategory entry of the category list names its own group.
 */
data class Wardrobe(
    val id: Int,
    val name: String,
    val content: String,
    val category: Int,
    val subCategory: Int = id,
    var wardrobes: ArrayList<Wardrobe> = ArrayList(),
) {
    val typeId: Int get() = category
    val subId: Int get() = subCategory
    val parentTypeId: Int get() = category
}

