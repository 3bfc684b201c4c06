/*
 * Shows rating rows built from ItemModel entries whose viewType is a layout id. The two known
 * layouts get a Top100ViewHolder or a RatingVipVH, and any other layout gets a StaticViewHolder.
 * Clicks go to one OnItemClickListener registered through setOnClickListener: a row tap reports
 * its adapter position, found through the RecyclerView stored in onAttachedToRecyclerView, while
 * the VIP buy button reports only its view. updateData replaces the whole list and redraws every
 * row.
 */
package ru.galrivik.franchising.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.galrivik.franchising.R
import ru.galrivik.franchising.models.ItemModel
import ru.galrivik.franchising.viewholders.ItemFillable
import ru.galrivik.franchising.viewholders.RatingVipVH
import ru.galrivik.franchising.viewholders.StaticViewHolder
import ru.galrivik.franchising.viewholders.Top100ViewHolder

/**
 * Адаптер со списком виpов
 */
class RatingAdapter() :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read by position for binding, view type and getItemData; assigning it directly skips the
     * notification that updateData sends.
     */
    var data: List<ItemModel> = ArrayList()
    private var recyclerView: RecyclerView? = null
    private var clickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            R.layout.top100_item -> {
                // Инициализация обычного view-holder
                Top100ViewHolder(inflater.inflate(viewType, parent, false)).also {
                    // Обработчик нажатия на view, последний аргумент - сам view
                    it.itemView.setOnClickListener {
                        // The position is looked up at click time rather than captured at creation
                        // because holders are recycled across positions; if the adapter has not
                        // been attached, recyclerView is null and the click is dropped.
                        recyclerView?.let { recycler ->
                            val position = recycler.getChildAdapterPosition(it)
                            // The listener is read when the click happens, so a listener set after
                            // the holders exist still receives clicks; with no listener set, the
                            // click is ignored.
                            clickListener?.OnItemClick(position, it)
                        }
                    }
                }
            }
            R.layout.item_rating_top200_by_vip -> RatingVipVH(
                inflater.inflate(viewType, parent, false)
            ).also { vh ->
                vh.ButtonBuy.setOnClickListener {
                    // Buy-button clicks carry no position, only the clicked button view.
                    clickListener?.OnBuyVipClick(it)
                }
            }
            else -> StaticViewHolder(inflater.inflate(viewType, parent, false))
        }
    }

    override fun onBindViewHolder(vh: RecyclerView.ViewHolder, position: Int) {
        if (vh is ItemFillable) vh.fill(data[position].data)
    }

    override fun getItemCount() = data.size

    override fun getItemViewType(position: Int) = data[position].viewType

    fun getItemData(position: Int): Any? {
        // Returns the entry's payload rather than the ItemModel itself, or null when position is
        // out of range.
        return data.getOrNull(position)?.data
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    fun setOnClickListener(listener: OnItemClickListener) {
        clickListener = listener
    }
    
    interface OnItemClickListener {
        fun OnItemClick(position: Int, view: View)
        
        fun OnBuyVipClick(view: View)
    }

    /**
     * Заменить список данных
     */
    fun updateData(new_data: List<ItemModel>) {
        data = new_data
        // Resets the whole list, so every row is rebound without item animations.
        notifyDataSetChanged()
    }
}
