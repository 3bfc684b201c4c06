/*
 * Binds a VipFeatureDataItem to a feature row: an icon from a drawable resource id, a title, and a
 * description taken from its desk field. Other item types are ignored.
 */
package ru.galrivik.franchising.viewholders

import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import ru.galrivik.franchising.R

import ru.galrivik.franchising.models.vip.VipFeatureDataItem

class PromoItemVH(itemView: View) : RecyclerView.ViewHolder(itemView), ItemFillable {

    /**
     * All three ids are the app's (item_vip_promo).
     */
    private val ivIcon = itemView.findViewById<AppCompatImageView>(R.id.image)
    private val tvTitle = itemView.findViewById<AppCompatTextView>(R.id.title_issue)
    private val tvText = itemView.findViewById<AppCompatTextView>(R.id.text)

    override fun fill(item: Any) {
        if (item is VipFeatureDataItem) {
            // item.icon is passed as a resource id, so it must name a drawable.
            ivIcon.setImageResource(item.icon)
            tvTitle.text = item.title
            tvText.text = item.desk
        }
    }
}
