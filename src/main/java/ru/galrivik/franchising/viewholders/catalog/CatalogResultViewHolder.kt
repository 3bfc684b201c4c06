/*
 * Holds a showcase row and its nested grid, whose single adapter is made once per holder with the
 * presenter. When an item carries a JSONObject, fill converts it with convertBlock to HomeResults,
 * shows its title and passes the franchises to the adapter as new ItemModels. Items of any other
 * shape leave the title and the grid's data as they were.
 */
package ru.galrivik.franchising.viewholders.catalog

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONObject
import ru.galrivik.franchising.R
import ru.galrivik.franchising.adapters.catalog.CatalogResultListAdapter
import ru.galrivik.franchising.models.ItemModel
import ru.galrivik.franchising.models.home.HomeResults
import ru.galrivik.franchising.presenters.CatalogPresenter
import ru.galrivik.franchising.tools.convertBlock
import ru.galrivik.franchising.viewholders.ItemFillable

/**
 * Binds the showcase block: its title, and its franchises in the nested grid.
 */
class CatalogResultViewHolder(itemView: View, presenter: CatalogPresenter) : RecyclerView.ViewHolder(itemView), ItemFillable {
    val title: TextView = itemView.findViewById(R.id.result_title)
    val recyclerView: RecyclerView = itemView.findViewById(R.id.result_list)
    val adapter = CatalogResultListAdapter(presenter)

    override fun fill(item: Any?) {
        // Done before the type checks, so the grid has its adapter even when the item holds no
        // block.
        recyclerView.adapter = adapter

        if (item is ItemModel) {
            val data = item.data
            if (data is JSONObject) {
                val results = convertBlock(data, HomeResults::class.java)
                title.text = results.block_title
                val tmp = ArrayList<ItemModel>()
                for (issue in results.items) {
                    // Each franchise is wrapped as ItemModel(0, issue, issue.id) for the nested
                    // adapter; a block with no items gives an empty list.
                    tmp.add(ItemModel(0, issue, issue.id))
                }
                adapter.stockData(tmp)
            }
        }
    }
}
