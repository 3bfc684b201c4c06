/*
 * Keeps a list of ItemModel items for a RecyclerView, reports each item's own viewType, and passes
 * the item at a position to any holder that implements ItemFillable. Subclasses override
 * onCreateViewHolder to choose their holders. Callers replace the list with stockData or append to
 * it with addData, and both redraw the whole list.
 */
package ru.galrivik.franchising.adapters.base

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.galrivik.franchising.R
import ru.galrivik.franchising.models.ItemModel
import ru.galrivik.franchising.viewholders.ItemFillable
import ru.galrivik.franchising.viewholders.base.BaseVH

open class BaseAdapter<T : ItemModel> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * This is a public var, so outside code can swap or change the list without any notify call;
     * nothing is redrawn until something calls a notify method.
     */
    var data = mutableListOf<T>()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemFillable)
            holder.fill(data[position])
    }

    /**
     * This is the default holder for every view type: a BaseVH over the banner layout.
     * NewFranchiseCatalogAdapter also falls back to it for types it does not match.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BaseVH(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.banner, parent, false)
        )
    }

    override fun getItemViewType(position: Int): Int {
        // Subclasses switch on this value in onCreateViewHolder, so each item decides which holder
        // displays it.
        return data[position].viewType
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun stockData(list: List<T>) {
        data.clear()
        data.addAll(list)
        // The new list is already stored in data; any exception from the refresh is caught and
        // only its message is logged, while addData has no such guard.
        try {
            notifyDataSetChanged()
        } catch (ex: Exception) {
            Log.d("tag", "stockData: ${ex.message}")
        }
    }

    fun addData(list: List<T>) {
        data.addAll(list)
        notifyDataSetChanged()
    }

}
