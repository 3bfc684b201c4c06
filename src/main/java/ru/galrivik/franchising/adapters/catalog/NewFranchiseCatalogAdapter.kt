/*
 * Builds the sections of the franchise catalog screen from one ItemModel list. BaseAdapter reports
 * each item's viewType, and onCreateViewHolder matches it against the CatalogTags types to pick a
 * section holder and its layout. Six section kinds are handled: categories, investments, filters,
 * week, result and feedback. Each holder receives the shared CatalogPresenter, and any other type
 * falls back to BaseAdapter's banner holder. Binding then passes the item at a position to holders
 * implementing ItemFillable, so each item's viewType decides which section it fills.
 */
package ru.galrivik.franchising.adapters.catalog

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.galrivik.franchising.R
import ru.galrivik.franchising.adapters.base.BaseAdapter
import ru.galrivik.franchising.adapters.tags.CatalogTags
import ru.galrivik.franchising.models.ItemModel
import ru.galrivik.franchising.presenters.CatalogPresenter
import ru.galrivik.franchising.viewholders.ItemFillable
import ru.galrivik.franchising.viewholders.catalog.CatalogCategoriesViewHolder
import ru.galrivik.franchising.viewholders.catalog.CatalogFeedsViewHolder
import ru.galrivik.franchising.viewholders.catalog.CatalogFiltersViewHolder
import ru.galrivik.franchising.viewholders.catalog.CatalogInvestmentViewHolder
import ru.galrivik.franchising.viewholders.catalog.CatalogResultViewHolder
import ru.galrivik.franchising.viewholders.catalog.CatalogWeekViewHolder

class NewFranchiseCatalogAdapter(
    val presenter: CatalogPresenter,
) : BaseAdapter<ItemModel>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inside with, each inflate call below resolves to this LayoutInflater. Each layout is
        // inflated against parent without attaching, so it gets the parent's layout params and
        // RecyclerView attaches it.
        return with(LayoutInflater.from(parent.context)) {
            // Branches are tried in order and the first match wins, so two tags with the same type
            // value would always give the earlier holder. For example, an item whose viewType
            // equals CatalogTags.WEEK.type gets a CatalogWeekViewHolder over the week layout. A
            // value matching no tag goes to super and becomes a banner BaseVH.
            when (viewType) {
                CatalogTags.CATEGORIES.type -> {
                    CatalogCategoriesViewHolder(
                        inflate(
                            R.layout.franchise_new_catalog_categories_item,
                            parent,
                            false
                        ),
                        presenter
                    )
                }

                CatalogTags.INVESTMENTS.type -> {
                    CatalogInvestmentViewHolder(
                        inflate(
                            R.layout.franchise_new_catalog_investments,
                            parent,
                            false
                        ),
                        presenter
                    )
                }

                CatalogTags.FILTERS.type -> {
                    CatalogFiltersViewHolder(
                        inflate(
                            R.layout.franchise_new_catalog_filters_list,
                            parent,
                            false
                        ),
                        presenter
                    )
                }

                CatalogTags.WEEK.type -> {
                    CatalogWeekViewHolder(
                        inflate(
                            R.layout.franchise_new_catalog_week,
                            parent,
                            false
                        ),
                        presenter
                    )
                }

                CatalogTags.RESULT.type -> {
                    CatalogResultViewHolder(
                        inflate(
                            R.layout.franchise_new_catalog_result,
                            parent,
                            false
                        ),
                        presenter
                    )
                }

                CatalogTags.FEEDBACK.type -> {
                    CatalogFeedsViewHolder(
                        inflate(
                            R.layout.franchise_new_catalog_feeds,
                            parent,
                            false
                        ),
                        presenter
                    )
                }

                else -> super.onCreateViewHolder(parent, viewType)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each section holder gets the whole ItemModel at this position. A fallback banner holder
        // is filled only if it implements ItemFillable.
        if (holder is ItemFillable)
            holder.fill(data[position])
    }
}
