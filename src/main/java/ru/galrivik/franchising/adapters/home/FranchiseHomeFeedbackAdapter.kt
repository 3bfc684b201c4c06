/*
 * Shows franchise feedback entries from a FranchiseHomeDataItem list as RecyclerView rows. The
 * adapter holds the list and hands each item to the holder's onBind, which fills the texts and
 * loads the logo and author photo with Glide. A click on the row or on the like button turns the
 * item into an Issue through initIssueDataItem and passes it to the FranchiseResultNewView
 * listener. The Issue is built at click time and also carries the favorite flag and note from the
 * User's favIds.
 */
package ru.galrivik.franchising.adapters.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import ru.galrivik.franchising.GlideApp
import ru.galrivik.franchising.R
import ru.galrivik.franchising.activity.FranchiseResultNewView
import ru.galrivik.franchising.databinding.FranchiseNewCatalogFeedsListBinding
import ru.galrivik.franchising.models.FranchiseHomeDataItem
import ru.galrivik.franchising.models.Issue
import ru.galrivik.franchising.models.User
import ru.galrivik.franchising.tools.StringTool
import ru.galrivik.franchising.tools.Tools

class FranchiseHomeFeedbackAdapter(
    val context: Context,
    val listener: FranchiseResultNewView
) : RecyclerView.Adapter<FranchiseHomeFeedbackAdapter.FranchiseHomeFeedbackViewHolder>() {

    /**
     * Holds the list addData was given, not a copy, so later edits by the caller only show after
     * the next notify.
     */
    var data = mutableListOf<FranchiseHomeDataItem>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FranchiseHomeFeedbackViewHolder {
        val binding = DataBindingUtil.inflate<FranchiseNewCatalogFeedsListBinding>(
            LayoutInflater.from(parent.context),
            R.layout.franchise_new_catalog_feeds_list,
            parent,
            false
        )

        return FranchiseHomeFeedbackViewHolder(binding, context, listener)
    }

    override fun onBindViewHolder(holder: FranchiseHomeFeedbackViewHolder, position: Int) {
        holder.onBind(data[position])
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun addData(list: MutableList<FranchiseHomeDataItem>) {
        data = list
        // No diff is computed, so every visible row is rebound.
        notifyDataSetChanged()
    }

    class FranchiseHomeFeedbackViewHolder(
        val binding: FranchiseNewCatalogFeedsListBinding,
        val context: Context,
        val listener: FranchiseResultNewView
    ) : RecyclerView.ViewHolder(binding.root) {

        var favIds: Map<Int, String>? = null

        fun onBind(model: FranchiseHomeDataItem) {

            binding.feedsName.text = Tools.fromHtml(model.fbTitle)
            binding.feedsUserCity.visibility = View.GONE
            binding.feedsFrName.text = model.name

            // With invest 500000 the label reads "от 500000 руб".
            binding.feedsFrCost.text = "от ${model.invest} руб"
            binding.feedsFrCategory.text = model.searchResText

            binding.feedsUserName.text = model.fbAuthorName
            binding.feedsFrLike.visibility = View.GONE

            // Both image loads share these options; the avatar adds circleCrop on top of them.
            val options = RequestOptions()
                .transforms(CenterCrop(), RoundedCorners(16))

            GlideApp.with(binding.feedsFrLogo.context)
                .load(
                    StringTool.format(
                        itemView.resources.getString(R.string.api_image_base_url),
                        model.id,
                        model.logo
                    )
                )
                .apply(options).into(binding.feedsFrLogo)

            GlideApp.with(binding.feedsAvatar.context)
                .load(model.fbAuthorPhoto).apply(options).circleCrop().into(binding.feedsAvatar)

            // A new Issue is built on each click, so the favorite state comes from User at click
            // time, not at bind time.
            binding.clMain.setOnClickListener {
                listener.actionClickFeedback(initIssueDataItem(model))
            }

            binding.feedsFrLike.setOnClickListener {
                listener.actionLike(binding.feedsFrLike, initIssueDataItem(model))
            }
        }

        fun initIssueDataItem(model: FranchiseHomeDataItem): Issue {
            val description = model.investText ?: ""
            // A youtube value that is null or not a String becomes an empty string.
            val youtube = model.youtube as? String ?: ""
            val item = Issue(
                Integer.valueOf(model.id), model.logo, model.name, model.invest,
                model.shopsCount.toString(), model.catName, null, null, false,
                model.cover, youtube, false, description
            )
            // isTop is optional; a value of 1 sets the top flag and 0 clears it.
            if (model.isTop != null) {
                item.setIs_top(model.isTop.toInt() > 0)
            }

            val instance = User.getInstance(context)
            val favIds = instance.favIds
            // Favorites are looked up by the numeric id; a hit marks the Issue as favorite and
            // copies the stored note.
            if (favIds.containsKey(item.id)) {
                item.setFavorite(true)
                item.note = favIds[item.id]
            }

            return item
        }
    }
}
