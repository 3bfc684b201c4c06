/*
 * Shows one FAQ entry as a collapsible row: the question stays visible while the answer is toggled
 * between shown and gone by tapping the row container or the arrow button. The arrow is rotated to
 * 180 degrees while the answer is open and back to 0 when it closes.
 */
package ru.galrivik.franchising.viewholders

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.galrivik.franchising.R
import ru.galrivik.franchising.models.Faq

class FaqListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), ItemFillable {

    private val valueText: TextView = itemView.findViewById(R.id.franchise_faq_item_value)
    private val moreButton: ImageView = itemView.findViewById(R.id.franchise_faq_item_more)
    private val titleText: TextView = itemView.findViewById(R.id.franchise_faq_item_title)
    private val container: ViewGroup = itemView.findViewById(R.id.franchise_faq_item_container)

    override fun fill(item: Any) {
        with(valueText) {
            val listener = View.OnClickListener {

                // Only VISIBLE and GONE are handled, so an INVISIBLE answer ignores taps.
                when (visibility) {
                    View.VISIBLE -> {
                        visibility = View.GONE
                        moreButton.rotation = 0f
                    }

                    View.GONE -> {
                        visibility = View.VISIBLE
                        moreButton.rotation = 180f
                    }
                }
            }
            // Listeners are attached only for Faq items; other items leave the row's earlier
            // listeners and text in place.
            if (item is Faq) {
                moreButton.setOnClickListener(listener)
                container.setOnClickListener(listener)
                text = item.answer
                titleText.text = item.question
            }
        }
    }
}
