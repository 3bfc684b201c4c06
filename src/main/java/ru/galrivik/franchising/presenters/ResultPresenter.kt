/*
 * Loads franchise search results for FranchiseResultActivity page by page and keeps them, with
 * banner rows, in one list that feeds the view. startResultDefThread is the entry point: on a
 * first page it resets state and shows a preloader. It then runs a background thread that builds a
 * request Bundle through filtersNewApi, picks an API call by result type and keyword, and adds
 * rows through addItemModel or processingList. Back on the starting thread, it either shows an
 * error with a retry button or hands the view the new slice of list and stores the next offset.
 * The filter EditTexts and switches must be assigned before any load, because every request reads
 * them.
 */
package ru.galrivik.franchising.presenters

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.suke.widget.SwitchButton

import ru.galrivik.franchising.FranchiseResultActivity
import ru.galrivik.franchising.MainApp
import ru.galrivik.franchising.R
import ru.galrivik.franchising.adapters.tags.ResultTags
import ru.galrivik.franchising.models.Filter
import ru.galrivik.franchising.models.ItemModel
import ru.galrivik.franchising.presenters.base.BasePresenter
import ru.galrivik.franchising.tools.API
import ru.galrivik.franchising.tools.Preloader

class ResultPresenter: BasePresenter<IResultView> {
    var lastChangeList: Int = 0
    var filter = Filter()
    /**
     * Item index at which the per-call loops in startResultDefThread add a banner. It grows by 8
     * after each banner and returns to 10 once a load finishes, so each load places banners after
     * its items at indexes 10, 18, 26 and so on.
     */
    var banner = 10
    var counter = 1
    /**
     * Rows shown by the view, both franchise rows and the banner rows that processingList inserts.
     * Its size drives paging: the request limit and offset, the slice passed to setPage, and
     * filter.offset.
     */
    var list: MutableList<ItemModel> = mutableListOf()
    /**
     * Banners from addItemModel, keyed by the size of list when they arrived, so they are kept
     * apart from list rather than inserted into it.
     */
    var mapBanner: java.util.HashMap<Int, ItemModel> = hashMapOf<Int, ItemModel>()
    /**
     * Next position in list where processingList puts a banner row. It starts at 10, steps by 11
     * and returns to 10 on a first-page reset.
     */
    var lastIndexBanner = 10
    var index = 0
    val franchiseResultActivity: FranchiseResultActivity
    /**
     * These inputs are read by filtersNewApi on every load, so they must be assigned before the
     * first startResultDefThread call, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var amountFrom: EditText
    lateinit var amountUpTo: EditText
    lateinit var switchWithDiscount: SwitchButton
    lateinit var switchWithTrademark: SwitchButton
    lateinit var switchWithReviews: SwitchButton
    lateinit var switchWithVideo: SwitchButton
    lateinit var switchWithFinplan: SwitchButton
    /**
     * Total result count reported by the category request. It is 0 until that request answers, and
     * 0 means no limit, so loads go on while it is 0 or larger than list.size.
     */
    internal var allCount = 0
    constructor(franchiseResultActivity: FranchiseResultActivity) {
        this.franchiseResultActivity = franchiseResultActivity
    }

    /**
     * Banner items go to mapBanner under the current list size, and other items go to the end of
     * list. For example, a banner that arrives after 11 rows is stored under key 11.
     */
    fun addItemModel(item: ItemModel) {
        if (item.viewType == ResultTags.BANNER.type) {
            mapBanner.put(list.size, item)
        } else {
            list.add(item)
        }
    }

    /**
     * One flag per data source. A source's flag goes false when it returns an empty page, which
     * stops further requests to it until a first-page load sets all flags true again.
     */
    internal var isContinueRequestMatchesKeyword = true
    internal var isContinueRequestFromCategory = true
    internal var isContinueRequestMatchesInvest = true
    internal var isContinueRequestDiscount = true
    internal var isContinueRequestNew = true
    internal var isContinueRequestReview = true
    /**
     * Appends rows from pageList that list does not already hold, then adds banner placeholders to
     * list. It returns only the newly appended rows.
     */
    internal fun processingList(oldSize: Int, pageList: List<ItemModel>): List<ItemModel> {
        // An item is appended either when list is still shorter than the item's index in pageList,
        // or when list.contains reports it absent. As a result, rows already loaded are not added
        // twice.
        val addList = mutableListOf<ItemModel>()
        var position = 0
        for (issue in pageList) {
            if (list.size <= position) {
                list.add(issue)
                addList.add(issue)
            } else if (!list.contains(pageList.get(position))) {
                list.add(issue)
                addList.add(issue)
            }
            position++
        }
        // insert a banner slot into the list every 11 positions
        while ((list.size >= lastIndexBanner && list.size < lastIndexBanner + 10) ||
                list.size > lastIndexBanner - 1) {
            list.add(lastIndexBanner, ItemModel(ResultTags.BANNER.type, Any(), 0))
            lastIndexBanner += 11
        }
        return addList
    }


