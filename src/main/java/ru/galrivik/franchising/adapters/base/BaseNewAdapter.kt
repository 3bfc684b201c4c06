/*
 * Uses the same list-and-refresh scheme as BaseAdapter, but is fixed to FrItem entries and has no
 * getItemViewType. RecyclerView's default type 0 therefore applies to every row, and each row gets
 * a BaseVH over the banner layout. The data property is a val, so callers change its contents only
 * through stockData, which replaces everything, and addData, which appends; both trigger a full
 * refresh.
 */
package ru.galrivik.franchising.adapters.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.galrivik.franchising.R
import ru.galrivik.franchising.network.model.fromCategory.FrItem
import ru.galrivik.franchising.viewholders.ItemFillable
import ru.galrivik.franchising.viewholders.base.BaseVH

open class BaseNewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val data = mutableListOf<FrItem>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BaseVH(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.banner, parent, false)
        )

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only holders implementing ItemFillable receive the FrItem at this position; any other
        // holder keeps its inflated content.
        if (holder is ItemFillable)
            holder.fill(data[position])
    }

    override fun getItemCount() = data.size

    fun stockData(list: List<FrItem>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }
    fun addData(list: List<FrItem>) {
        data.addAll(list)
        notifyDataSetChanged()
    }
}
