/*
 * Applies the states of a sub-category request to the host activity's result adapter and
 * preloader, reading the response according to activity.idSections. The value "reviews" adds
 * frs.data as FEEDS rows. The value "sale" turns each sales.sale item into an IssueDiscount and
 * adds it as a SALES row. The value "new" adds frs.data as BIG rows. Any other section adds
 * nothing, but it still logs and hides the preloader. Loading shows the preloader, and Error swaps
 * it for a retry button that calls activity.actionError().
 */
package ru.galrivik.franchising.activity

import android.util.Log
import android.widget.Button

import androidx.lifecycle.Observer

import ru.galrivik.franchising.MainApp
import ru.galrivik.franchising.R
import ru.galrivik.franchising.adapters.tags.ResultTags
import ru.galrivik.franchising.models.FranchiseSubCategoryResponse
import ru.galrivik.franchising.models.IssueDiscount
import ru.galrivik.franchising.models.ItemModelNew
import ru.galrivik.franchising.tools.Preloader
import ru.galrivik.franchising.util.Resource

internal class FranchiseSubCategoryObserver(private val activity: FranchiseHomeDescriptionActivity) :
    Observer<Resource<FranchiseSubCategoryResponse?>> {

    override fun onChanged(resource: Resource<FranchiseSubCategoryResponse?>) {

        if (resource is Resource.Success) {
            val response = resource.data
            // The exact string is compared, so a section id in a different case falls through and
            // adds no rows.
            when (activity.idSections) {
                "reviews" -> {
                    // An empty or missing reviews list sets feedBlock and adds no rows.
                    if (response?.frs?.data.isNullOrEmpty()) {
                        activity.resultAdapter.feedBlock = true
                    }
                    // orEmpty makes the loop run zero times when the list is missing, which
                    // matches the feedBlock case above.
                    for (franchise in response?.frs?.data.orEmpty()) {
                        // The viewState is set before each row is added, so the adapter's mode
                        // becomes FEEDS only when at least one review arrives. The "new" branch
                        // never changes viewState.
                        activity.resultAdapter.viewState = ResultTags.FEEDS.type
                        activity.resultAdapter.addItem(ItemModelNew(ResultTags.FEEDS.type, franchise, franchise.id.toInt()))
                    }
                }
                "sale" -> {

                    for (item in response?.sales?.sale!!) {
                        // Arguments are passed by position. The franchiseId is converted with
                        // toInt, and a null investText becomes an empty string.
                        val issueDiscount = IssueDiscount(
                            item.franchiseId.toInt(),
                            item.franchiseLogo,
                            item.franchiseName,
                            item.header,
                            item.daysToEnd,
                            item.investMoneyMin,
                            item.categoryName,
                            item.photo,
                            item.investText.orEmpty()
                        )

                        activity.resultAdapter.viewState = ResultTags.SALES.type
                        // The same converted franchiseId serves both as the discount's id and as
                        // the row id.
                        activity.resultAdapter.addItem(ItemModelNew(ResultTags.SALES.type, issueDiscount, item.franchiseId.toInt()))
                    }
                }

                "new" -> {
                    for (franchise in response?.frs?.data!!) {
                        activity.resultAdapter.addItem(ItemModelNew(ResultTags.BIG.type, franchise, franchise.id.toInt()))
                    }
                }
            }
            Log.d("BaseActivity", "onObserveDataFranchises: ${activity.resultAdapter.data.size}")
            Preloader.hideIn(activity.findViewById(R.id.container), MainApp.getAppContext())
        } else if (resource is Resource.Loading) {
            Preloader.showIn(activity.findViewById(R.id.container), MainApp.getAppContext())
        } else if (resource is Resource.Error) {
            Preloader.hideIn(activity.findViewById(R.id.container), MainApp.getAppContext())

            Preloader.showErrorIn(activity.findViewById(R.id.container), MainApp.getAppContext()).apply {
                (this as Button).setOnClickListener {
                    activity.actionError()
                }
            }
        }
    }
}
