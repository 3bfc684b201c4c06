/*
 * Integer layout codes that RecyclerTools turns into vertical, horizontal or grid layout managers.
 */
package ru.galrivik.franchising.franchise_module.tags

enum class RecyclerViewTags(val type: Int){
    VERTICAL(0),
    HORIZONTAL(1),
    GRID(3)
}
