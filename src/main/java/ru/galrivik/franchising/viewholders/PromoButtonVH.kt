/*
 * Binds a purchase-option card for one ButtonType: button, price and comment texts, plus a
 * background and button color chosen by type. The click listener is registered once in init and
 * reads the mutable type field at tap time, so each fill that changes the type redirects later
 * taps without re-registering. Button1Y gets the 1y background and blue text; every other type
 * gets the 3m background and orange text.
 */
package ru.galrivik.franchising.viewholders

import android.view.View

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import ru.galrivik.franchising.R
import ru.galrivik.franchising.models.vip.ButtonType
import ru.galrivik.franchising.models.vip.VipFeatureButtonItem
import ru.galrivik.franchising.tools.Tools

class PromoButtonVH(itemView: View, onCLick: (ButtonType) -> Unit) : RecyclerView.ViewHolder(itemView), ItemFillable {

    val itemView = itemView

    private val btnBuy = itemView.findViewById<AppCompatButton>(R.id.button)
    private val tvSmAll = itemView.findViewById<AppCompatTextView>(R.id.sm_all)
    private val tvSmMonth = itemView.findViewById<AppCompatTextView>(R.id.sm_month)
    private val tvTitle = itemView.findViewById<AppCompatTextView>(R.id.title_issue)
    private val tvComment = itemView.findViewById<AppCompatTextView>(R.id.comment)

    /**
     * Holds the type of the last bound item; before the first fill a tap reports Button1Y.
     */
    private var type: ButtonType = ButtonType.Button1Y


    init {
        btnBuy.setOnClickListener {
            // -1 is RecyclerView's NO_POSITION, so taps on a holder not tied to an adapter
            // position are dropped.
            if(adapterPosition != -1) {
                onCLick(type)
            }
        }
    }

    override fun fill(item: Any) {
        if(item is VipFeatureButtonItem) {
            btnBuy.text = item.btnTitle
            tvSmAll.text = item.smAll
            tvSmMonth.text = item.smMonth
            tvTitle.text = item.header
            tvComment.text = item.comment
            type = item.type

            if(item.type == ButtonType.Button1Y) {
                itemView.background = ContextCompat.getDrawable(itemView.context, R.drawable.bg_btn_vip_1y)
                btnBuy.setTextColor(ContextCompat.getColor(itemView.context, R.color.textBlue))
                // Padding is set after the background because a new background drawable can change
                // the view's padding.
                itemView?.setPadding(Tools.dpToPx(16), Tools.dpToPx(16), Tools.dpToPx(16), Tools.dpToPx(16))
            } else {
                itemView.background = ContextCompat.getDrawable(itemView.context, R.drawable.bg_btn_vip_3m)
                btnBuy.setTextColor(ContextCompat.getColor(itemView.context, R.color.clr_orange))
                itemView?.setPadding(Tools.dpToPx(16), Tools.dpToPx(16), Tools.dpToPx(16), Tools.dpToPx(16))
            }
        }
    }
}
