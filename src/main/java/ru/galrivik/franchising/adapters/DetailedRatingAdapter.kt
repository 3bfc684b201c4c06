/*
 * Shows a fixed list of ItemModel entries in which each entry's viewType is a layout resource id.
 * getItemViewType hands that id to onCreateViewHolder, which inflates exactly that layout and
 * picks the holder class for it. onBindViewHolder then passes the entry's data payload to holders
 * that implement ItemFillable and leaves every other holder as inflated.
 */
package ru.galrivik.franchising.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.galrivik.franchising.R
import ru.galrivik.franchising.models.ItemModel
import ru.galrivik.franchising.viewholders.DetailedRatingSectionVH
import ru.galrivik.franchising.viewholders.DetailedRatingVH
import ru.galrivik.franchising.viewholders.ItemFillable
import ru.galrivik.franchising.viewholders.StaticViewHolder
import ru.galrivik.franchising.viewholders.Top100ViewHolder

class DetailedRatingAdapter(val data: List<ItemModel>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        // Any layout id not listed below falls back to StaticViewHolder, so new layouts can appear
        // in the data without a dedicated holder class.
        return when (viewType) {
            R.layout.item_separator -> StaticViewHolder(
                inflater.inflate(
                    viewType, parent, false
                )
            )
            R.layout.item_detailed_rating -> {
                // Инициализация обычного view-holder
                DetailedRatingVH(inflater.inflate(viewType, parent, false))
            }
            R.layout.item_detailed_rating_section -> {
                DetailedRatingSectionVH(
                    inflater.inflate(
                        viewType, parent, false
                    )
                )
            }
            // Rating-position display is turned off once, when the holder is created, rather than
            // on every bind.
            R.layout.top100_item -> {
                // Инициализация обычного view-holder
                Top100ViewHolder(inflater.inflate(viewType, parent, false)).also { viewholder ->
                    viewholder.setRatingPositionDisabled()
                }
            }
            else -> StaticViewHolder(inflater.inflate(viewType, parent, false))
        }
    }

    override fun onBindViewHolder(vh: RecyclerView.ViewHolder, position: Int) {
        // Holders that do not implement ItemFillable receive nothing on bind.
        if (vh is ItemFillable) vh.fill(data[position].data)
    }

    override fun getItemCount() = data.size

    /**
     * The layout id doubles as the view type, so every entry's viewType must be a valid layout
     * resource; for example, an entry with R.layout.item_separator gets a StaticViewHolder.
     */
    override fun getItemViewType(position: Int) = data[position].viewType

}
