package ru.galrivik.franchising.activity

import android.view.View
import kotlin.concurrent.thread

/**
 * Обработчик клика по кнопке в главном фильтре
 */
internal class LogicFilterSecondClickListener(private val activity: FranchiseHomeDescriptionActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        activity.hideKeyboard()
        // clickActionFilter runs on the UI thread after 200 ms; the steps below do not wait.
        thread (start = true) {
            Thread.sleep(200)
            activity.runOnUiThread { activity.clickActionFilter() }
        }
        // offset is set to 0 before the data request below.
        activity.franchiseDataViewModel.offset.value = 0
        activity.setToolbarInvest()
        activity.getDataFranchiseFilterFromCategory()
    }
}
