/*
 * Lists Faq entries that all use the same FAQ item layout and FaqListViewHolder, so there is a
 * single view type. The data list is public and is replaced from outside, and assigning it does
 * not notify the RecyclerView by itself. Binding passes the whole Faq object to the holder when it
 * implements ItemFillable.
 */
package ru.galrivik.franchising.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.galrivik.franchising.R
import ru.galrivik.franchising.models.Faq
import ru.galrivik.franchising.viewholders.FaqListViewHolder
import ru.galrivik.franchising.viewholders.ItemFillable

class FaqListAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var data: List<Faq> = ArrayList()
    private var recyclerView: RecyclerView? = null

    /**
     * Returns null instead of throwing when position is out of range, for example -1 or data.size.
     */
    fun getItemData(position: Int): Any? {
        return data.getOrNull(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = FaqListViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.franchises_faq_item, parent, false)
    )

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Keeps a reference to the RecyclerView this adapter is attached to.
        this.recyclerView = recyclerView
    }

    override fun onBindViewHolder(vh: RecyclerView.ViewHolder, position: Int) {
        if (vh is ItemFillable) vh.fill(data[position])
    }

    override fun getItemCount() = data.size

}
