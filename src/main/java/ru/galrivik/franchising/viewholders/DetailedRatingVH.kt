/*
 * Binds a RatingValue to a name label and five star icons. fill converts the rating to an Int, and
 * setRating paints the stars left to right, filling as many as the value and graying the rest, so
 * five or more fills all of them. A negative value shows gray stars with a lock in the middle slot
 * instead.
 */
package ru.galrivik.franchising.viewholders

import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import ru.galrivik.franchising.R
import ru.galrivik.franchising.models.RatingValue

class DetailedRatingVH(itemView: View) : RecyclerView.ViewHolder(itemView), ItemFillable {

    private val ivIcon1 = itemView.findViewById<AppCompatImageView>(R.id.rating_icon_1)
    private val ivIcon2 = itemView.findViewById<AppCompatImageView>(R.id.rating_icon_2)
    private val ivIcon3 = itemView.findViewById<AppCompatImageView>(R.id.rating_icon_3)
    private val ivIcon4 = itemView.findViewById<AppCompatImageView>(R.id.rating_icon_4)
    private val ivIcon5 = itemView.findViewById<AppCompatImageView>(R.id.rating_icon_5)

    private val ratingContainer: LinearLayout = itemView.findViewById(R.id.rating_container)
    private val tvName = itemView.findViewById<AppCompatTextView>(R.id.rating_name)
    /**
     * Order matters: a star's index in this list is what setRating compares against the value, and
     * index 2 is the lock slot.
     */
    private val ivStars = arrayListOf(ivIcon1, ivIcon2, ivIcon3, ivIcon4, ivIcon5)

    override fun fill(item: Any?) {
        if(item is RatingValue) {
            tvName?.text = item.name
            setRating(item.rating.toInt())
        }
    }

    private fun setRating(value: Int) {
        var i = 0
        // A negative rating is hidden: gray stars with a lock in the middle
        if (value < 0) {
            for (view in ivStars) {
                if(i != 2) {
                    view?.setImageResource(R.drawable.ic_rating_star_gray)
                } else {
                    view?.setImageResource(R.drawable.ic_lock)
                }
                i++
            }

            return
        }
        for (view in ivStars) {

            // For example, value 3 fills indexes 0 to 2 and grays 3 and 4; value 0 grays all five.
            if (i < value) {
                view?.setImageResource(R.drawable.ic_rating_star)
            } else {
                view?.setImageResource(R.drawable.ic_rating_star_gray)
            }
            i++
        }

    }

}
