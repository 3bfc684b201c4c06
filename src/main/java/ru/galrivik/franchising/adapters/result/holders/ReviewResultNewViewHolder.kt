/*
 * Holds a result-list row that has no per-item data; fill ignores its item and leaves the view as
 * inflated.
 */
package ru.galrivik.franchising.adapters.result.holders

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import ru.galrivik.franchising.viewholders.ItemFillable

class ReviewResultNewViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), ItemFillable {
    override fun fill(item: Any?) {
    }
}
