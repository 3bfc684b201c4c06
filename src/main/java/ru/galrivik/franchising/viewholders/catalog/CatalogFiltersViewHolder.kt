/*
 * Turns a catalog block's JSON payload into a list of sections and hands it to a nested filter
 * list. fill attaches the adapter, which is built with the presenter. It then converts the
 * JSONObject with convertBlock into HomeSections, wraps each section in an ItemModel and passes
 * that list to stockData. Any other item leaves the adapter attached but not restocked.
 */
package ru.galrivik.franchising.viewholders.catalog

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONObject
import ru.galrivik.franchising.R
import ru.galrivik.franchising.adapters.catalog.CatalogFiltersListAdapter
import ru.galrivik.franchising.models.ItemModel
import ru.galrivik.franchising.models.home.HomeSections
import ru.galrivik.franchising.presenters.CatalogPresenter
import ru.galrivik.franchising.tools.convertBlock
import ru.galrivik.franchising.viewholders.ItemFillable

class CatalogFiltersViewHolder(itemView: View, presenter: CatalogPresenter) : RecyclerView.ViewHolder(itemView), ItemFillable {
    val recyclerView: RecyclerView? = itemView.findViewById(R.id.filter_list)
    val adapter = CatalogFiltersListAdapter(presenter)

    override fun fill(item: Any?) {
        // The adapter is attached on every fill, before the type checks, so the nested list stays
        // bound even when the item is unusable.
        recyclerView!!.adapter = adapter

        if (item is ItemModel) {
            val data = item.data
            if (data is JSONObject) {
                val items = convertBlock(data, HomeSections::class.java)
                val tmp = ArrayList<ItemModel>()
                for (section in items.items) {
                    // Each section becomes the data of a new ItemModel, with 0 in both numeric
                    // fields.
                    tmp.add(ItemModel(0, section, 0))
                }
                adapter.stockData(tmp)
            }
        }
    }
}
