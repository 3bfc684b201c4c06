/*
 * Shows shop entries, each one in a CatalogShopListViewHolder built from the shop list layout and
 * holding the shared CatalogPresenter. The list, its refresh methods and viewType reporting are
 * inherited from BaseAdapter. Because viewType is ignored here, every row gets the same holder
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
import ru.galrivik.franchising.viewholders.catalog.CatalogShopListViewHolder

class CatalogShopListAdapter(
    val presenter: CatalogPresenter,
) : BaseAdapter<ItemModel>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CatalogShopListViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.franchise_new_catalog_shop_list,
                    parent,
                    false
                ),
            presenter,
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only holders implementing ItemFillable receive the ItemModel at this position; others
        // keep their inflated content.
        if (holder is ItemFillable)
            holder.fill(data[position])
    }
}