    /**
     * Returns at once. The network work runs on a new Thread, and results are posted back through
     * a Handler made here, so the calling thread needs a Looper. oldSize marks where the new rows
     * begin in list.
     */
    fun startResultDefThread(offset: Int, resultType: Int, information: String?, update: Boolean, oldSize: Int = 0) {
        Log.d("tag","allCount: "+ allCount)
        // A first page (apply, reset, a new query) starts over from an empty list with fresh
        // counters and flags, so it shows just the rows the server answers.
        if (offset == 0 && !update) {
            list.clear()
            mapBanner.clear()
            allCount = 0
            lastIndexBanner = 10
            isContinueRequestMatchesKeyword = true
            isContinueRequestFromCategory = true
            isContinueRequestMatchesInvest = true
            isContinueRequestDiscount = true
            isContinueRequestNew = true
            isContinueRequestReview = true
        }
        // Stops once a known total has been reached, which keeps scrolling from issuing further
        // page requests.
        if (allCount == 0 || allCount > list.size) {
            // Only a first page covers the screen with the preloader, so later pages load without
            // blocking the list.
            if (offset == 0)
                Preloader.showIn(franchiseResultActivity.findViewById<CoordinatorLayout>(R.id.container), MainApp.getAppContext())
            Log.d("tag","startResultDefThread: ")
            val handler = Handler()
            Thread(object : Runnable {
                override fun run() {
                    val bundle = Bundle()
                    val franchiseModels = arrayListOf<ItemModel>()

                    // The request parameters are stored in filter before filtersNewApi runs, so
                    // the error check after the load can read filter.data.
                    filter.data = information
                    filter.type = resultType
                    // filtersNewApi also sets limit and offset from the current list size, so it
                    // has to run before any rows from this page are added.
                    filtersNewApi(bundle)
                    when (resultType) {
                        ResultTags.BIG.type -> {
                            if (isContinueRequestMatchesKeyword) {
                                bundle.putString("keyword", filter.data)
                                val resultList = API.getFranchiseMatchesKeyword(franchiseResultActivity, bundle)
                                var index = 0
                                for (i in resultList) {
                                    addItemModel(ItemModel(ResultTags.BIG.type, i, i.id))
                                    // Because index must equal banner, this works as index ==
                                    // banner: with banner at 10, a banner follows the 11th item
                                    // and the threshold moves to 18.
                                    if (index != 0 && index % banner == 0 && index == banner) {
                                        addItemModel(ItemModel(ResultTags.BANNER.type, Any(), 0))
                                        banner += 8
                                    }
                                    index++
                                }
                                if (resultList.isEmpty()) {
                                    isContinueRequestMatchesKeyword = false
                                }
                            }
                        }
                        ResultTags.CATEGORY.type -> {
                            if (isContinueRequestFromCategory) {
                                // information must hold a numeric category id here. A null makes
                                // the !! throw, and non-numeric text makes toInt throw.
                                val categoryId = information?.toInt()
                                val resultModelList = API.getFranchiseFromCategory(categoryId!!, franchiseResultActivity, bundle)
                                val franchiseList = resultModelList.second
                                // This is the only branch that sets allCount, so the paging stop
                                // at the top of this method applies only to category results.
                                allCount = resultModelList.first.toInt()
                                if (franchiseList != null) {
                                    for (i in franchiseList) {
                                        franchiseModels.add(ItemModel(ResultTags.BIG.type, i, i.id))
                                    }
                                    if (franchiseList.isEmpty()) {
                                        isContinueRequestFromCategory = false
                                    }
                                } else
                                    filter.data = null
                            }
                        }
                        ResultTags.INVEST.type -> {
                            bundle.putString("invest", information)
                            // These UI updates are posted after filtersNewApi has already read the
                            // fields, so the new bounds appear in the Bundle only from the next
                            // load onward.
                            franchiseResultActivity.runOnUiThread { amountFrom.setText(information) }
                            franchiseResultActivity.runOnUiThread { amountUpTo.setText("100000000") }
                            if (isContinueRequestMatchesInvest) {
                                val resultList = API.getFranchiseMatchesInvest(franchiseResultActivity, bundle)
                                var index = 0
                                for (i in resultList) {
                                    addItemModel(ItemModel(ResultTags.BIG.type, i, i.id))
                                    Log.d("DEBUG INVEST.type", "\tindex = $index\tblbrd = $banner")
                                    if (index != 0 && index % banner == 0 && index == banner) {
                                        addItemModel(ItemModel(ResultTags.BANNER.type, Any(), 0))
                                        banner += 8
                                    }
                                    index++
                                }
                                if (resultList.isEmpty()) {
                                    isContinueRequestMatchesInvest = false
                                }
                            }
                        }
                        ResultTags.FILTERS.type -> {
                            when (information) {
                                "sale" -> {
                                    bundle.putString("invest", information)
                                    franchiseResultActivity.runOnUiThread { amountFrom.setText(information) }
                                    franchiseResultActivity.runOnUiThread { amountUpTo.setText("100000000") }
                                    if (isContinueRequestDiscount) {
                                        val resultList = API.getFranchisesDiscount(franchiseResultActivity, bundle)
                                        var index = 0
                                        for (i in resultList) {
                                            addItemModel(ItemModel(ResultTags.SALES.type, i, i.id))
                                            if (index != 0 && index % banner == 0 && index == banner) {
                                                addItemModel(ItemModel(ResultTags.BANNER.type, Any(), 0))
                                                banner += 8
                                            }
                                            index++
                                        }
                                        if (resultList.isEmpty()) {
                                            isContinueRequestDiscount = false
                                        }
                                    }
                                }
                                "reviews" -> {
                                    if (isContinueRequestReview) {
                                        val resultList = API.getFranchisesReview(franchiseResultActivity, bundle)
                                        var index = 0
                                        for (i in resultList) {
                                            addItemModel(ItemModel(ResultTags.FEEDS.type, i, i.id))
                                            if (index != 0 && index % banner == 0 && index == banner) {
                                                addItemModel(ItemModel(ResultTags.BANNER.type, Any(), 0))
                                                banner += 8
                                            }
                                            index++
                                        }
                                        if (resultList.isEmpty()) {
                                            isContinueRequestReview = false
                                        }
                                    }
                                }
                                "new" -> {
                                    if (isContinueRequestNew) {
                                        val resultList = API.getFranchisesNew(franchiseResultActivity, bundle)
                                        var index = 0
                                        for (i in resultList) {
                                            addItemModel(ItemModel(ResultTags.BIG.type, i, i.id))
                                            if (index != 0 && index % banner == 0 && index == banner) {
                                                addItemModel(ItemModel(ResultTags.BANNER.type, Any(), 0))
                                                banner += 8
                                            }
                                            index++
                                        }
                                        if (resultList.isEmpty()) {
                                            isContinueRequestNew = false
                                        }
                                    }
                                }
                                "lowcost" -> {
                                    // Low-cost results use the investment search with a fixed
                                    // value. Because they share isContinueRequestMatchesInvest
                                    // with the INVEST branch, an empty page here also stops INVEST
                                    // requests.
                                    bundle.putString("invest", "1000000")
                                    franchiseResultActivity.runOnUiThread { amountFrom.setText("1000000") }
                                    franchiseResultActivity.runOnUiThread { amountUpTo.setText("100000000") }
                                    if (isContinueRequestMatchesInvest) {
                                        val resultList = API.getFranchiseMatchesInvest(franchiseResultActivity, bundle)
                                        var index = 0
                                        for (i in resultList) {
                                            addItemModel(ItemModel(ResultTags.BIG.type, i, i.id))
                                            if (index != 0 && index % banner == 0 && index == banner) {
                                                addItemModel(ItemModel(ResultTags.BANNER.type, Any(), 0))
                                                banner += 8
                                            }
                                            index++
                                        }
                                        if (resultList.isEmpty()) {
                                            isContinueRequestMatchesInvest = false
                                        }
                                    }
                                }
                                else -> {
                                    // Any other filter word is treated as a keyword search with
                                    // filter.data as the keyword.
                                    bundle.putString("keyword", filter.data)
                                    if (isContinueRequestMatchesKeyword) {
                                        val resultList = API.getFranchiseMatchesKeyword(franchiseResultActivity, bundle)
                                        var index = 0
                                        for (i in resultList) {
                                            addItemModel(ItemModel(ResultTags.BIG.type, i, i.id))
                                            if (index != 0 && index % banner == 0 && index == banner) {
                                                addItemModel(ItemModel(ResultTags.BANNER.type, Any(), 0))
                                                banner += 8
                                            }
                                            index++
                                        }
                                        if (resultList.isEmpty()) {
                                            isContinueRequestMatchesKeyword = false
                                        }
                                    }
                                }
                            }
                        }
                        else -> {
                            if (isContinueRequestMatchesKeyword) {
                                val resultList = API.getFranchiseMatchesKeyword(franchiseResultActivity, bundle)
                                var index = 0
                                for (i in resultList) {
                                    addItemModel(ItemModel(ResultTags.BIG.type, i, i.id))
                                    // Same banner rule as the other branches, written as the
                                    // direct comparison. Unlike them, this branch puts no keyword
                                    // into the Bundle.
                                    if (index == banner) {
                                        addItemModel(ItemModel(ResultTags.BANNER.type, Any(), 0))
                                        banner += 8
                                    }
                                    index++
                                }
                                if (resultList.isEmpty()) {
                                    isContinueRequestMatchesKeyword = false
                                }
                            }
                        }
                    }

                    // franchiseModels holds rows only in the category branch; every other branch
                    // has already added its rows through addItemModel. The call still runs for all
                    // types so that banner rows are inserted into list.
                    processingList(list.size, franchiseModels)

                    handler.post(object : Runnable {
                        override fun run() {
                            // The error screen appears only on a first page that produced no rows
                            // and has no search text. An empty later page, or an empty search that
                            // had text, goes to the normal branch.
                            if (list.size <= 0 && offset == 0 && (filter.data == null || filter.data!!.isEmpty())) {
                                (Preloader.showErrorIn(franchiseResultActivity.findViewById<CoordinatorLayout>(R.id.container), MainApp.getAppContext()) as Button).setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        // Retry starts over from the same offset as a non-update
                                        // call, so a first page resets state again.
                                        startResultDefThread(offset, resultType, information, false, list.size)

                                    }
                                })
                                view
                                        ?.sentFBSearchError(update, information.toString())
                            } else {
                                view
                                    ?.sentFBSearch(update, list, information.toString())
                                // Only rows added during this load are passed on, from oldSize to
                                // the current end. When called with the default of 0, the view
                                // gets the whole list.
                                view
                                    ?.setPage(list.slice(oldSize until list.size), update)
                                Preloader.hideIn(franchiseResultActivity.findViewById<CoordinatorLayout>(R.id.container), MainApp.getAppContext())
                                // Records where the next page should start. filtersNewApi,
                                // however, takes its offset from list.size itself.
                                filter.offset = list.size

                            }
                        }
                    })
                    // Runs on the worker thread right after the post, so the next load starts
                    // counting banners from 10 again.
                    banner = 10
                }
            }).start()
        }

    }

    /**
     * Passes the video id on to the attached view; nothing happens while no view is attached.
     */
    fun startVideo(youtube: String) {
        view?.startVideo(youtube)
    }

    /**
     * Fills the Bundle with the investment range, the feature switches and the paging values. A
     * field or switch that is not set is sent as the string "0" rather than left out.
     */
    internal fun filtersNewApi(bundle: Bundle) {
        var filterState = false
        // The regex must match the whole text, so only plain digits are sent as they are. Empty
        // text, spaces or separators are sent as "0".
        if (amountFrom.text.matches("\\d+".toRegex())) {
            val amountFromValue = if (amountFrom.text.toString().length == 0) "0" else amountFrom.text.toString()
            bundle.putString("invest_min", amountFromValue)
            filterState = true
        } else {
            bundle.putString("invest_min", "0")
        }
        if (amountUpTo.text.matches("\\d+".toRegex())) {
            val amountUpToValue = if (amountUpTo.text.toString().length == 0) "0" else amountUpTo.text.toString()

            bundle.putString("invest_max", amountUpToValue)
            filterState = true
        } else {
            bundle.putString("invest_max", "0")
        }
        if (switchWithDiscount.isChecked) {
            bundle.putString("sales", "sales")
            filterState = true
        } else {
            bundle.putString("sales", "0")
        }
        if (switchWithTrademark.isChecked) {
            bundle.putString("tms", "tms")
            filterState = true
        } else {
            bundle.putString("tms", "0")
        }
        if (switchWithReviews.isChecked) {
            bundle.putString("reviews", "reviews")
            filterState = true
        } else {
            bundle.putString("reviews", "0")
        }
        if (switchWithVideo.isChecked) {
            bundle.putString("video", "video")
            filterState = true
        } else {
            bundle.putString("video", "0")
        }
        if (switchWithFinplan.isChecked) {
            bundle.putString("finplan", "finplan")
            filterState = true
        } else {
            bundle.putString("finplan", "0")
        }

        // editFilter tells whether at least one range field or switch held a value.
        if (filterState)
            bundle.putBoolean("editFilter", true)
        else
            bundle.putBoolean("editFilter", false)

        bundle.putString("reviews", "0")
        // Paging rule: while allCount is not below the list size, ask for 10 more rows than the
        // list holds. For example, an empty list gives limit 10 and offset 0. With 21 rows and
        // allCount 50, it gives limit 31 and offset 20. With 21 rows and allCount 0, it gives
        // limit 21.
        if (allCount >= list.size)
            bundle.putInt("limit", list.size + 10)
        else
            bundle.putInt("limit", list.size)
        if (list.size == 0)
            bundle.putInt("offset", 0)
        else
            bundle.putInt("offset", list.size - 1)
    }

}
