/*
 * Binds one franchise card in a RecyclerView list from either an ItemModelNew wrapping an FrItem
 * or a FranchiseHomeDataItem, or from a bare FranchiseHomeDataItem. Construction finds the child
 * views and sizes the cover image from the screen width once, and each fill call then rewrites
 * text, favourite icon, top highlight and both Glide images for the current item. Card and like
 * clicks build an Issue through initIssueFrItem or initIssueDataItem and pass it to the
 * FranchiseResultNewView listener. Favourite state comes from User.getInstance(context).favIds,
 * read on every bind and again on every click. The FranchiseHomeDataItem paths also measure the
 * card and report its height when a size listener is given.
 */
package ru.galrivik.franchising.adapters.result.holders

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import java.text.NumberFormat

import ru.galrivik.franchising.GlideApp
import ru.galrivik.franchising.R
import ru.galrivik.franchising.activity.FranchiseResultNewView
import ru.galrivik.franchising.franchise_module.SizeRecyclerViewListener
import ru.galrivik.franchising.models.FranchiseHomeDataItem
import ru.galrivik.franchising.models.Issue
import ru.galrivik.franchising.models.ItemModelNew
import ru.galrivik.franchising.models.User
import ru.galrivik.franchising.network.model.fromCategory.FrItem
import ru.galrivik.franchising.tools.StringTool
import ru.galrivik.franchising.viewholders.ItemFillable

/**
 * View lookups happen once per holder; fill reuses the same view references each time the holder
 * is recycled for another position.
 */
