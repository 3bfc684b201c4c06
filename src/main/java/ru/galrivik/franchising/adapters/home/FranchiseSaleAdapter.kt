/*
 * Displays discount offers for franchises in a RecyclerView. The adapter holds a list of
 * FranchiseSaleItem that addData replaces as a whole, and it binds each position through
 * FranchiseSaleViewHolder.onBind. The holder also implements ItemFillable: its fill method takes
 * an ItemModelNew and fills the same layout from either a FranchiseSaleItem or an IssueDiscount,
 * and the IssueDiscount path also wires the favourite and open-details clicks. Each path sets the
 * header, price, title, category and days left, then loads a logo and a discount photo with Glide
 * using shared request options.
 */
package ru.galrivik.franchising.adapters.home

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import java.io.Serializable

import ru.galrivik.franchising.Franchises
import ru.galrivik.franchising.GlideApp
import ru.galrivik.franchising.R
import ru.galrivik.franchising.activity.FranchiseResultNewView
import ru.galrivik.franchising.databinding.ItemFranchiseSaleBinding
import ru.galrivik.franchising.models.FranchiseSaleItem
import ru.galrivik.franchising.models.IssueDiscount
import ru.galrivik.franchising.models.ItemModelNew
import ru.galrivik.franchising.tools.StringTool
import ru.galrivik.franchising.tools.Tools
import ru.galrivik.franchising.viewholders.ItemFillable

class FranchiseSaleAdapter : RecyclerView.Adapter<FranchiseSaleAdapter.FranchiseSaleViewHolder>() {

    var data: List<FranchiseSaleItem> = listOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FranchiseSaleViewHolder {
        val binding = DataBindingUtil.inflate<ItemFranchiseSaleBinding>(LayoutInflater.from(parent.context), R.layout.item_franchise_sale, parent, false)
        // Holders made here get no context and no listener, so the favourite click set in fill
        // calls nothing for them.
        return FranchiseSaleViewHolder(binding, null, null)
    }

