/*
 * Appends a non-empty later page of results to the activity's list and its adapter when run; an
 * empty page changes nothing.
 */
package ru.galrivik.franchising

import ru.galrivik.franchising.models.ItemModel

internal class AddDataRunnable(private val activity: FranchiseResultActivity, private val response: List<ItemModel>) : Runnable {

    override fun run() {
        if (response.isNotEmpty()) {
            this.activity.result.addAll(this.response)
            this.activity.resultAdapter.addData(this.response)
        }
    }
}
