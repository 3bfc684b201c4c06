/*
 * Forwards a click to actionError on the activity held by the given observer.
 */
package ru.galrivik.franchising.activity

import android.view.View

internal class ObserveDataFranchisesErrorClickListener(private val outer: FranchiseDataObserver): View.OnClickListener {
    override fun onClick(v: View?) {
        outer.activity.actionError()
    }
}
