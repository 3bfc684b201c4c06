/*
 * Holder for the popular-list row whose fill ignores its item and binds nothing, so the row shows
 * only its inflated layout.
 */
package ru.galrivik.franchising.viewholders.catalog

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.galrivik.franchising.presenters.CatalogPresenter
import ru.galrivik.franchising.viewholders.ItemFillable

class CatalogPopularListViewHolder(itemView: View, presenter: CatalogPresenter) : RecyclerView.ViewHolder(itemView), ItemFillable {
    override fun fill(item: Any?) {
    }
}
