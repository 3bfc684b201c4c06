/*
 * Feeds a RecyclerView from a FranchiseHomeData model. addData stores the model and triggers a
 * full rebind, getItemCount and onBindViewHolder read its items list by position, and
 * onCreateViewHolder inflates a data-bound layout for each view type. Each holder implements
 * ItemFillable and checks the item's type itself. addData must run before the RecyclerView first
 * asks for a count.
 */
package ru.galrivik.franchising.franchise_module.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import ru.galrivik.franchising.R
import ru.galrivik.franchising.databinding.ItemFranchiseCategoryBinding
import ru.galrivik.franchising.databinding.ItemFranchiseFeedbackBinding
import ru.galrivik.franchising.databinding.ItemFranchiseSectionsBinding
import ru.galrivik.franchising.databinding.ItemFranchiseShowCaseBinding
import ru.galrivik.franchising.franchise_module.tags.TypeSelectionTags
import ru.galrivik.franchising.franchise_module.viewholder.CategoryViewHolder
import ru.galrivik.franchising.franchise_module.viewholder.FeedbackViewHolder
import ru.galrivik.franchising.franchise_module.viewholder.SectionsViewHolder
import ru.galrivik.franchising.franchise_module.viewholder.ShowCaseViewHolder
import ru.galrivik.franchising.models.FranchiseHomeData
import ru.galrivik.franchising.viewholders.ItemFillable

class FranchiseMainAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Reading this before the first addData call throws UninitializedPropertyAccessException.
     */
    lateinit var data: FranchiseHomeData

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // View types match the TypeSelectionTags codes. Layouts are inflated with attachToRoot
        // false because RecyclerView attaches holder views itself, and any unknown code falls back
        // to the category layout and holder.
        return when (viewType) {
            TypeSelectionTags.CATEGORY.type -> {
                val binding: ItemFranchiseCategoryBinding = DataBindingUtil.inflate(inflater, R.layout.item_franchise_category, parent, false)
                CategoryViewHolder(binding)
            }

            TypeSelectionTags.SECTION.type -> {
                val binding: ItemFranchiseSectionsBinding = DataBindingUtil.inflate(inflater, R.layout.item_franchise_sections, parent, false)
                SectionsViewHolder(binding)
            }

            TypeSelectionTags.SHOW_CASE.type -> {
                val binding: ItemFranchiseShowCaseBinding = DataBindingUtil.inflate(inflater, R.layout.item_franchise_show_case, parent, false)
                ShowCaseViewHolder(binding)
            }

            TypeSelectionTags.FEEDBACK.type -> {
                val binding: ItemFranchiseFeedbackBinding = DataBindingUtil.inflate(inflater, R.layout.item_franchise_feedback, parent, false)
                FeedbackViewHolder(binding)
            }

            else -> {
                val binding: ItemFranchiseCategoryBinding = DataBindingUtil.inflate(inflater, R.layout.item_franchise_category, parent, false)
                CategoryViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders that do not implement ItemFillable are left unbound. Each item is passed
        // untyped, and the holder ignores it unless it is a FranchiseHomeDataItem.
        if (holder is ItemFillable)
            holder.fill(data.items[position])
    }

    override fun getItemViewType(position: Int): Int {
        return TypeSelectionTags.CATEGORY.type
    }

    override fun getItemCount(): Int {
        return data.items.size
    }

    fun addData(model: FranchiseHomeData) {
        // Replaces the whole model rather than merging it, and notifyDataSetChanged makes every
        // visible row rebind with no per-item animation.
        data = model
        this.notifyDataSetChanged()

    }

}
