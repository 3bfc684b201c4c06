package ru.galrivik.franchising.viewholders.result

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.galrivik.franchising.R
import ru.galrivik.franchising.models.IssueReview
import ru.galrivik.franchising.models.ItemModel
import ru.galrivik.franchising.presenters.ResultPresenter
import ru.galrivik.franchising.viewholders.ItemFillable
import ru.galrivik.franchising.viewholders.ViewHolderFactory
import ru.galrivik.franchising.viewholders.base.IFillable

/**
 * Review row of the result list. The issue_review_item layout is bound by the list holder the
 * factory makes for it, given the row's IssueReview.
 */
class ReviewResultViewHolder(itemView: View, val presenter: ResultPresenter) : RecyclerView.ViewHolder(itemView), ItemFillable {

    @Suppress("UNCHECKED_CAST")
    private val binder = ViewHolderFactory.createViewHolder(R.layout.issue_review_item, itemView) as IFillable<List<*>>

    override fun fill(item: Any?) {
        if (item is ItemModel) {
            val data = item.data
            if (data is IssueReview) {
                binder.fill(listOf(data), 0, itemView.context)
            }
        }
    }
}
