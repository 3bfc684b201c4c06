/*
 * Binds a RatingSection to a row showing its name, and either its rating text beside a star or,
 * when the rating equals the marker "-1", an empty value beside a lock icon. Any other item type
 * leaves the row untouched.
 */
package ru.galrivik.franchising.viewholders

import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import ru.galrivik.franchising.R
import ru.galrivik.franchising.models.RatingSection

class DetailedRatingSectionVH(itemView: View) : RecyclerView.ViewHolder(itemView), ItemFillable {

    private val tvName = itemView.findViewById<AppCompatTextView>(R.id.section_name)
    private val tvValue = itemView.findViewById<AppCompatTextView>(R.id.section_value)
    private val ivRating = itemView.findViewById<AppCompatImageView>(R.id.rating_icon)
    /**
     * Compared as a string with item.rating, so only the exact text "-1" selects the locked look.
     */
    private val NO_RATING = "-1"


    override fun fill(item: Any?) {
        if(item is RatingSection) {
            tvName?.text = item.name
            if(NO_RATING == item.rating) {
                tvValue.text = ""
                ivRating.setImageResource(R.drawable.ic_lock)
            } else {
                tvValue.text = item.rating
                ivRating.setImageResource(R.drawable.ic_rating_star)
            }

        }
    }
}
