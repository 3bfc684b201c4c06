/*
 * Shows home showcase franchises in the small result item layout. All row filling is delegated to
 * TableResultNewViewHolder. The adapter passes along the context, the size listener and the result
 * view listener, and holds the list that addData replaces.
 */
package ru.galrivik.franchising.adapters.home

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import ru.galrivik.franchising.R
import ru.galrivik.franchising.activity.FranchiseResultNewView
import ru.galrivik.franchising.adapters.result.holders.TableResultNewViewHolder
import ru.galrivik.franchising.databinding.FranchiseNewResultSmallItemBinding
import ru.galrivik.franchising.franchise_module.SizeRecyclerViewListener
import ru.galrivik.franchising.models.FranchiseHomeDataItem

class FranchiseHomeShowCaseAdapter(
    val context: Context,
    val sizeListener: SizeRecyclerViewListener,
    val listener: FranchiseResultNewView
) : RecyclerView.Adapter<TableResultNewViewHolder>() {

    var data = mutableListOf<FranchiseHomeDataItem>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TableResultNewViewHolder {
        val binding = DataBindingUtil.inflate<FranchiseNewResultSmallItemBinding>(
            LayoutInflater.from(parent.context),
            R.layout.franchise_new_result_small_item,
            parent,
            false
        )

        // The final argument 2 is passed as is; the holder decides how to use it.
        return TableResultNewViewHolder(binding.root, context, sizeListener, listener, 2)
    }

    override fun onBindViewHolder(holder: TableResultNewViewHolder, position: Int) {
        // fill receives the raw FranchiseHomeDataItem and handles all text, image and click setup.
        holder.fill(data[position])
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun addData(list: MutableList<FranchiseHomeDataItem>) {
        // The list is replaced by reference and every row is rebound.
        data = list
        notifyDataSetChanged()
    }
}
