/*
 * Shows franchise categories as icon buttons. Each button loads an icon named after the item's
 * link, and tapping it opens FranchiseHomeDescriptionActivity on that category. addData swaps in
 * the whole list and refreshes every row.
 */
package ru.galrivik.franchising.adapters.home

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import ru.galrivik.franchising.GlideApp
import ru.galrivik.franchising.R
import ru.galrivik.franchising.activity.FranchiseHomeDescriptionActivity
import ru.galrivik.franchising.adapters.tags.ResultTags
import ru.galrivik.franchising.databinding.FranchiseNewCatalogCategoryListItemBinding
import ru.galrivik.franchising.models.FranchiseHomeDataItem
import ru.galrivik.franchising.tools.StringTool

class FranchiseHomeCategoryAdapter:RecyclerView.Adapter<FranchiseHomeCategoryAdapter.CategoryViewHolder>() {

    class CategoryViewHolder(val binding:FranchiseNewCatalogCategoryListItemBinding):RecyclerView.ViewHolder(binding.root) {
        fun onBind(item:FranchiseHomeDataItem) {
            binding.categoryName.text = item.name
            // The icon URL comes from the api_link_icon_category_new template with link plus
            // ".svg", so a link "food" requests "food.svg".
            val urlImg = StringTool.format(itemView.resources.getString(R.string.api_link_icon_category_new),
                    item.link + ".svg")
            GlideApp.with(binding.categoryFab.context).load(urlImg).into(binding.categoryFab)
            binding.categoryFab.setOnClickListener {
                // The receiving screen reads the category mode from result_type, the id from
                // id_category, and its title from title_sections.
                itemView.context.startActivity(
                    Intent(
                        itemView.context,
                        FranchiseHomeDescriptionActivity::class.java
                    ).putExtra("result_type", ResultTags.CATEGORY.type)
                        .putExtra("id_category", item.id)
                        .putExtra("title_sections", item.name)
                )
            }
        }
    }

    var data:List<FranchiseHomeDataItem> = listOf()



    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ) = CategoryViewHolder(DataBindingUtil.inflate<FranchiseNewCatalogCategoryListItemBinding>(
            LayoutInflater.from(parent.context),
            R.layout.franchise_new_catalog_category_list_item,
            parent,
            false
        ))

    override fun onBindViewHolder(
        holder: CategoryViewHolder,
        position: Int
    ) {
        holder.onBind(data[position])
    }

    override fun getItemCount() = data.size

    /**
     * Replaces the list rather than appending, then redraws every row.
     */
    fun addData(list: List<FranchiseHomeDataItem>) {
        this.data = list
        notifyDataSetChanged()
    }


}
