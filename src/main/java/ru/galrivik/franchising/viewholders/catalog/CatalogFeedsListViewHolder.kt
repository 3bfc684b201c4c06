/*
 * Binds one franchise review card. It shows the review title and text rendered from HTML, the
 * author's name and avatar, and the franchise's name, minimum investment, category text and logo.
 * The city field and the like button are always hidden here. Tapping the card opens
 * ReviewsListActivity for the franchise id. Items other than an ItemModel holding Feeds leave the
 * views unchanged.
 */
package ru.galrivik.franchising.viewholders.catalog

import android.content.Intent
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.galrivik.franchising.GlideApp
import ru.galrivik.franchising.R
import ru.galrivik.franchising.ReviewsListActivity
import ru.galrivik.franchising.models.ItemModel
import ru.galrivik.franchising.models.home.Feeds
import ru.galrivik.franchising.presenters.CatalogPresenter
import ru.galrivik.franchising.tools.StringTool
import ru.galrivik.franchising.tools.Tools
import ru.galrivik.franchising.viewholders.ItemFillable

class CatalogFeedsListViewHolder(itemView: View, presenter: CatalogPresenter) : RecyclerView.ViewHolder(itemView), ItemFillable {

    val title = itemView.findViewById<TextView>(R.id.feeds_name)
    val text = itemView.findViewById<TextView>(R.id.feeds_text)
    val name = itemView.findViewById<TextView>(R.id.feeds_user_name)
    val city = itemView.findViewById<TextView>(R.id.feeds_user_city)
    val photo = itemView.findViewById<ImageView>(R.id.feeds_avatar)
    val logo = itemView.findViewById<ImageView>(R.id.feeds_fr_logo)
    val nameFr = itemView.findViewById<TextView>(R.id.feeds_fr_name)
    val cost = itemView.findViewById<TextView>(R.id.feeds_fr_cost)
    val category = itemView.findViewById<TextView>(R.id.feeds_fr_category)
    val like = itemView.findViewById<ImageButton>(R.id.feeds_fr_like)


    override fun fill(item: Any?) {
        if(item is ItemModel) {
            val data =item.data
            if(data is Feeds) {
                title.text = Tools.fromHtml(data.fb_title)
                text.text = Tools.fromHtml(data.fb_text)
                city.visibility = View.GONE
                nameFr.text = data.name
                // The value is joined as it stands, with no number formatting. For example, invest
                // "500000" shows as "от 500000 руб".
                cost.text = "от " + data.invest + " руб"
                category.text = data.search_res_text
                name.text = data.fb_author_name
                like.visibility = View.GONE
                // The logo address is the api_image_base_url pattern filled with the franchise id
                // and the logo file name.
                GlideApp.with(logo.context)
                        .load(StringTool.format(itemView.resources.getString(R.string.api_image_base_url), data.id, data.logo))
                        .into(logo)
                // The avatar URL is loaded directly and cropped to a circle.
                GlideApp.with(photo.context).load(data.fb_author_photo).circleCrop().into(photo)

                itemView.setOnClickListener {
                    itemView.context.startActivity(Intent(itemView.context, ReviewsListActivity::class.java).apply {
                        // Integer.parseInt throws NumberFormatException when the id is not a plain
                        // integer string, so the tap then throws instead of starting the screen.
                        putExtra("fr_id", Integer.parseInt(data.id))
                    })
                }


            }
        }
    }

}
