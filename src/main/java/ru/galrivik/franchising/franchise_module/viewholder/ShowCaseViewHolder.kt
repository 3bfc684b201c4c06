/*
 * Binds a FranchiseHomeDataItem into a showcase card. The name, category name and ready-made
 * investment text go into text views, and Glide loads the logo and the cover image with the same
 * center-crop and rounded-corner options.
 */
package ru.galrivik.franchising.franchise_module.viewholder

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import ru.galrivik.franchising.GlideApp
import ru.galrivik.franchising.R
import ru.galrivik.franchising.databinding.ItemFranchiseShowCaseBinding
import ru.galrivik.franchising.models.FranchiseHomeDataItem
import ru.galrivik.franchising.tools.StringTool
import ru.galrivik.franchising.viewholders.ItemFillable

class ShowCaseViewHolder(val binding: ItemFranchiseShowCaseBinding) : RecyclerView.ViewHolder(binding.root), ItemFillable {
    override fun fill(item: Any?) {
        if (item is FranchiseHomeDataItem) {
            binding.resultText.text = item.name
            binding.resultCategory.text = item.catName
            // investText is shown unchanged, unlike the feedback card, which builds its cost text
            // from invest.
            binding.resultCost.text = item.investText

            // One options object with an 8 pixel corner radius serves both the logo and the cover.
            val requestOptions = RequestOptions().transforms(
                CenterCrop(),
                RoundedCorners(8)
            )
                // The logo uses the same URL scheme as the feedback card: api_image_base_url
                // filled with item.id and then item.logo.
                GlideApp.with(binding.resultLogo.context)
                    .load(
                        StringTool.format(
                            itemView.resources.getString(R.string.api_image_base_url),
                            item.id,
                            item.logo
                        )
                    ).apply(requestOptions).into(binding.resultLogo)
            // cover is appended straight to the site root with no separator, so it must start with "/".
            GlideApp.with(binding.resultImage.context)
                .load(
                        itemView.resources.getString(R.string.site_root) + item.cover
                ).apply(requestOptions).into(binding.resultImage)
        }
    }

}
