package ru.galrivik.franchising.viewholders.result

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.galrivik.franchising.models.Issue
import ru.galrivik.franchising.models.ItemModel
import ru.galrivik.franchising.presenters.CatalogPresenter
import ru.galrivik.franchising.presenters.ResultPresenter
import ru.galrivik.franchising.viewholders.ItemFillable
import ru.galrivik.franchising.viewholders.catalog.CatalogResultListViewHolder

/**
 * Table row of the result list (franchise_new_result_small_item): the Issue is shown as the
 * catalog's list row shows it, and the cover of a franchise with a video starts that video through
 * the presenter.
 */
class TableResultViewHolder(itemView: View, val presenter: ResultPresenter) : RecyclerView.ViewHolder(itemView), ItemFillable {

    private val row = CatalogResultListViewHolder(itemView, CatalogPresenter())

    override fun fill(item: Any?) {
        row.fill(item)
        val youtube = ((item as? ItemModel)?.data as? Issue)?.youtube
        // Rows are reused: a cover without a video leaves the tap to the row.
        if (youtube.isNullOrEmpty()) {
            row.videoImage!!.setOnClickListener(null)
            row.videoImage.isClickable = false
        } else {
            row.videoImage!!.setOnClickListener { presenter.startVideo(youtube) }
        }
    }
}
