package ru.galrivik.franchising.activity

import android.view.View

/**
 * Обработчик клика по кнопке в главном фильтре
 */
internal class LogicFilterSecondClickListener(private val activity: FranchiseHomeDescriptionActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        activity.hideKeyboard()
        // clickActionFilter runs on the UI thread after 200 ms; the steps below do not wait.
        activity.window.decorView.postDelayed({ activity.clickActionFilter() }, 200)
        // offset is set to 0 before the data request below.
        activity.franchiseDataViewModel.offset.value = 0
        activity.setToolbarInvest()
        activity.getDataFranchiseFilterFromCategory()
    }
}
