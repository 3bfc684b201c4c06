package ru.galrivik.franchising.activity

import android.view.View
import kotlin.concurrent.thread

/**
 * Обработчик клика по кнопке в главном фильтре
 */
internal class LogicFilterResetClickListener(private val activity: FranchiseHomeDescriptionActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        activity.hideKeyboard()
        // clickActionFilter runs on the UI thread 200 ms later; the reset below proceeds
        // immediately.
        thread (start = true) {
            Thread.sleep(200)
            activity.runOnUiThread { activity.clickActionFilter() }
        }
        activity.franchiseDataViewModel.offset.value = 0

        // Filter views are cleared and the type list set to 0 before
        // getDataFranchiseFilterFromCategory runs.
        activity.clearFilterView()
        activity.setToolbarInvest()
        activity.initTypeRecyclerView(0)
        activity.getDataFranchiseFilterFromCategory()
    }
}
