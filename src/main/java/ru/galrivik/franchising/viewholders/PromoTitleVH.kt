/*
 * Puts the text of a VipFeatureTitleItem into the single title label; any other item type leaves
 * the label as it was.
 */
package ru.galrivik.franchising.viewholders

import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import ru.galrivik.franchising.R
import ru.galrivik.franchising.models.vip.VipFeatureTitleItem

class PromoTitleVH(itemView: View) : RecyclerView.ViewHolder(itemView), ItemFillable {
    private val tvTitle = itemView.findViewById<AppCompatTextView>(R.id.title_issue)

    override fun fill(data: Any) {
        if(data is VipFeatureTitleItem) {
            tvTitle?.text = data.text
        }
    }
}
