/*
 * Binds one catalog filter tile backed by a Sections entry. It shows the section name and icon,
 * and a tap opens FranchiseResultActivity in filter mode with the section id and name. The icon
 * loads through Glide from the section's icon URL. While loading, it shows a placeholder drawable
 * that errorLoad picks from the section name.
 */
package ru.galrivik.franchising.viewholders.catalog

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.galrivik.franchising.FranchiseResultActivity
import ru.galrivik.franchising.GlideApp
import ru.galrivik.franchising.R
import ru.galrivik.franchising.adapters.tags.ResultTags
import ru.galrivik.franchising.models.ItemModel
import ru.galrivik.franchising.models.home.Sections
import ru.galrivik.franchising.presenters.CatalogPresenter
import ru.galrivik.franchising.viewholders.ItemFillable

class CatalogFiltersListViewHolder(itemView: View, presenter: CatalogPresenter) : RecyclerView.ViewHolder(itemView), ItemFillable {


    val filterName = itemView.findViewById<TextView>(R.id.catalog_filer_new)
    val filterImage = itemView.findViewById<ImageView>(R.id.catalog_filer_image)



    override fun fill(item: Any?) {
        if(item is ItemModel) {
            val data =item.data
            if(data is Sections) {
                filterName.text = data.name
                // Logs the icon URL under the tag Model_icon on every bind.
                Log.d("Model_icon",data.icon)
                // If the load fails, Glide tries the same address with ".png" appended. For
                // example, ".../new" becomes ".../new.png".
                GlideApp.with(filterImage.context).load(data.icon).error(data.icon + ".png").placeholder(errorLoad(data.name)).into(filterImage)
                itemView.setOnClickListener {
                    itemView.context.startActivity(Intent(itemView.context, FranchiseResultActivity::class.java).apply {
                        putExtra("resType", ResultTags.FILTERS.type)
                        putExtra("data", data.id)
                        putExtra("title", data.name)
                    })
                }
            }
        }
    }

    // Picks the placeholder icon by the section name
    private fun errorLoad(name:String):Int
    {
        // Names are compared by exact string equality against resources. Any name other than the
        // new_franchises or sale_franch strings gets error_icon.
        when {
            name == filterImage.context.resources.getString(R.string.new_franchises) -> return R.drawable.ic_catalog_new
            name == filterImage.context.resources.getString(R.string.sale_franch) -> return R.drawable.ic_catalog_sale
            name == filterImage.context.resources.getString(R.string.new_franchises) -> return  R.drawable.ic_catalog_cheaper
            name == filterImage.context.resources.getString(R.string.sale_franch) -> return R.drawable.ic_catalog_feedbacks
            else -> return R.drawable.error_icon
        }
    }

}
