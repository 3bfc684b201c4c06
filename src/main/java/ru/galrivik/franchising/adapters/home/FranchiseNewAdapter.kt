/*
 * Shows a growing list of franchise cards in a RecyclerView and places a banner entry into the
 * list as items are appended. Callers add entries one at a time through addItemData, which also
 * inserts banners and notifies the view. RecyclerView then asks onCreateViewHolder for a holder
 * and onBindViewHolder to fill it. Only entries whose data is a FranchiseHomeDataItem are filled,
 * by FranchiseNewViewHolder.onBind, which sets the text, card colour and sale badge and loads two
 * images with Glide.
 */
package ru.galrivik.franchising.adapters.home

import android.graphics.Color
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
import ru.galrivik.franchising.adapters.tags.ResultTags
import ru.galrivik.franchising.databinding.ItemFranchiseNewBinding
import ru.galrivik.franchising.models.FranchiseHomeDataItem
import ru.galrivik.franchising.models.ItemModelNew
import ru.galrivik.franchising.tools.StringTool

class FranchiseNewAdapter : RecyclerView.Adapter<FranchiseNewAdapter.FranchiseNewViewHolder>() {
    /**
     * Public and mutable; changing it directly rather than through addItemData leaves RecyclerView
     * without a matching notification.
     */
    var data: MutableList<ItemModelNew> = mutableListOf()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FranchiseNewViewHolder {
        val binding = DataBindingUtil.inflate<ItemFranchiseNewBinding>(LayoutInflater.from(parent.context), R.layout.item_franchise_new, parent, false)
        return FranchiseNewViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FranchiseNewViewHolder, position: Int) {
        // Banner entries carry a plain Any() as data, so this check leaves their holder unbound;
        // onCreateViewHolder ignores viewType, so banners get the same card layout.
        if (data[position].data is FranchiseHomeDataItem) {
            holder.onBind(data[position].data as FranchiseHomeDataItem)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return data[position].viewType
    }

    override fun getItemCount(): Int {
        return data.size
    }


    // A banner item is inserted before every eleventh position
    fun addItemData(item: ItemModelNew) {
        // Example: with 10 entries, 11 % 11 == 0, so the banner goes to index 10 and the item to
        // index 11. The notify then starts at 12 - 2 = 10 with a count of 2, and the next banner
        // lands at index 21.
        val wasBanner = (data.size + 1) % 11 == 0
        if (wasBanner) {
            data.add(ItemModelNew(ResultTags.BANNER.type, Any(), 0))
        }
        data.add(item)
        notifyItemRangeInserted(data.size - (if (wasBanner) 2 else 1), (if (wasBanner) 2 else 1))
    }

    class FranchiseNewViewHolder(val binding: ItemFranchiseNewBinding) : RecyclerView.ViewHolder(binding.root) {

        fun onBind(model: FranchiseHomeDataItem) {


            binding.franchiseResultName.text = model.name
            binding.franchiseResultCost.text = "от " + model.invest + " руб."
            binding.franchiseResultCategory.text = model.catName

            // Both branches set the colour because holders are reused; without the else, a
            // recycled card would keep the top highlight.
            if (model.isTop == "1") {
                binding.franchiseCard.setCardBackgroundColor(Color.parseColor("#FFF4B3"))
            }else{
                binding.franchiseCard.setCardBackgroundColor(Color.parseColor("#FFFFFF"))
            }
            if (model.isSale == "1") {
                binding.franchiseResultSale.visibility = View.VISIBLE
            }else{
                binding.franchiseResultSale.visibility = View.GONE
            }
            val requestOptions = RequestOptions().transforms(CenterCrop(), RoundedCorners(8))
            GlideApp
                    .with(binding.franchiseResultImage.context)
                    .load(StringTool.format(itemView.resources.getString(R.string.api_image_base_url), model.id, model.logo))
                    .apply(requestOptions)
                    .into(binding.franchiseResultImage)
            var imgV = ""
            // The check looks for "https" anywhere in the string, not only at the start. A value
            // without it is treated as a path and appended to the site root.
            if (model.cover.contains("https")) {
                imgV = model.cover
            } else {
                imgV = itemView.resources.getString(R.string.site_root) + model.cover
            }
            GlideApp
                    .with(binding.franchiseResultVideo.context)
                    .load(imgV)
                    .apply(requestOptions)
                    .into(binding.franchiseResultVideo)
        }

    }
}
