package ru.galrivik.franchising

import ru.galrivik.franchising.models.ItemModel

internal class StockDataRunnable(private val activity: FranchiseResultActivity, private val response: List<ItemModel>) : Runnable {

    override fun run() {
        // A first page replaces the rows, also when it is empty (a query with no match); result
        // keeps the rows shown, so a sort choice rebinds them.
        this.activity.result = ArrayList(this.response)
        this.activity.resultAdapter.stockData(this.response)
    }
}
