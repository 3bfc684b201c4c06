/*
 * Binds a FranchiseHomeDataItem into a category row. The name goes into the title, and Glide loads
 * an SVG icon into the button from a URL built from a string resource template.
 */
package ru.galrivik.franchising.franchise_module.viewholder

import androidx.recyclerview.widget.RecyclerView
import ru.galrivik.franchising.GlideApp
import ru.galrivik.franchising.R
import ru.galrivik.franchising.databinding.ItemFranchiseCategoryBinding
import ru.galrivik.franchising.models.FranchiseHomeDataItem
import ru.galrivik.franchising.tools.StringTool
import ru.galrivik.franchising.viewholders.ItemFillable

class CategoryViewHolder(val binding: ItemFranchiseCategoryBinding) : RecyclerView.ViewHolder(binding.root), ItemFillable {
    override fun fill(item: Any?) {
        if (item is FranchiseHomeDataItem){
            binding.tvTitle.text = item.name

            // The icon file name is item.link plus ".svg", so link "auto" gives "auto.svg", which
            // is substituted into the api_link_icon_category_new template.
            val link: String = StringTool.format(
                itemView.resources.getString(R.string.api_link_icon_category_new),
                item.link + ".svg"
            )
            GlideApp.with(binding.categoryFab.context).load(link).into(binding.categoryFab)

            binding.categoryFab.setOnClickListener {

            }
        }
    }

}
