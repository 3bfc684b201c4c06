/*
 * Builds a VIP promo list from ItemModel entries that are appended over time. Layout ids map to a
 * buy button, a preloader or a title holder, and any other id maps to a promo item holder. The
 * buy-button holder receives the private onBuyClick as its callback, which forwards the button
 * type to the OnClickListener set through setOnClickListener. Because of this, a listener set
 * later still receives clicks from buttons that already exist. addData appends entries and
 * notifies only the new range, while deleteShopItem removes the button entries.
 */
package ru.galrivik.franchising.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.galrivik.franchising.R
import ru.galrivik.franchising.models.ItemModel
import ru.galrivik.franchising.models.vip.ButtonType
import ru.galrivik.franchising.viewholders.ItemFillable
import ru.galrivik.franchising.viewholders.PromoButtonVH
import ru.galrivik.franchising.viewholders.PromoItemVH
import ru.galrivik.franchising.viewholders.PromoTitleVH
import ru.galrivik.franchising.viewholders.VipProgressLoadVH

class VipPromoAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Private and changed only by addData and deleteShopItem, so every change to the list goes
     * through this class.
     */
    private val data = ArrayList<ItemModel>()
    private var onClickListener: OnClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            R.layout.item_vip_promo_btn -> PromoButtonVH(
                inflater.inflate(viewType, parent, false),
                this::onBuyClick
            )
            R.layout.preloader_vip -> VipProgressLoadVH(
                inflater.inflate(viewType, parent, false)
            )
            R.layout.item_vip_promo_title -> PromoTitleVH(inflater.inflate(
                viewType,
                parent,
                false
            ))
            else -> PromoItemVH(
                inflater.inflate(
                    viewType,
                    parent,
                    false
                )
            )
        }
    }

    override fun onBindViewHolder(vh: RecyclerView.ViewHolder, position: Int) {
        if (vh is ItemFillable)
            vh.fill(data[position].data)

    }

    override fun getItemCount() = data.size

    override fun getItemViewType(position: Int) = data[position].viewType

    fun setOnClickListener(onClickListener: OnClickListener){
        this.onClickListener = onClickListener
    }

    fun addData(list: ArrayList<ItemModel>){
        // The old size is the index of the first new row; for example, 3 existing entries plus 2
        // new ones notifies positions 3 and 4.
        val start = data.size
        data.addAll(list)
        notifyItemRangeInserted(
            start,
            list.size
        )
    }

    /**
     * Removes every entry with the buy-button layout through the iterator's own remove, so the
     * list is not modified behind the running loop.
     */
    fun deleteShopItem(){
        val iterator = data.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().viewType == R.layout.item_vip_promo_btn) {
                iterator.remove()
            }
        }
    }

    private fun onBuyClick(type: ButtonType){
        // Copied to a local so that the null check and the call see the same listener.
        val listener = onClickListener
        listener?.also {
            it.onBuyClick(type)
        }
    }

    interface OnClickListener{
        fun onBuyClick(type: ButtonType)

        fun onErrorClick()
    }

}
