/*
 * Moves each new results list onto the UI thread, appending it when the activity's offset is above
 * zero and replacing the rows when it is zero.
 */
package ru.galrivik.franchising

import androidx.lifecycle.Observer

import ru.galrivik.franchising.models.ItemModel

internal class ResponseObserver(private val activity: FranchiseResultActivity) : Observer<List<ItemModel>> {

    override fun onChanged(franResults: List<ItemModel>?) {
        if (this.activity.offset > 0) {
            this.activity.runOnUiThread(AddDataRunnable(this.activity, franResults!!))
        } else {
            this.activity.runOnUiThread(StockDataRunnable(this.activity, franResults!!))
        }
    }
}