    override fun onBindViewHolder(holder: FranchiseSaleViewHolder, position: Int) {
        holder.onBind(data[position])
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Replaces the list reference instead of appending, and notifyDataSetChanged rebinds every
     * visible row; an empty list clears the view.
     */
    fun addData(list: List<FranchiseSaleItem>) {
        data = list
        notifyDataSetChanged()
    }

    /**
     * context and listener are nullable; only the IssueDiscount path of fill reads listener, and
     * context is not read by this class.
     */
    class FranchiseSaleViewHolder(val binding: ItemFranchiseSaleBinding,  val context: Context?,  val listener: FranchiseResultNewView?) : RecyclerView.ViewHolder(binding.root), ItemFillable {

        override fun fill(item: Any?) {
            // Any other item type, or an ItemModelNew whose data matches neither case, leaves the
            // holder unchanged, so it keeps whatever a previous bind showed.
            if(item is ItemModelNew){
                val data = item.data
                when(data){
                    is FranchiseSaleItem -> {
                        binding.discHeader.text = data.header
                        binding.issueItem.invest.text = "от " + data.investMoneyMin + " руб"
                        binding.issueItem.titleIssue.text = data.franchiseName
                        binding.issueItem.category.text = data.categoryName
                        // daysToEnd is a string and must hold an integer, or toInt throws
                        // NumberFormatException; for example "5" gives 5 for choosing the day
                        // word.
                        binding.discDays.text = data.daysToEnd + " " + Tools.addDaysWord(itemView.context, data.daysToEnd.toInt())

                        // One options object serves both loads: 8-pixel rounded corners, RGB_565
                        // decoding (two bytes per pixel against four for ARGB_8888) and a
                        // placeholder while loading. Below Lollipop it also fixes the target size
                        // and adds corners sized from 12 dp.
                        var requestOptions = RequestOptions().transforms(RoundedCorners(8)).format(DecodeFormat.PREFER_RGB_565).placeholder(R.drawable.placeholder_rounded)
                        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) requestOptions = requestOptions.apply(RequestOptions.overrideOf(825, 555)).apply(RequestOptions().transforms(RoundedCorners(Tools.dpToPx(12))))
                        GlideApp
                                .with(binding.issueItem.logo.context)
                                .load(StringTool.format(itemView.resources.getString(R.string.api_image_base_url), data.franchiseId, data.franchiseLogo))
                                .apply(requestOptions)
                                .into(binding.issueItem.logo)

                        GlideApp
                                .with(binding.discLogo.context)
                                .load(data.photo)
                                .apply(requestOptions)
                                .into(binding.discLogo)

                    }
                    is IssueDiscount -> {
                        binding.issueItem.titleIssue.text = data.name
                        binding.issueItem.invest.text = "от " + data.invest + " руб"
                        binding.issueItem.category.text = data.cat_name
                        binding.discHeader.text = data.disc_header
                        binding.discDays.text = data.disc_days + " " + Tools.addDaysWord(itemView.context, data.disc_days.toInt())
                        // Both icons are set explicitly because holders are reused across items.
                        if (data.isFavorite) {
                            binding.issueItem.btnFav.setImageResource(R.drawable.ic_bookmark_in)
                        } else {
                            binding.issueItem.btnFav.setImageResource(R.drawable.ic_bookmark_to)
                        }
                        var requestOptions = RequestOptions().transforms(RoundedCorners(8)).format(DecodeFormat.PREFER_RGB_565).placeholder(R.drawable.placeholder_rounded)
                        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) requestOptions = requestOptions.apply(RequestOptions.overrideOf(825, 555)).apply(RequestOptions().transforms(RoundedCorners(Tools.dpToPx(12))))
                        GlideApp
                                .with(binding.issueItem.logo.context)
                                .load(StringTool.format(itemView.resources.getString(R.string.api_image_base_url), data.id, data.logo))
                                .apply(requestOptions)
                                .into(binding.issueItem.logo)

                        GlideApp
                                .with(binding.discLogo.context)
                                .load(data.disc_photo)
                                .apply(requestOptions)
                                .into(binding.discLogo)

                        // This view is looked up by id instead of through the binding, and it is
                        // hidden only on the IssueDiscount path.
                        itemView.findViewById<LinearLayout>(R.id.note_container).visibility = View.GONE


                        binding.issueItem.btnFav.setOnClickListener {
                            // Passes the button and the item so the listener can act on the
                            // favourite state; with a null listener nothing happens.
                            listener?.actionLikeSale(binding.issueItem.btnFav, data)
                        }

                        itemView.setOnClickListener {
                            // The cast throws ClassCastException at click time unless
                            // IssueDiscount is Serializable; the item is stored under the key
                            // "Issue".
                            itemView.context.startActivity(Intent(itemView.context, Franchises::class.java).putExtra("Issue", data as Serializable))
                        }
                    }
                }
            }
        }

        /**
         * Adapter-side binding that mirrors the FranchiseSaleItem branch of fill step for step, so
         * an edit to one must be repeated in the other.
         */
        fun onBind(model: FranchiseSaleItem) {
            binding.discHeader.text = model.header
            binding.issueItem.invest.text = "от " + model.investMoneyMin + " руб"
            binding.issueItem.titleIssue.text = model.franchiseName
            binding.issueItem.category.text = model.categoryName
            binding.discDays.text = model.daysToEnd + " " + Tools.addDaysWord(itemView.context, model.daysToEnd.toInt())

            var requestOptions = RequestOptions().transforms(RoundedCorners(8)).format(DecodeFormat.PREFER_RGB_565).placeholder(R.drawable.placeholder_rounded)
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) requestOptions = requestOptions.apply(RequestOptions.overrideOf(825, 555)).apply(RequestOptions().transforms(RoundedCorners(Tools.dpToPx(12))))
            GlideApp
                    .with(binding.issueItem.logo.context)
                    .load(StringTool.format(itemView.resources.getString(R.string.api_image_base_url), model.franchiseId, model.franchiseLogo))
                    .apply(requestOptions)
                    .into(binding.issueItem.logo)

            GlideApp
                    .with(binding.discLogo.context)
                    .load(model.photo)
                    .apply(requestOptions)
                    .into(binding.discLogo)
        }

    }
}
