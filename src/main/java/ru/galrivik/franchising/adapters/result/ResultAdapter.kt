/*
 * Builds the rows of a result list: onCreateViewHolder picks a holder and onBindViewHolder fills
 * it from the data list kept by BaseAdapter. View types outside 0..2 map to fixed row kinds, which
 * are sales, feeds, banner or a factory-built ad row. Types 0..2 ignore their own value and take
 * their layout from viewState, so viewState must be set before rows are created.
 * onViewAttachedToWindow tells the optional listener when the end of the list comes into view.
 */
package ru.galrivik.franchising.adapters.result

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.galrivik.franchising.R
import ru.galrivik.franchising.adapters.base.BaseAdapter
import ru.galrivik.franchising.adapters.tags.ResultTags
import ru.galrivik.franchising.models.ItemModel
import ru.galrivik.franchising.presenters.IResultView
import ru.galrivik.franchising.presenters.ResultPresenter
import ru.galrivik.franchising.viewholders.ItemFillable
import ru.galrivik.franchising.viewholders.ViewHolderFactory
import ru.galrivik.franchising.viewholders.result.BigResultViewHolder
import ru.galrivik.franchising.viewholders.result.DiscountResultViewHolder
import ru.galrivik.franchising.viewholders.result.NewBannerViewHolder
import ru.galrivik.franchising.viewholders.result.ReviewResultViewHolder
import ru.galrivik.franchising.viewholders.result.TableResultViewHolder

class ResultAdapter(
    private val presenter: ResultPresenter,
    private val listener: IResultView? = null
) :
    BaseAdapter<ItemModel>() {
    /**
     * Layout mode for view types 0..2. It is read only when a holder is created, so holders
     * already built under the same view type keep their old layout.
     */
    var viewState: Int = 0
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders that do not implement ItemFillable are left unbound.
        if (holder is ItemFillable) {
            holder.fill(data[position])
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // This holds only for the last two positions. With 20 items, size - 3 is 17, so positions
        // 18 and 19 trigger it. It runs on every attach, so scrolling back can call lastPosition()
        // again.
        if (holder.layoutPosition > data.size - 3)
            listener?.lastPosition()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType !in 0..2) {
            when (viewType) {
                ResultTags.SALES.type -> DiscountResultViewHolder(
                    inflater.inflate(
                        R.layout.issue_discount_item,
                        parent,
                        false
                    ), presenter
                )
                ResultTags.FEEDS.type -> ReviewResultViewHolder(
                    inflater.inflate(
                        R.layout.issue_review_item,
                        parent,
                        false
                    ), presenter
                )
                ResultTags.BANNER.type -> NewBannerViewHolder(
                    inflater.inflate(
                        R.layout.issue_banner,
                        parent,
                        false
                    ), presenter
                )
                else -> {
                    // Any other type outside 0..2 becomes an ad row, and its layout id is passed
                    // both to the factory and to inflate.
                    ViewHolderFactory.createViewHolder(
                        R.layout.item_issue_adview,
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.item_issue_adview, parent, false)
                    )

                }
            }
        } else {
            // A viewState that matches none of these three cases falls back to BaseAdapter's
            // holder.
            when (viewState) {
                ResultTags.BIG.type -> BigResultViewHolder(
                    inflater.inflate(
                        R.layout.franchise_new_result_item,
                        parent,
                        false
                    )
                )
                // LIST reuses the BIG holder class with a different layout.
                ResultTags.LIST.type -> BigResultViewHolder(
                    inflater.inflate(
                        R.layout.franchise_new_result_list_item,
                        parent,
                        false
                    )
                )
                ResultTags.TABLE.type -> TableResultViewHolder(
                    inflater.inflate(
                        R.layout.franchise_new_result_small_item,
                        parent,
                        false
                    ), presenter
                )
                else -> super.onCreateViewHolder(parent, viewType)
            }
        }
    }
}
