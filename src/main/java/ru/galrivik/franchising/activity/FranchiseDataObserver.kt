/*
 * Turns the states of a franchise-list request into updates on the host activity's result adapter
 * and its preloader overlay. On Success it records the total count, appends one row per franchise
 * with a layout tag chosen from the adapter's viewState, and then hides the preloader. Loading
 * shows the preloader. Error hides it and shows an error button that calls activity.actionError().
 * The observer keeps no state of its own and works only through activity.resultAdapter and the
 * R.id.container view.
 */
package ru.galrivik.franchising.activity

import android.util.Log
import android.widget.Button

import androidx.lifecycle.Observer

import ru.galrivik.franchising.MainApp
import ru.galrivik.franchising.R
import ru.galrivik.franchising.adapters.tags.ResultTags
import ru.galrivik.franchising.models.ItemModelNew
import ru.galrivik.franchising.network.model.FranchiseFromCategory
import ru.galrivik.franchising.tools.Preloader
import ru.galrivik.franchising.util.Resource

internal class FranchiseDataObserver(internal val activity: FranchiseHomeDescriptionActivity) : Observer<Resource<FranchiseFromCategory?>> {

    override fun onChanged(resource: Resource<FranchiseFromCategory?>) {
        if (resource is Resource.Success) {
            val franchiseData = resource.data
            // When allCount is null or empty, sizeResultData keeps whatever value it already had.
            if (franchiseData?.allCount.isNullOrEmpty()){
//                пусто нет выдачи данных
            } else
                activity.resultAdapter.sizeResultData = franchiseData!!.allCount!!.toInt()

            // Rows are only added here and nothing is cleared, so each Success adds its franchises
            // after the rows already in the adapter.
            for (franchise in franchiseData?.frs?.fr!!) {
                // The tag follows the adapter's current mode: 0 gives BIG, 1 gives TABLE, and any
                // other value, such as 2, gives LIST.
                when (activity.resultAdapter.viewState) {
                    0 -> activity.resultAdapter.addItem(ItemModelNew(ResultTags.BIG.type, franchise, franchise.id.toInt()))
                    1 -> activity.resultAdapter.addItem(ItemModelNew(ResultTags.TABLE.type, franchise, franchise.id.toInt()))
                    else -> activity.resultAdapter.addItem(ItemModelNew(ResultTags.LIST.type, franchise, franchise.id.toInt()))
                }
            }
            Log.d("BaseActivity", "onObserveDataFranchises: ${activity.resultAdapter.data.size}")
            Preloader.hideIn(activity.findViewById(R.id.container), MainApp.getAppContext())
        } else if (resource is Resource.Loading) {
            Preloader.showIn(activity.findViewById(R.id.container), MainApp.getAppContext())
        } else if (resource is Resource.Error) {
            Preloader.hideIn(activity.findViewById(R.id.container), MainApp.getAppContext())

            // The view returned by showErrorIn is cast to Button, so it must be a Button for the
            // retry listener to attach.
            Preloader.showErrorIn(activity.findViewById(R.id.container),  MainApp.getAppContext()).apply {
                (this as Button).setOnClickListener {
                    activity.actionError()
                }
            }
        }
    }
}
