/*
 * Shows catalog filter entries, each one in a CatalogFiltersListViewHolder over the filters layout
 * and holding the shared CatalogPresenter. BaseAdapter supplies the list and its refresh methods.
 * Item viewType is ignored here, so every row uses the same holder.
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
import ru.galrivik.franchising.viewholders.catalog.CatalogFiltersListViewHolder

class CatalogFiltersListAdapter(val presenter: CatalogPresenter) : BaseAdapter<ItemModel>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CatalogFiltersListViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.franchise_new_catalog_filters,parent,false),presenter)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Binding passes the ItemModel at this position only to holders implementing ItemFillable.
        if (holder is ItemFillable)
            holder.fill(data[position])
    }
}
