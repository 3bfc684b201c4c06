/*
 * Integer view-type codes that FranchiseMainAdapter matches in onCreateViewHolder to choose a
 * row's layout and holder.
 */
package ru.galrivik.franchising.franchise_module.tags

enum class TypeSelectionTags(val type: Int){
    CATEGORY(0),
    SECTION(1),
    SHOW_CASE(2),
    FEEDBACK(3)
}
