/*
 * A view holder whose fill takes any item and leaves the view unchanged.
 */
package ru.galrivik.franchising.viewholders.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.galrivik.franchising.viewholders.ItemFillable

class BaseVH(itemView: View) : RecyclerView.ViewHolder(itemView), ItemFillable {

    override fun fill(item: Any?) {
    }

}
