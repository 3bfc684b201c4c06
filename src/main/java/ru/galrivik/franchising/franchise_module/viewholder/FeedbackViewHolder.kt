/*
 * Binds a FranchiseHomeDataItem into a feedback card. The text fields come straight from the item,
 * the city and like views are hidden, and Glide loads the franchise logo and the author's photo
 * with shared crop options. Items of any other type leave the card untouched.
 */
package ru.galrivik.franchising.franchise_module.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import ru.galrivik.franchising.GlideApp
import ru.galrivik.franchising.R
import ru.galrivik.franchising.databinding.ItemFranchiseFeedbackBinding
import ru.galrivik.franchising.models.FranchiseHomeDataItem
import ru.galrivik.franchising.tools.StringTool
import ru.galrivik.franchising.tools.Tools
import ru.galrivik.franchising.viewholders.ItemFillable

class FeedbackViewHolder(val binding: ItemFranchiseFeedbackBinding) : RecyclerView.ViewHolder(binding.root), ItemFillable {
    override fun fill(item: Any?) {
        if (item is FranchiseHomeDataItem) {

            binding.feedsName.text =  Tools.fromHtml(item.fbTitle)
            binding.feedsUserCity.visibility = View.GONE
            binding.feedsFrName.text = item.name
            // invest is inserted as is, with no digit grouping, so invest 250000 shows as "от
            // 250000 руб".
            binding.feedsFrCost.text = "от ${item.invest} руб"
            binding.feedsFrCategory.text = item.searchResText
            binding.feedsUserName.text = item.fbAuthorName
            binding.feedsFrLike.visibility = View.GONE //тут бы по возможности вынести в величину - цифру 16
            // RoundedCorners takes its radius in pixels, so 16 does not scale with screen density.
            val requestOptions = RequestOptions().transforms(
                CenterCrop(),
                RoundedCorners(16)
            )
            // The logo URL fills the api_image_base_url template with item.id and then item.logo,
            // in that order.
            GlideApp.with(binding.feedsFrLogo.context)
                .load(
                    StringTool.format(
                        itemView.resources.getString(R.string.api_image_base_url),
                        item.id,
                        item.logo
                    )
                ).apply(requestOptions).into(binding.feedsFrLogo)

            // circleCrop is applied after the shared options, so the avatar is shown as a circle.
            GlideApp.with(binding.feedsAvatar.context)
                .load(item.fbAuthorPhoto)
                .apply(requestOptions)
                .circleCrop()
                .into(binding.feedsAvatar)

        }
    }

}
