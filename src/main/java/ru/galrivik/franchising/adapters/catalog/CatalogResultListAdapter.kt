/*
 * Shows catalog result entries as small items, each one a CatalogResultListViewHolder over the
 * small result layout that holds the shared CatalogPresenter. BaseAdapter supplies storage and
 * refresh. Every row gets this holder because the requested viewType is not consulted.
 */
package ru.galrivik.franchising.adapters.catalog

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.galrivik.franchising.R
import ru.galrivik.franchising.adapters.base.BaseAdapter
import ru.galrivik.franchising.models.ItemModel
import ru.galrivik.franchising.presenters.CatalogPresenter
import ru.galrivik.franchising.viewholders.ItemFillable
import ru.galrivik.franchising.viewholders.catalog.CatalogResultListViewHolder

class CatalogResultListAdapter(val presenter: CatalogPresenter) : BaseAdapter<ItemModel>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CatalogResultListViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.franchise_new_result_small_item, parent, false),
            presenter
        )
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only ItemFillable holders are filled with the item at this position.
        if (holder is ItemFillable)
            holder.fill(data[position])
    }
}
