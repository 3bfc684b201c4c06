/*
 * Fills a shop row from an ItemModel whose data is a Shop, putting its city into the view with id
 * shop_name and its address into shop_address.
 */
package ru.galrivik.franchising.viewholders.catalog

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.galrivik.franchising.R
import ru.galrivik.franchising.models.ItemModel
import ru.galrivik.franchising.models.Shop
import ru.galrivik.franchising.presenters.CatalogPresenter
import ru.galrivik.franchising.viewholders.ItemFillable

/**
 * Binds one shop: its city and address.
 */
class CatalogShopListViewHolder(itemView: View, presenter: CatalogPresenter) : RecyclerView.ViewHolder(itemView), ItemFillable {
    val city: TextView = itemView.findViewById(R.id.shop_name)
    val address: TextView = itemView.findViewById(R.id.shop_address)

    override fun fill(item: Any?) {
        // Any other item leaves both views untouched, so a recycled row keeps the text of the shop
        // it showed before.
        if (item is ItemModel) {
            val data = item.data
            if (data is Shop) {
                city.text = data.city
                address.text = data.address
            }
        }
    }
}
