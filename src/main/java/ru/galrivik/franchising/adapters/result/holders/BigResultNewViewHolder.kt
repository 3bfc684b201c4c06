/*
 * Binds one franchise card in a RecyclerView from an ItemModelNew whose data is a FrItem, a
 * FranchiseHomeDataItem or an IssueDiscount, filling the name, price, category, favorite icon,
 * sale badge, logo and cover. The view fields are looked up once when the holder is created and
 * are reused on every later fill, so each branch sets its views again rather than relying on
 * earlier state. For the first two types, clicks are passed to the FranchiseResultNewView listener
 * with an Issue built by initIssueFrItem or initIssueDataItem. Both the binding and those builders
 * read favorites from the shared User instance, so a click reflects the favorites as they are at
 * click time. IssueDiscount rows instead pass the model itself to the like action and open the
 * Franchises activity directly.
 */
package ru.galrivik.franchising.adapters.result.holders

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import java.io.Serializable

import ru.galrivik.franchising.Franchises
import ru.galrivik.franchising.GlideApp
import ru.galrivik.franchising.R
import ru.galrivik.franchising.activity.FranchiseResultNewView
import ru.galrivik.franchising.models.FranchiseHomeDataItem
import ru.galrivik.franchising.models.Issue
import ru.galrivik.franchising.models.IssueDiscount
import ru.galrivik.franchising.models.ItemModelNew
import ru.galrivik.franchising.models.User
import ru.galrivik.franchising.network.model.fromCategory.FrItem
import ru.galrivik.franchising.tools.StringTool
import ru.galrivik.franchising.tools.Tools
import ru.galrivik.franchising.viewholders.ItemFillable

/**
 * Big result items in new design
 * value isBList true hides the sale image (best list)
 */
