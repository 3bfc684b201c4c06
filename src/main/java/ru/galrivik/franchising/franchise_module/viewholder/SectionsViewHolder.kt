/*
 * Binds a FranchiseHomeDataItem into a section row. It shows the item's name and has Glide load
 * item.icon as a URL used directly, not built from a resource template as in the other holders.
 */
package ru.galrivik.franchising.franchise_module.viewholder

import androidx.recyclerview.widget.RecyclerView
import ru.galrivik.franchising.GlideApp
import ru.galrivik.franchising.databinding.ItemFranchiseSectionsBinding
import ru.galrivik.franchising.models.FranchiseHomeDataItem
import ru.galrivik.franchising.viewholders.ItemFillable

class SectionsViewHolder(val binding: ItemFranchiseSectionsBinding) : RecyclerView.ViewHolder(binding.root), ItemFillable {

    override fun fill(item: Any?) {
        if (item is FranchiseHomeDataItem) {
            binding.tvTitle.text = item.name

            GlideApp.with(binding.ivIcon.context).load(item.icon).into(binding.ivIcon)

        }
    }

}
