/*
 * Shows feedback entries, each one in a CatalogFeedsListViewHolder built from the feeds list
 * layout and holding the shared CatalogPresenter. Storage, refresh and viewType reporting are
 * inherited from BaseAdapter. Because onCreateViewHolder ignores viewType, every row gets this
 * single holder kind, whatever type its item reports.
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
import ru.galrivik.franchising.viewholders.catalog.CatalogFeedsListViewHolder

class CatalogFeedsListAdapter(
    val presenter: CatalogPresenter,
) : BaseAdapter<ItemModel>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CatalogFeedsListViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.franchise_new_catalog_feeds_list,
                    parent,
                    false
                ),
            presenter,
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only ItemFillable holders get the item at this position; other holders stay as inflated.
        if (holder is ItemFillable)
            holder.fill(data[position])
    }
}