class BigResultNewViewHolder(val itemView: View, val context: Context, val listener: FranchiseResultNewView, val isBList: Boolean = false) :
    RecyclerView.ViewHolder(itemView), ItemFillable {

    //item content
    val vidCover = itemView.findViewById<ImageView>(R.id.franchiseResultVideo)
    /**
     * Shown only for sale items, and for FrItem and IssueDiscount only when isBList is false.
     */
    val sale = itemView.findViewById<ImageView>(R.id.franchiseResultSale)
    val logo = itemView.findViewById<ImageView>(R.id.franchiseResultImage)
    val like = itemView.findViewById<ImageButton>(R.id.franchiseResultLike)
    val title = itemView.findViewById<TextView>(R.id.franchiseResultName)
    val cost = itemView.findViewById<TextView>(R.id.franchiseResultCost)
    val category = itemView.findViewById<TextView>(R.id.franchiseResultCategory)
    val backCard = itemView.findViewById<CardView>(R.id.franchiseCard)

    /**
     * Anything that is not an ItemModelNew, or whose data is none of the three handled types,
     * leaves the views as they are.
     */
    override fun fill(item: Any?) {

        if (item is ItemModelNew) {
            when (val model = item.data) {
                is FrItem -> {
                    title.text = model.name
                    // Builds the price line by concatenation, for example invest "100000" gives
                    // "от 100000 руб.".
                    cost.text = "от " + model.invest + " руб."
                    category.text = model.catName
                    //set card bgcolor if franchise is TOP for special offer

                    if (model.isTop == "1") backCard.setCardBackgroundColor(
                        Color.parseColor(
                            "#FFF4B3"
                        )
                    ) else backCard.setCardBackgroundColor(Color.parseColor("#FFFFFF"))

                    //check if iss in favorites list
                    val user: User = User.getInstance(context)

                    // The favorites map is keyed by Int id, so the model id is converted before
                    // the lookup; a present key selects the filled like icon.
                    if (user.getFavIds().containsKey(model.id.toInt())
                    ) {
                        like.setImageResource(R.drawable.ic_like_selector_on)
                    } else {
                        like.setImageResource(R.drawable.ic_like_selector)
                    }
                    //show sale image only when not on best list
                    if (model.isSale == "1" && !isBList) {
                        sale.visibility = View.VISIBLE
                    } else {
                        sale.visibility = View.GONE
                    }
                    //show logo for issue using Glide
                    val options: RequestOptions = RequestOptions()
                        .transforms(CenterCrop(), RoundedCorners(8))
                    // The logo URL comes from filling the api_image_base_url template with the id
                    // and the logo name; the options center-crop first and then round the corners
                    // by 8 pixels.
                    GlideApp.with(logo.context)
                        .load(
                            StringTool.format(
                                itemView.resources.getString(R.string.api_image_base_url),
                                model.id,
                                model.logo
                            )
                        )
                        .apply(options)
                        .into(logo)
                    //show sale image only when not on best list
                    if (model.isSale == "1" && !isBList) {
                        sale.visibility = View.VISIBLE
                    } else {
                        sale.visibility = View.GONE
                    }
                    //show cover for issue using Glide
                    val cover = if (model.cover.contains("https")) model.cover else context.getString(R.string.site_root) + model.cover
                    // A cover without "https" is treated as a site-relative path and gets the site
                    // root (setting site_root) prefixed. Example: "/upload/a.jpg" becomes the root plus
                    // "/upload/a.jpg". Any value containing "https" anywhere is loaded unchanged.
                    GlideApp.with(vidCover.context)
                        .load(cover)
                        .apply(options)
                        .into(vidCover)
                    //click on card opens the franchise via listener
                    backCard.setOnClickListener { listener.startIssuesFranchises(initIssueFrItem(model)) }

                    //click on like button toggles favorite via listener
                    like.setOnClickListener {
                        // The button itself is passed along with a freshly built Issue, so the
                        // listener gets both the view and the current favorite state.
                        listener.actionLike(like, initIssueFrItem(model))
                    }
                }
                is FranchiseHomeDataItem -> {
                    // Same binding as the FrItem case, but clicks build their Issue through
                    // initIssueDataItem.
                    val user: User = User.getInstance(context)
                    if (user.getFavIds().containsKey(model.id.toInt())
                    ) {
                        like.setImageResource(R.drawable.ic_like_selector_on)
                    } else {
                        like.setImageResource(R.drawable.ic_like_selector)
                    }
                    title.text = model.name
                    cost.text = "от " + model.invest + " руб."
                    category.text = model.catName
                    //set card bgcolor if franchise is TOP for special offer
                    if (model.isTop == "1") backCard.setCardBackgroundColor(
                        Color.parseColor(
                            "#FFF4B3"
                        )
                    ) else backCard.setCardBackgroundColor(Color.parseColor("#FFFFFF"))
                    // The isBList-aware check further down runs after this one, so it decides what
                    // is finally shown.
                    if (model.isSale == "1") {
                        sale.visibility = View.VISIBLE
                    } else {
                        sale.visibility = View.GONE
                    }
                    //show logo for issue using Glide

                    val options: RequestOptions = RequestOptions()
                        .transforms(CenterCrop(), RoundedCorners(8))
                    GlideApp.with(logo.context)
                        .load(
                            StringTool.format(
                                itemView.resources.getString(R.string.api_image_base_url),
                                model.id,
                                model.logo
                            )
                        )
                        .apply(options)
                        .into(logo)
                    //show sale image only when not on best list
                    if (model.isSale == "1" && !isBList) {
                        sale.visibility = View.VISIBLE
                    } else {
                        sale.visibility = View.GONE
                    }
                    //show cover for issue using Glide
                    val cover: String = if (model.cover.contains("https")) model.cover else context.getString(R.string.site_root) + model.cover
                    // Cover URLs follow the same rule as in the FrItem case: values without
                    // "https" get the site_root prefix.
                    GlideApp.with(vidCover.context)
                        .load(cover)
                        .apply(options)
                        .into(vidCover)
                    //click on card opens the franchise via listener
                    backCard.setOnClickListener { listener.startIssuesFranchises(initIssueDataItem(model)) }

                    // The Issue is built at click time, so a favorite added since binding is
                    // already marked on it.
                    like.setOnClickListener {
                        listener.actionLike(like, initIssueDataItem(model))
                    }
                }
                is IssueDiscount -> {
                    // Discount models carry real booleans for sale and favorite, use cat_name, and
                    // show bookmark icons instead of like icons.
                    title.text = model.name
                    cost.text = "от " + model.invest + " руб"
                    category.text = model.cat_name

                    if (model.isFavorite) {
                        like.setImageResource(R.drawable.ic_bookmark_in)
                    } else {
                        like.setImageResource(R.drawable.ic_bookmark_to)
                    }
                    //show sale image only when not on best list
                    if (model.isSale && !isBList) {
                        sale.visibility = View.VISIBLE
                    } else {
                        sale.visibility = View.GONE
                    }

                    //show logo and cover for issue using Glide
                    var options: RequestOptions = RequestOptions()
                        .transforms(RoundedCorners(8))
                        .format(DecodeFormat.PREFER_RGB_565) //save memory
                        .placeholder(R.drawable.placeholder_rounded) //placeholder while loading
                    // On devices older than Lollipop the request is also sized to 825 by 555
                    // pixels and given a corner radius of 12 dp converted to pixels.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        options = options.apply(
                            RequestOptions.overrideOf(
                                825,
                                555
                            )
                        ) //set max image size
                            .apply(RequestOptions().transforms(RoundedCorners(Tools.dpToPx(12))))
                    }
                    // Logo and cover share the same options here, including the RGB_565 format and
                    // the rounded placeholder.
                    GlideApp.with(logo.context)
                        .load(
                            StringTool.format(
                                itemView.resources.getString(R.string.api_image_base_url),
                                model.id,
                                model.logo
                            )
                        )
                        .apply(options)
                        .into(logo)
                    // The discount photo is loaded exactly as given, with no site_root prefix.
                    GlideApp.with(vidCover.context)
                        .load(model.disc_photo)
                        .apply(options)
                        .into(vidCover)
                    // Unlike the other branches, the discount model itself goes to actionLike, not
                    // a built Issue.
                    like.setOnClickListener {
                        if (listener != null) {
                            listener.actionLike(like, model)
                        }
                    }
                    // A tap on the whole row opens Franchises with the model under the "Issue"
                    // extra, which needs IssueDiscount to be Serializable for the cast to succeed.
                    itemView.setOnClickListener {
                        itemView.context.startActivity(
                            Intent(
                                itemView.context,
                                Franchises::class.java
                            ).putExtra("Issue", model as Serializable)
                        )
                    }
                }
            }
        }
    }

    /**
     * Converts a home-screen item into an Issue for the listener. A null investText becomes an
     * empty string, shopsCount is turned into a String, and the remaining fixed arguments are
     * passed as null or false. Then is_top and the favorite fields are filled in from the model
     * and the User favorites.
     */
    fun initIssueDataItem(model: FranchiseHomeDataItem): Issue {
        val investText = model.investText ?: ""
        // The type check also covers null and any non-String value, and both become an empty
        // string.
        val youtube: String = if (model.youtube is String) model.youtube else ""

        val issue = Issue(
            model.id.toInt(),
            model.logo,
            model.name,
            model.invest,
            model.shopsCount.toString(),
            model.catName,
            null,
            null,
            false,
            model.cover, youtube, false, investText
        )
        // When isTop is null, is_top keeps whatever value the Issue constructor gave it; otherwise
        // "1" gives true and "0" gives false.
        if (model.isTop != null) {
            issue.is_top = model.isTop.toInt() > 0
        }
        // The favorites are read at the time of the call, so the result follows the current User
        // state.
        val user: User = User.getInstance(context)
        val favMap: Map<Int, String> = user.getFavIds()
        if (favMap.containsKey(issue.id)) {
            issue.isFavorite = true
            // The map value stored for a favorite id becomes the issue note, for example id 15
            // mapped to "call back" sets that note.
            issue.note = favMap.get(issue.id)
        }
        return issue
    }

    /**
     * Same conversion as initIssueDataItem, except that shopsCount is passed as it is, with no
     * conversion.
     */
    fun initIssueFrItem(model: FrItem): Issue {
        val investText = if (model.investText != null) model.investText else ""
        val youtube: String = if (model.youtube is String) model.youtube else ""

        val issue = Issue(
            model.id.toInt(),
            model.logo,
            model.name,
            model.invest,
            model.shopsCount,
            model.catName,
            null,
            null,
            false,
            model.cover, youtube,false, investText
        )
        // Any value above zero counts as top, so "2" also gives true, while a null isTop skips the
        // update.
        if (model.isTop != null) {
            issue.is_top = model.isTop.toInt() > 0 //1 or 0 transform to true or false
        }
        val user: User = User.getInstance(context)
        val favMap: Map<Int, String> = user.getFavIds()
        // A hit marks the issue as favorite and copies the stored note from the map.
        if (favMap.containsKey(issue.id)) {
            issue.isFavorite = true
            issue.note = favMap[issue.id]
        }
        return issue
    }
}
