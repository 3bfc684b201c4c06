/*
 * Fills a nested popular list through a CatalogPopularListAdapter built with the presenter. fill
 * attaches that adapter and stocks it with eight fixed ItemModel entries whose data is a bare Any.
 * Because nothing depends on the input, every bind produces the same eight entries.
 */
package ru.galrivik.franchising.viewholders.catalog

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.galrivik.franchising.R
import ru.galrivik.franchising.adapters.catalog.CatalogPopularListAdapter
import ru.galrivik.franchising.models.ItemModel
import ru.galrivik.franchising.presenters.CatalogPresenter
import ru.galrivik.franchising.viewholders.ItemFillable

class CatalogPopularViewHolder(itemView: View, presenter: CatalogPresenter) : RecyclerView.ViewHolder(itemView), ItemFillable {
    val recyclerView: RecyclerView = itemView.findViewById(R.id.popular_list)
    val adapter = CatalogPopularListAdapter(presenter)

    override fun fill(item: Any?) {
        // The same adapter instance, created once per holder, is re-attached on each bind.
        recyclerView.adapter = adapter

        // Placeholder entries; the item passed in is not used
        val tmp = mutableListOf(
            ItemModel(1, Any(), 0),
            ItemModel(1, Any(), 0),
            ItemModel(1, Any(), 0),
            ItemModel(1, Any(), 0),
            ItemModel(1, Any(), 0),
            ItemModel(1, Any(), 0),
            ItemModel(1, Any(), 0),
            ItemModel(1, Any(), 0))
        // A fresh list of entries is handed over on every bind.
        adapter.stockData(tmp)
    }
}
