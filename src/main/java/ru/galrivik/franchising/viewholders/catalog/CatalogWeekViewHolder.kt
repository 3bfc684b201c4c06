/*
 * Binds one franchise-of-the-week row from a JSON block. fill accepts only an ItemModel whose data
 * is a JSONObject, turns that object into a HomeWeek with convertBlock, writes its texts and then
 * starts two Glide image loads. Any other item leaves the views showing whatever they held before.
 */
package ru.galrivik.franchising.viewholders.catalog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONObject
import ru.galrivik.franchising.GlideApp
import ru.galrivik.franchising.R
import ru.galrivik.franchising.models.ItemModel
import ru.galrivik.franchising.models.home.HomeWeek
import ru.galrivik.franchising.presenters.CatalogPresenter
import ru.galrivik.franchising.tools.StringTool
import ru.galrivik.franchising.tools.convertBlock
import ru.galrivik.franchising.viewholders.ItemFillable

/**
 * Binds the franchise-of-the-week block: title, cover, logo, name, investment and categories.
 */
class CatalogWeekViewHolder(itemView: View, presenter: CatalogPresenter) : RecyclerView.ViewHolder(itemView), ItemFillable {
    val blockTitle: TextView = itemView.findViewById(R.id.week_title)
    val cover: ImageView = itemView.findViewById(R.id.week_cover)
    val logo: ImageView = itemView.findViewById(R.id.week_logo)
    val title: TextView = itemView.findViewById(R.id.week_name)
    val cost: TextView = itemView.findViewById(R.id.week_invest)
    val category: TextView = itemView.findViewById(R.id.week_category)

    override fun fill(item: Any?) {
        if (item is ItemModel) {
            val data = item.data
            if (data is JSONObject) {
                // The conversion runs on every bind, and nothing from an earlier row is kept in
                // the holder.
                val week = convertBlock(data, HomeWeek::class.java)
                blockTitle.text = week.block_title
                title.text = week.name
                category.text = week.cats
                // The investment sits between a fixed prefix and a currency suffix, so an invest
                // of 500000 reads as "от 500000 руб".
                cost.text = "от " + week.invest + " руб"
                // The logo address is the api_image_base_url template filled with the week's id
                // and logo name. The cover, by contrast, is loaded from week.cover unchanged.
                GlideApp.with(logo.context)
                        .load(StringTool.format(itemView.resources.getString(R.string.api_image_base_url), week.id, week.logo))
                        .into(logo)
                GlideApp.with(cover.context).load(week.cover).into(cover)
            }
        }
    }
}
