/*
 * Shows catalog category entries, each one in a CatalogCategoriesListViewHolder built from the
 * category list item layout and given the shared CatalogPresenter. The list, stockData, addData
 * and the per-item viewType come from BaseAdapter. This adapter ignores viewType, so every row
 * gets the same holder.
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
import ru.galrivik.franchising.viewholders.catalog.CatalogCategoriesListViewHolder

class CatalogCategoryListAdapter(
    val presenter: CatalogPresenter,
) : BaseAdapter<ItemModel>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CatalogCategoriesListViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.franchise_new_catalog_category_list_item,
                    parent,
                    false
                ),
            presenter,
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Same rule as BaseAdapter: only ItemFillable holders receive the ItemModel at this
        // position.
        if (holder is ItemFillable)
            holder.fill(data[position])
    }
}
