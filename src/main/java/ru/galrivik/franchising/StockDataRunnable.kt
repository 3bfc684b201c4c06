package ru.galrivik.franchising

import ru.galrivik.franchising.models.ItemModel

internal class StockDataRunnable(private val activity: FranchiseResultActivity, private val response: List<ItemModel>) : Runnable {

    override fun run() {
        // A first page replaces the rows, also when it is empty (a query with no match).
        this.activity.resultAdapter.stockData(this.response)
    }
}
