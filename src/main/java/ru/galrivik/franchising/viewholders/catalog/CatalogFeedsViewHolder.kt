/*
 * Hosts the reviews section. Fill converts the item's JSON block into HomeReviews and wraps each
 * review as an ItemModel for CatalogFeedsListAdapter. It also sets the "more" text to open the
 * full list. That link opens FranchiseResultActivity in filter mode with the fixed filter key
 * "reviews" and a fixed Russian title.
 */
package ru.galrivik.franchising.viewholders.catalog

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONObject
import ru.galrivik.franchising.FranchiseResultActivity
import ru.galrivik.franchising.R
import ru.galrivik.franchising.adapters.catalog.CatalogFeedsListAdapter
import ru.galrivik.franchising.adapters.tags.ResultTags
import ru.galrivik.franchising.models.ItemModel
import ru.galrivik.franchising.models.home.HomeReviews
import ru.galrivik.franchising.presenters.CatalogPresenter
import ru.galrivik.franchising.tools.convertBlock
import ru.galrivik.franchising.viewholders.ItemFillable

class CatalogFeedsViewHolder(itemView: View, presenter: CatalogPresenter) : RecyclerView.ViewHolder(itemView), ItemFillable {

    val adapter: CatalogFeedsListAdapter = CatalogFeedsListAdapter(presenter)
    val recyclerView: RecyclerView = itemView.findViewById(R.id.feeds_list)

    override fun fill(item: Any?) {
        recyclerView.adapter = adapter
        val items: MutableList<ItemModel> = mutableListOf()
        if (item is ItemModel) {
            val data = item.data
            if (data is JSONObject) {
                val reviews = convertBlock(data , HomeReviews::class.java)
                reviews.items.forEach {
                    items.add(ItemModel(0, it, 0))
                }
            }
        }
        // This runs for any input, so an item without a JSONObject empties the nested list.
        adapter.stockData(items)
        // The view is looked up again on each fill rather than kept in a field. The listener does
        // not depend on the bound item.
        itemView.findViewById<TextView>(R.id.feeds_more).setOnClickListener { _ ->
            itemView.context.startActivity(Intent(itemView.context, FranchiseResultActivity::class.java).apply {
                putExtra("resType", ResultTags.FILTERS.type)
                putExtra("data", "reviews")
                putExtra("title","Отзывы о франшизах")
            })
        }
    }

}