class TableResultNewViewHolder(
    val itemView: View,
    val context: Context,
    val sizeListener: SizeRecyclerViewListener?,
    val listener: FranchiseResultNewView,
    val type: Int = 1)
    : RecyclerView.ViewHolder(itemView), ItemFillable{

    val vidCover: ImageView = itemView.findViewById<ImageView>(R.id.result_image)
    val logo: ImageView = itemView.findViewById<ImageView>(R.id.result_logo)
    val like: ImageButton = itemView.findViewById<ImageButton>(R.id.result_like)
    val title: TextView = itemView.findViewById<TextView>(R.id.result_text)
    val cost: TextView = itemView.findViewById<TextView>(R.id.result_cost)
    val category: TextView = itemView.findViewById<TextView>(R.id.result_category)
    val backCard: CardView = itemView.findViewById(R.id.card)

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so vidCover is
     * already assigned when sizeToGrid reads its layout params.
     */
    init {
        sizeToGrid()
    }

    /**
     * Only the three accepted shapes bind anything; any other value, including null, leaves the
     * views showing the previous bind's content.
     */
    override fun fill(item: Any?) {
        if (item is ItemModelNew){
            val data = item.data
            if (data is FrItem) {
                val userInst = User.getInstance(context)
                // Both branches set the icon because the holder is recycled, so the previous
                // item's favourite state must always be overwritten.
                if (userInst.favIds.containsKey(data.id.toInt())){
                    like.setImageResource(R.drawable.ic_like_selector_on)
                }else{
                    like.setImageResource(R.drawable.ic_like_selector)
                }

                title.text = data.name
                // Here the invest value is shown as received, while the bare FranchiseHomeDataItem
                // path groups its digits through correctCost.
                this.cost.text = "от ${data.invest} руб."
                this.category.text = data.catName
                // isTop is compared with the string "1"; any other value gives the white card, and
                // both colours are set so a recycled card never keeps the highlight.
                if (data.isTop == "1") {
                    backCard.setCardBackgroundColor(Color.parseColor("#FFF4B3"))
                } else {
                    backCard.setCardBackgroundColor(Color.parseColor("#FFFFFF"))
                }

                // CenterCrop runs before RoundedCorners(8), so corners are rounded on the already
                // cropped bitmap; the same options serve the logo and the cover.
                val options = RequestOptions()
                    .transforms(CenterCrop(), RoundedCorners(8))

                // StringTool.format fills the api_image_base_url resource template with the
                // franchise id and its logo name.
                GlideApp.with(logo.context)
                    .load(
                        StringTool.format(itemView.resources.getString(R.string.api_image_base_url),
                            data.id, data.logo))
                    .apply(options)
                    .into(this.logo)


                val base = context.getString(R.string.site_root)
                val cover = data.cover

                // Relative cover paths are resolved against the site root
                val finalUrl =
                if (cover.contains("https")) cover
                else { base + cover }

                GlideApp.with(vidCover.context)
                    .load(
                        finalUrl)
                    .apply(options)
                    .into(this.vidCover)


                // Listeners are replaced on every bind so they capture this item, and the Issue is
                // built at click time so it carries the favourite state current at that moment.
                backCard.setOnClickListener {
                    listener.startIssuesFranchises(initIssueFrItem(data))
                }

                like.setOnClickListener {
                    // The like button itself is passed along with the Issue.
                    listener.actionLike(like, initIssueFrItem(data))
                }
            } else if (data is FranchiseHomeDataItem) {
                this.title.text = data.name
                this.cost.text = "от ${data.invest} руб."
                this.category.text = data.catName

                val userInst = User.getInstance(context)
                if (userInst.favIds.containsKey(data.id.toInt())){
                        like.setImageResource(R.drawable.ic_like_selector_on)
                }else{
                        like.setImageResource(R.drawable.ic_like_selector)
                    }

                if (data.isTop == "1") {
                    backCard.setCardBackgroundColor(Color.parseColor("#FFF4B3"))
                } else {
                    backCard.setCardBackgroundColor(Color.parseColor("#FFFFFF"))
                }

                    val options = RequestOptions()
                        .transforms(CenterCrop(), RoundedCorners(8))

                    GlideApp.with(logo.context)
                        .load(
                            StringTool.format(itemView.resources.getString(R.string.api_image_base_url),
                                data.id, data.logo))
                        .apply(options)
                        .into(this.logo)
                    val base = context.getString(R.string.site_root)
                    val cover = data.cover

                    // The test is a substring match: "/img/a.jpg" becomes site_root followed by
                    // "/img/a.jpg", while any value containing "https" is loaded unchanged.
                    val finalUrl =
                        if (cover.contains("https")) cover
                        else { base + cover }

                    GlideApp.with(vidCover.context)
                        .load(
                            finalUrl)
                        .apply(options)
                        .into(this.vidCover)


                backCard.setOnClickListener {
                    listener.startIssuesFranchises(initIssueDataItem(data))
                }

                like.setOnClickListener {
                    listener.actionLike(like, initIssueDataItem(data))
                }


                // Width is fixed at half the system display width and height is UNSPECIFIED, so
                // measuredHeight is the card's natural content height; on a 1080 px screen the
                // width spec is exactly 540.
                if (sizeListener != null) {
                    itemView.measure(
                        View.MeasureSpec.makeMeasureSpec(Resources.getSystem().displayMetrics.widthPixels / 2,View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(
                            0,
                            View.MeasureSpec.UNSPECIFIED
                        )
                    )
                    sizeListener.onHeightMeasured(itemView.measuredHeight)
                }
            }
        }else if (item is FranchiseHomeDataItem){
            this.title.text = item.name
            // A bare item's investment is digit-grouped before display, unlike the ItemModelNew
            // paths.
            this.cost.text = "от ${correctCost(item.invest)} руб."
            this.category.text = item.catName

            val userInst = User.getInstance(context)
            if (userInst.favIds.containsKey(item.id.toInt())){
                like.setImageResource(R.drawable.ic_like_selector_on)
            }else{
                like.setImageResource(R.drawable.ic_like_selector)
            }

            if (item.isTop == "1") {
                backCard.setCardBackgroundColor(Color.parseColor("#FFF4B3"))
            } else {
                backCard.setCardBackgroundColor(Color.parseColor("#FFFFFF"))
            }

            val options = RequestOptions()
                .transforms(CenterCrop(), RoundedCorners(8))

            GlideApp.with(logo.context)
                .load(
                    StringTool.format(itemView.resources.getString(R.string.api_image_base_url),
                        item.id, item.logo))
                .apply(options)
                .into(this.logo)

            val base = context.getString(R.string.site_root)
            val cover = item.cover

            val finalUrl =
                if (cover.contains("https")) cover
                else { base + cover }

            GlideApp.with(vidCover.context)
                .load(
                    finalUrl)
                .apply(options)
                .into(this.vidCover)


            backCard.setOnClickListener {
                listener.startIssuesFranchises(initIssueDataItem(item))
            }

            like.setOnClickListener {
                listener.actionLike(like, initIssueDataItem(item))
            }

            // Same measurement as the wrapped-item branch, reporting the height of this bare
            // item's card.
            if (sizeListener != null) {
                itemView.measure(
                    View.MeasureSpec.makeMeasureSpec(Resources.getSystem().displayMetrics.widthPixels / 2,View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(
                        0,
                        View.MeasureSpec.UNSPECIFIED
                    )
                )
                sizeListener.onHeightMeasured(itemView.measuredHeight)
            }
        }

    }

    /**
     * Uses the default locale's grouping, so "1500000" becomes "1,500,000" under an English
     * locale; a non-numeric or empty string makes toLong throw NumberFormatException.
     */
    private fun correctCost(cost: String): String {
        return NumberFormat.getInstance().format(cost.toLong())
    }

    /**
     * Arguments to Issue are positional; shopsCount is converted to a String here, whereas
     * initIssueFrItem passes it as it is. A null investText and a youtube value that is null or
     * not a String both become "".
     */
    fun initIssueDataItem(model: FranchiseHomeDataItem): Issue {
        val investText = model.investText ?: ""
        val youtube = model.youtube as? String ?: ""
        val issue = Issue(model.id.toInt(), model.logo, model.name, model.invest,
            model.shopsCount.toString(), model.catName, null, null, false, model.cover,
            youtube, false, investText)
        // "1" gives true and "0" gives false; a null isTop leaves whatever is_top value the Issue
        // constructor set.
        if (model.isTop != null)
            issue.is_top = model.isTop.toInt() > 0
        val userInst = User.getInstance(context)
        val favIds = userInst.favIds
        // A favourite also copies the map's value for this id into note.
        if (favIds.containsKey(issue.id)) {
            issue.isFavorite = true
            issue.note = favIds[issue.id]
        }
        return issue
    }

    /**
     * Builds the same Issue as initIssueDataItem from an FrItem, with the same null defaults, top
     * flag and favourite lookup.
     */
    fun initIssueFrItem(model: FrItem): Issue {
        val investText = model.investText ?: ""
        val youtube = model.youtube as? String ?: ""
        val issue = Issue(model.id.toInt(), model.logo, model.name, model.invest,
            model.shopsCount, model.catName, null, null, false, model.cover,
            youtube, false, investText)
        if (model.isTop != null)
            issue.is_top = model.isTop.toInt() > 0
        val userInst = User.getInstance(context)
        val favIds = userInst.favIds
        if (favIds.containsKey(issue.id)) {
            issue.isFavorite = true
            issue.note = favIds[issue.id]
        }
        return issue
    }

    /**
     * Sizes from the whole device width in pixels, not the parent's width; on a 1080 px screen the
     * cover gets height 270 + 16 = 286 and width 540 - 16 = 524.
     */
    private fun sizeToGrid() {
        val deviceWidth = Resources.getSystem().displayMetrics.widthPixels
        val height: Int = deviceWidth / 4
        vidCover.layoutParams.height = height + 16
        val width: Int = deviceWidth / 2
        vidCover.layoutParams.width = width - 16
    }
}
