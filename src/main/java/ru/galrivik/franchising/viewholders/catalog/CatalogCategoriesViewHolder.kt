/*
 * Hosts a nested list of categories. On fill it converts the item's JSON block into a HomeCategory
 * with convertBlock, wraps each entry as an ItemModel, and hands the list to its own
 * CatalogCategoryListAdapter.
 */
package ru.galrivik.franchising.viewholders.catalog

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONObject
import ru.galrivik.franchising.R
import ru.galrivik.franchising.adapters.catalog.CatalogCategoryListAdapter
import ru.galrivik.franchising.models.ItemModel
import ru.galrivik.franchising.models.home.HomeCategory
import ru.galrivik.franchising.presenters.CatalogPresenter
import ru.galrivik.franchising.tools.convertBlock
import ru.galrivik.franchising.viewholders.ItemFillable

class CatalogCategoriesViewHolder(itemView: View, presenter: CatalogPresenter) : RecyclerView.ViewHolder(itemView), ItemFillable {

    val adapter: CatalogCategoryListAdapter = CatalogCategoryListAdapter(presenter)
    val recyclerView: RecyclerView = itemView.findViewById(R.id.catalogCategoryList)


    override fun fill(item: Any?) {
        // The same adapter instance is attached again on every fill, so the nested list always
        // shows this holder's adapter.
        recyclerView.adapter = adapter
        val items: MutableList<ItemModel> = mutableListOf()
        if (item is ItemModel) {
            val data = item.data
            if (data is JSONObject) {
                val cat = convertBlock(data , HomeCategory::class.java)
                cat.items.forEach {
                    items.add(ItemModel(0, it, 0))
                }
            }
        }
        // This runs even when the item is not an ItemModel carrying a JSONObject, so such input
        // empties the nested list.
        adapter.stockData(items)
    }

}
