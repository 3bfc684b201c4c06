package ru.galrivik.franchising.viewholders.result

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.galrivik.franchising.adapters.result.holders.NewBannerNewViewHolder
import ru.galrivik.franchising.presenters.ResultPresenter
import ru.galrivik.franchising.viewholders.ItemFillable

/**
 * Banner row of the result list (issue_banner): fetched and shown by the banner holder
 * NewBannerNewViewHolder.
 */
class NewBannerViewHolder(itemView: View, val presenter: ResultPresenter) : RecyclerView.ViewHolder(itemView), ItemFillable {

    private val banner = NewBannerNewViewHolder(itemView, itemView.context)

    override fun fill(item: Any?) {
        banner.fill(item)
    }
}
