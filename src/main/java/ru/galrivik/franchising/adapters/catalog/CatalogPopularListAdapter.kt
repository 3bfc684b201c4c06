/*
 * Shows popular catalog entries, each one in a CatalogPopularListViewHolder built from its list
 * item layout and holding the shared CatalogPresenter. The list, stockData and addData come from
 * BaseAdapter. Whatever viewType an item reports, onCreateViewHolder always builds this one holder
 * kind.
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
import ru.galrivik.franchising.viewholders.catalog.CatalogPopularListViewHolder

class CatalogPopularListAdapter(
    val presenter: CatalogPresenter,
) : BaseAdapter<ItemModel>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CatalogPopularListViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.franchise_new_catalog_populat_list_item,
                    parent,
                    false
                ),
            presenter,
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Same rule as BaseAdapter: only holders implementing ItemFillable receive the ItemModel
        // at this position.
        if (holder is ItemFillable)
            holder.fill(data[position])
    }
}
