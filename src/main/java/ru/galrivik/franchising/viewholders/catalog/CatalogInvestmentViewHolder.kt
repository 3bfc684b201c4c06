/*
 * Renders a catalog block of investment amounts as a group of white chips, each opening a result
 * screen for that amount. fill converts the JSONObject payload into HomeInvests, clears the
 * ChipGroup, then builds one chip per entry. number_format serves as both the chip label and the
 * screen title. number is sent as the "data" extra, together with the INVEST result type. Items
 * that are not an ItemModel holding a JSONObject leave the group as it was.
 */
package ru.galrivik.franchising.viewholders.catalog

import android.content.res.ColorStateList
import android.content.Intent
import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import org.json.JSONObject
import ru.galrivik.franchising.FranchiseResultActivity
import ru.galrivik.franchising.R
import ru.galrivik.franchising.adapters.tags.ResultTags
import ru.galrivik.franchising.models.ItemModel
import ru.galrivik.franchising.models.home.HomeInvests
import ru.galrivik.franchising.presenters.CatalogPresenter
import ru.galrivik.franchising.tools.convertBlock
import ru.galrivik.franchising.viewholders.ItemFillable

class CatalogInvestmentViewHolder(itemView: View, presenter: CatalogPresenter) : RecyclerView.ViewHolder(itemView), ItemFillable {
    private val chips: ChipGroup? = itemView.findViewById(R.id.AwardsChipGroup)

    override fun fill(item: Any?) {
        if (item is ItemModel) {
            val data = item.data
            if (data is JSONObject) {
                val items = convertBlock(data, HomeInvests::class.java)
                // Clearing first keeps chips from an earlier bind of this recycled holder from
                // piling up alongside the new ones.
                chips?.removeAllViews()

                // The loop variable shadows the fill parameter, so from here on item means one
                // invest entry, not the ItemModel.
                for (item in items.items) {
                    val chip = Chip(chips!!.context)
                    chip.text = item.number_format
                    chip.isClickable = true
                    chip.chipBackgroundColor = ColorStateList.valueOf(ContextCompat.getColor(chip.context, R.color.white))
                    // elevation and clipToOutline need API 21, so older devices get flat chips
                    // with the same text and click behaviour.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        chip.elevation = 8f
                        chip.clipToOutline = false
                    }
                    // Each listener captures its own loop entry, so every chip launches
                    // FranchiseResultActivity with its own number and label.
                    chip.setOnClickListener {
                        itemView.context.startActivity(
                            Intent(itemView.context, FranchiseResultActivity::class.java)
                                .putExtra("resType", ResultTags.INVEST.type)
                                .putExtra("data", item.number)
                                .putExtra("title", item.number_format))
                    }
                    // chips is a val already checked by the !! above, so it is smart-cast to
                    // non-null here.
                    chips.addView(chip)
                }
            }
        }
    }
}
