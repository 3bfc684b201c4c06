package ru.galrivik.franchising.activity

import android.view.View

/**
 * Обработчик клика по кнопке в главном фильтре
 */
internal class LogicFilterResetClickListener(private val activity: FranchiseHomeDescriptionActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        activity.hideKeyboard()
        // clickActionFilter runs on the UI thread 200 ms later; the reset below proceeds
        // immediately.
        activity.window.decorView.postDelayed({ activity.clickActionFilter() }, 200)
        activity.franchiseDataViewModel.offset.value = 0

        // Filter views are cleared and the type list set to 0 before
        // getDataFranchiseFilterFromCategory runs.
        activity.clearFilterView()
        activity.setToolbarInvest()
        activity.initTypeRecyclerView(0)
        activity.getDataFranchiseFilterFromCategory()
    }
}
