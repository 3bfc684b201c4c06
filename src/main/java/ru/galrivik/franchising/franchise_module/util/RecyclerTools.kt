/*
 * Assigns a layout manager to a RecyclerView from a RecyclerViewTags code: a horizontal linear
 * list, a vertical linear list, or a two-column grid.
 */
package ru.galrivik.franchising.franchise_module.util

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.galrivik.franchising.franchise_module.tags.RecyclerViewTags

object RecyclerTools {

    fun setTypeLayoutRecyclerView(recyclerView: RecyclerView, context: Context?, type: Int) {
        // Stays null for any code other than 0, 1 or 3, and the null is still assigned, which
        // removes the view's current layout manager.
        var manager: RecyclerView.LayoutManager? = null
        if (type == RecyclerViewTags.HORIZONTAL.type) {
            manager = LinearLayoutManager(
                context, LinearLayoutManager.HORIZONTAL, false
            )
        } else if (type == RecyclerViewTags.VERTICAL.type) {
            manager = LinearLayoutManager(
                context
            )
        } else if (type == RecyclerViewTags.GRID.type) {
            // Vertical scrolling is switched off, so the two-column grid never scrolls vertically
            // by itself.
            manager = object : GridLayoutManager(
                context,
                2
            ) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        }
        recyclerView.layoutManager = manager
    }
}
