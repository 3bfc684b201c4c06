/*
 * Binds one category tile: it shows the category name and sets the floating button to open the
 * franchise results screen filtered by that category. Items that are not an ItemModel wrapping a
 * Category leave the views as they were. The all-franchises entry is recognised by comparing its
 * name with a string resource and gets a local icon. The icon for any other category is fetched
 * with Glide from a formatted URL.
 */
package ru.galrivik.franchising.viewholders.catalog

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import ru.galrivik.franchising.FranchiseResultActivity
import ru.galrivik.franchising.GlideApp
import ru.galrivik.franchising.R
import ru.galrivik.franchising.adapters.tags.ResultTags
import ru.galrivik.franchising.models.Category
import ru.galrivik.franchising.models.ItemModel
import ru.galrivik.franchising.presenters.CatalogPresenter
import ru.galrivik.franchising.tools.StringTool
import ru.galrivik.franchising.viewholders.ItemFillable

class CatalogCategoriesListViewHolder(itemView: View, presenter: CatalogPresenter) : RecyclerView.ViewHolder(itemView), ItemFillable {

    val categoryName = itemView.findViewById<TextView>(R.id.category_name)
    val categoryFab = itemView.findViewById<FloatingActionButton>(R.id.category_fab)

    override fun fill(item: Any?) {
        if(item is ItemModel) {
            val data =item.data
            if(data is Category) {
                // Matching is by display text, so any category whose name equals the all_franchise
                // string is treated as the catch-all entry, whatever its id.
                if (data.name == itemView.resources.getString(R.string.all_franchise)) {
                    categoryName.text = data.name
                    categoryFab.setImageResource(R.drawable.ic_catalog)
                    categoryFab.setOnClickListener {
                        // Category id "0" stands for all franchises.
                        itemView.context.startActivity(Intent(itemView.context, FranchiseResultActivity::class.java)
                                .putExtra("resType", ResultTags.CATEGORY.type).putExtra("data", "0"))
                    }
                } else {
                    categoryName.text = data.name
                    // The icon address is the api_link_icon_category_new pattern filled with the
                    // category link plus ".svg.png". For example, link "food" passes
                    // "food.svg.png" as the argument.
                    GlideApp.with(categoryFab.context)
                            .load(StringTool.format(
                                    itemView.resources.getString(R.string.api_link_icon_category_new),
                                    data.link + ".svg.png"))
                            .into(categoryFab)

                    // The listener is replaced on each Category bind, so a recycled holder opens
                    // the category it was last bound to. Unlike the catch-all branch, this one
                    // also passes the name as the screen title.
                    categoryFab.setOnClickListener {
                        itemView.context.startActivity(Intent(itemView.context, FranchiseResultActivity::class.java)
                                .putExtra("resType", ResultTags.CATEGORY.type)
                                .putExtra("data", data.id.toString())
                                .putExtra("title", data.name)
                        )
                    }

                }
            }
        }
    }


}
