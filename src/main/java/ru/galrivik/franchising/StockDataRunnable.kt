package ru.galrivik.franchising

import ru.galrivik.franchising.models.ItemModel

internal class StockDataRunnable(private val activity: FranchiseResultActivity, private val response: List<ItemModel>) : Runnable {

    override fun run() {
        // An empty response keeps the current rows instead of clearing the adapter.
        if (response.isNotEmpty()) {
            this.activity.resultAdapter.stockData(this.response)
        }
    }
}
