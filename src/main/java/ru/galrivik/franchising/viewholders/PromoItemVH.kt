package ru.galrivik.franchising.viewholders

import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.facebook.R

import ru.galrivik.franchising.models.vip.VipFeatureDataItem

class PromoItemVH(itemView: View) : RecyclerView.ViewHolder(itemView), ItemFillable {

    /**
     * This R is the imported com.facebook.R, so the image id comes from that library. The text ids
     * name the app's R explicitly.
     */
    private val ivIcon = itemView.findViewById<AppCompatImageView>(R.id.image)
    private val tvTitle = itemView.findViewById<AppCompatTextView>(ru.galrivik.franchising.R.id.title_issue)
    private val tvText = itemView.findViewById<AppCompatTextView>(ru.galrivik.franchising.R.id.text)

    override fun fill(item: Any) {
        if (item is VipFeatureDataItem) {
            // item.icon is used as a drawable resource id.
            ivIcon.setImageResource(item.icon)
            tvTitle.text = item.title
            tvText.text = item.desk
        }
    }
}
