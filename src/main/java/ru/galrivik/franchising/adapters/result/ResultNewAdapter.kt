/*
 * Shows ItemModelNew rows in which every non-banner row takes the layout chosen by viewState.
 * getItemViewType turns each row into BANNER or viewState, and onCreateViewHolder turns that value
 * into a holder. Setting viewState and then calling changeTypeAdapter or updateViewType redraws
 * the whole list in the new layout. When the last two rows attach, the adapter asks the listener
 * for more, subject to sizeResultData and feedBlock.
 */
package ru.galrivik.franchising.adapters.result

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import ru.galrivik.franchising.R
import ru.galrivik.franchising.activity.FranchiseResultNewView
import ru.galrivik.franchising.adapters.home.FranchiseFeedbackAdapter
import ru.galrivik.franchising.adapters.home.FranchiseSaleAdapter
import ru.galrivik.franchising.adapters.result.holders.BigResultNewViewHolder
import ru.galrivik.franchising.adapters.result.holders.NewBannerNewViewHolder
import ru.galrivik.franchising.adapters.result.holders.TableResultNewViewHolder
import ru.galrivik.franchising.adapters.tags.ResultTags
import ru.galrivik.franchising.databinding.IssueReviewItemBinding
import ru.galrivik.franchising.databinding.ItemFranchiseSaleBinding
import ru.galrivik.franchising.models.ItemModelNew
import ru.galrivik.franchising.viewholders.ItemFillable

class ResultNewAdapter(
    val context: Context,
    val listener: FranchiseResultNewView
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * This is returned as the view type of every non-banner row, so it must be one of the values
     * onCreateViewHolder handles.
     */
    var viewState: Int = 0
    /**
     * A non-zero value turns on the count-based load check in onViewAttachedToWindow, and zero
     * turns it off.
     */
    var sizeResultData: Int = 0
    /**
     * When true, it stops only the FEEDS-mode load request, not the count-based one.
     */
    var feedBlock: Boolean = false
    var data: MutableList<ItemModelNew> = mutableListOf()
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemFillable) {
            holder.fill(data[position])
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (sizeResultData!=0){
            // Example: with sizeResultData 30, data.size 20 and position 18, 18 > 17 and 30 >= 20,
            // so lastPosition(10) fires and the FEEDS check is skipped. If data.size exceeds
            // sizeResultData, control falls through to that check.
            if (holder.layoutPosition > data.size - 3 && sizeResultData>=data.size) {
                listener.lastPosition(10)
                return
            }
        }
        // This applies only in FEEDS mode while feedBlock is false, and it fires on every attach
        // of one of the last two rows.
        if (holder.layoutPosition > data.size - 3 && viewState == ResultTags.FEEDS.type && !feedBlock) {
            listener.lastPosition(10)

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val inflater = LayoutInflater.from(parent.context)
        // These types must match the values used as viewState. BIG and 5 inflate the same layout.
        // Any value outside 0..5 gets the banner holder.
        return when (viewType) {
            ResultTags.BIG.type -> {
                BigResultNewViewHolder(
                    inflater.inflate(
                        R.layout.franchise_new_result_item,
                        parent,
                        false
                    ), context, listener
                )
            }
            ResultTags.LIST.type -> {
                BigResultNewViewHolder(
                    inflater.inflate(
                        R.layout.franchise_new_result_list_item,
                        parent,
                        false
                    ),
                    context,
                    listener,
                    true

                )
            }

            ResultTags.TABLE.type -> {
                TableResultNewViewHolder(
                    inflater.inflate(
                        R.layout.franchise_new_result_small_item,
                        parent,
                        false
                    ), context, null, listener
                )
            }
            // FEEDS and SALES reuse holder classes nested in the home adapters and build them from
            // data-binding objects.
            ResultTags.FEEDS.type -> {
                FranchiseFeedbackAdapter.FranchiseFeedbackViewHolder(
                    DataBindingUtil.inflate<IssueReviewItemBinding>(
                        inflater,
                        R.layout.issue_review_item,
                        parent,
                        false
                    ),
                    context,
                    listener
                )
            }
            ResultTags.SALES.type -> {
                FranchiseSaleAdapter.FranchiseSaleViewHolder(
                    DataBindingUtil.inflate<ItemFranchiseSaleBinding>(
                        inflater,
                        R.layout.item_franchise_sale,
                        parent,
                        false
                    ),
                    context,
                    listener
                )
            }
            5 -> {
                BigResultNewViewHolder(
                    inflater.inflate(
                        R.layout.franchise_new_result_item,
                        parent,
                        false
                    ), context, listener
                )

            }
            else -> {
                NewBannerNewViewHolder(
                    inflater.inflate(
                        R.layout.issue_banner,
                        parent,
                        false
                    ), context
                )
            }
        }
    }
    /**
     * Banner rows keep their own type in every mode, while every other row reports viewState.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            data[position].viewType == ResultTags.BANNER.type -> ResultTags.BANNER.type
            else -> viewState
        }
    }

    override fun getItemCount(): Int = data.size
    /**
     * A full refresh makes every row query getItemViewType again after viewState changes.
     */
    fun changeTypeAdapter() {
        notifyDataSetChanged()

    }
    /**
     * Replaces the whole list, whereas addData appends to it.
     */
    fun stockData(list: List<ItemModelNew>){
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }
    fun updateViewType() {
        notifyDataSetChanged()
    }
    fun addData(list: List<ItemModelNew>) {
        data.addAll(list)
        notifyDataSetChanged()
    }
    fun clearData(){
        data.clear()
        notifyDataSetChanged()
    }

    /**
     * Appends one item, but first adds a banner placeholder when the new size would be a multiple
     * of 11. Example: with 10 items, 11 % 11 == 0, so the banner goes to index 10 and the item to
     * index 11. Filled from empty by addItem alone, the list gets banners at indices 10, 21, 32
     * and so on.
     */
    fun addItem(item: ItemModelNew) {
        var position = 0
        if ((data.size + 1) % 11 == 0) {
            position = 1
            data.add(ItemModelNew(ResultTags.BANNER.type, Any(), 0))
        }
        data.add(item)

        // When a banner was added, position is 1, so the range starts at the banner. The 10-item
        // case reports (10, 2), and a plain append to 5 items reports (5, 1).
        notifyItemRangeInserted(data.size - 1 - position, 1 + position)
        Log.d("tag", "addItem: ${data.size}")
    }

}
