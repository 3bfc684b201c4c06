/*
 * Holder for discount result rows; its fill binds nothing, so rows show their inflated layout
 * unchanged.
 */
package ru.galrivik.franchising.adapters.result.holders

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import ru.galrivik.franchising.viewholders.ItemFillable

class DiscountResultNewViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
    ItemFillable {

    override fun fill(item: Any?) {

    }
}
