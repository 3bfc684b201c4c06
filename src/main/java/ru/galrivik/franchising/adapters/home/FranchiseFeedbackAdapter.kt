/*
 * Shows a paged list of franchise feedback cards: each row combines a franchise summary (title,
 * investment, category, logo) with one review (author, photo, header, text). The adapter holds a
 * list that addStockData replaces wholesale, and onBindViewHolder hands each element to the
 * holder's onBind. Holders also implement fill for ItemModelNew wrappers; that path additionally
 * sets the bookmark icon and the click handlers, building an Issue through initIssueDataItem. Rows
 * near the end of the list ask the PaginationListen to load more.
 */
package ru.galrivik.franchising.adapters.home

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import ru.galrivik.franchising.GlideApp
import ru.galrivik.franchising.R
import ru.galrivik.franchising.activity.FranchiseResultNewView
import ru.galrivik.franchising.databinding.IssueReviewItemBinding
import ru.galrivik.franchising.models.FranchiseHomeDataItem
import ru.galrivik.franchising.models.Issue
import ru.galrivik.franchising.models.ItemModelNew
import ru.galrivik.franchising.models.User
import ru.galrivik.franchising.tools.StringTool
import ru.galrivik.franchising.viewholders.ItemFillable

/**
 * The listener is called only from onViewAttachedToWindow, to request the next page.
 */
class FranchiseFeedbackAdapter(val listener: PaginationListen):RecyclerView.Adapter<FranchiseFeedbackAdapter.FranchiseFeedbackViewHolder>() {
    /**
     * Replaced as a whole by addStockData, never edited in place, so getItemCount and
     * onBindViewHolder always read the same list.
     */
    var data:List<FranchiseHomeDataItem> = listOf()

    override fun onViewAttachedToWindow(holder: FranchiseFeedbackViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Fires for the last two rows: with 10 items, positions 8 and 9 exceed 7. It fires on
        // every such attach, including after scrolling back, so the listener must cope with
        // repeated calls.
        if (holder.position > data.size - 3) listener.send()
    }

    /**
     * Context and listener are nullable; onCreateViewHolder passes null for both, and every
     * listener use goes through a safe call.
     */
    class FranchiseFeedbackViewHolder(

        val binding: IssueReviewItemBinding,
        val context: Context?,
        val listener:FranchiseResultNewView?
    ) : RecyclerView.ViewHolder(binding.root),
        ItemFillable {
        override fun fill(item: Any?) {
            // Rows that are not ItemModelNew, or whose data is not a FranchiseHomeDataItem, leave
            // the views as they were.
            if (item is ItemModelNew) {
                (item.data as? FranchiseHomeDataItem)?.let { model ->
                    binding.item.titleIssue.text = model.name
                    binding.item.invest.text = "от ${model.invest} руб"
                    binding.item.category.text = model.catName
                    binding.authorName.text = model.fbAuthorName
                    binding.reviewHeader.text = model.fbTitle
                    // fbText is applied only when it is a String. Otherwise the review text is
                    // cleared, so a recycled holder drops the previous row's text.
                    binding.review.text = model.fbText as? String
                    // The icon follows the favorite flag that initIssueDataItem reads from
                    // User.favIds.
                    if (initIssueDataItem(model).isFavorite) binding.item.btnFav.setImageResource(R.drawable.ic_bookmark_in) else binding.item.btnFav.setImageResource(
                        R.drawable.ic_bookmark_to)
                    val options: RequestOptions =  RequestOptions()
                        .transforms(CenterCrop(), RoundedCorners(8))
                        .format(DecodeFormat.PREFER_RGB_565)
                        .placeholder(R.drawable.placeholder_rounded)
                    // The logo URL comes from the api_image_base_url template filled with the
                    // franchise id and logo.
                    GlideApp.with(binding.item.logo.context)
                        .load(StringTool.format(itemView.resources.getString(R.string.api_image_base_url), model.id, model.logo))
                        .apply(options)
                        .into(binding.item.logo)
                    // The shared options are reused, and circleCrop is chained after them so the
                    // author photo is drawn round.
                    GlideApp.with(binding.authorPhoto.context)
                        .load(model.fbAuthorPhoto)
                        .apply(options)
                        .circleCrop()
                        .into(binding.authorPhoto)


                    // Each click builds a fresh Issue, so the favorite state is read at click
                    // time, not at bind time.
                    binding.card.setOnClickListener { listener?.startIssuesFranchises(initIssueDataItem(model)) }
                    binding.item.btnFav.setOnClickListener {
                        listener?.actionLikeFeedback(binding.item.btnFav, initIssueDataItem(model))
                    }
                }
            }
        }


        /**
         * The adapter's own bind path: same text and images as fill, but it leaves the bookmark
         * icon and the click listeners untouched.
         */
        fun onBind(model: FranchiseHomeDataItem) {
            with(model) {
                binding.item.titleIssue.text = name
                binding.item.invest.text = "от $invest руб"
                binding.item.category.text = catName
                binding.authorName.text = fbAuthorName
                binding.reviewHeader.text = fbTitle
                binding.review.text = fbText as? String
                val options: RequestOptions = RequestOptions()
                    .transforms(CenterCrop(), RoundedCorners(8))
                    .format(DecodeFormat.PREFER_RGB_565)
                    .placeholder(R.drawable.placeholder_rounded)

                GlideApp.with(binding.item.logo.context)
                    .load(StringTool.format(itemView.resources.getString(R.string.api_image_base_url), id, logo))
                    .apply(options)
                    .into(binding.item.logo)
                GlideApp.with(binding.authorPhoto.context)
                    .load(fbAuthorPhoto)
                    .apply(options)
                    .circleCrop()
                    .into(binding.authorPhoto)
            }
        }

        /**
         * Maps a home-feed item onto Issue, filling the fields it has no data for with null or
         * false. A non-String youtube and a null investText both become empty strings.
         */
        fun initIssueDataItem(model: FranchiseHomeDataItem): Issue {
            val issueDataItem: Issue =
                Issue(
                    model.id.toInt(),
                    model.logo,
                    model.name,
                    model.invest,
                    model.shopsCount.toString(),
                    model.catName, null,
                    null,
                    false,
                    model.cover,
                    model.youtube as? String ?: "",
                    false, model.investText ?: ""
                )
            // The elvis operator binds before the comparison: isTop converting to 1 sets the flag
            // true, and 0 sets it false. A null isTop leaves Issue's default unchanged.
            if (model.isTop != null) issueDataItem.setIs_top(model.isTop?.toInt() ?: 0 > 0)
            // favIds is keyed by issue id, and its value is stored as the note.
            if (User.getInstance(context).favIds.containsKey(issueDataItem.id)) {
                issueDataItem.isFavorite = true
                issueDataItem.note = User.getInstance(context).favIds[issueDataItem.id]
            }

            return issueDataItem
        }

    }

    /**
     * The holder gets null for both the context and the listener here.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ) = FranchiseFeedbackViewHolder(
        DataBindingUtil.inflate<IssueReviewItemBinding>(
            LayoutInflater.from(parent.context),
            R.layout.issue_review_item,
            parent,
            false
        ),
        null,
        null
    )

    override fun onBindViewHolder(
        holder: FranchiseFeedbackViewHolder,
        position: Int
    ) {
        holder.onBind(data[position])
    }

    override fun getItemCount() = data.size

    /**
     * Swaps in the whole list and redraws every row, so callers pass the full accumulated list,
     * not just the new page.
     */
    fun addStockData(list: List<FranchiseHomeDataItem>) {
        data = list
        notifyDataSetChanged()
    }


}
