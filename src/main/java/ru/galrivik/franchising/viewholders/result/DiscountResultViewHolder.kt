package ru.galrivik.franchising.viewholders.result

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.galrivik.franchising.R
import ru.galrivik.franchising.models.IssueDiscount
import ru.galrivik.franchising.models.ItemModel
import ru.galrivik.franchising.presenters.ResultPresenter
import ru.galrivik.franchising.viewholders.ItemFillable
import ru.galrivik.franchising.viewholders.ViewHolderFactory
import ru.galrivik.franchising.viewholders.base.IFillable

/**
 * Discount row of the result list. The issue_discount_item layout is bound by the list holder the
 * factory makes for it, given the row's IssueDiscount.
 */
class DiscountResultViewHolder(itemView: View, val presenter: ResultPresenter) : RecyclerView.ViewHolder(itemView), ItemFillable {

    @Suppress("UNCHECKED_CAST")
    private val binder = ViewHolderFactory.createViewHolder(R.layout.issue_discount_item, itemView) as IFillable<List<*>>

    override fun fill(item: Any?) {
        if (item is ItemModel) {
            val data = item.data
            if (data is IssueDiscount) {
                binder.fill(listOf(data), 0, itemView.context)
            }
        }
    }
}
