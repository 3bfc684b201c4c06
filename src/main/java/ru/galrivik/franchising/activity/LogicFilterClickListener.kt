package ru.galrivik.franchising.activity

import android.view.View

/**
 * Обработчик клика по кнопке в главном фильтре
 */
internal class LogicFilterClickListener(private val activity: FranchiseHomeDescriptionActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        activity.hideKeyboard()
        // clickActionFilter runs on the UI thread 200 ms later, while the lines below run at once.
        activity.window.decorView.postDelayed({ activity.clickActionFilter() }, 200)
        // offset returns to 0 before the filtered data is requested.
        activity.franchiseDataViewModel.offset.value = 0
        activity.setToolbarInvest()
        activity.getDataFranchiseFilterFromCategory()
    }
}
