/*
 * Shows a paged list of franchises for the category or query passed in the intent, with a
 * bottom-sheet filter for investment range, five feature switches and three list layouts. onCreate
 * reads the extras and builds the adapter, then sets up views before view models, so the first
 * request in initViewModels already sees the start amounts. Results from FranchiseDataViewModel
 * arrive through LiveData and are appended to ResultNewAdapter, with an item type chosen by the
 * adapter's viewState. The two amount fields and the range slider are kept in step through
 * leftProgress and rightProgress on a banded 0–100 scale. Accept and clear reset the offset to 0
 * and refetch into an emptied adapter, while lastPosition moves the offset and appends the next
 * page.
 */
package ru.galrivik.franchising.activity

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.appevents.AppEventsLogger
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.android.synthetic.main.activity_franchise_result_new.*
import ru.galrivik.franchising.MainApp
import ru.galrivik.franchising.R
import ru.galrivik.franchising.adapters.result.ResultNewAdapter
import ru.galrivik.franchising.adapters.tags.ResultTags
import ru.galrivik.franchising.components.BaseActivity
import ru.galrivik.franchising.databinding.ActivityFranchiseResultNewBinding
import ru.galrivik.franchising.models.Issue
import ru.galrivik.franchising.models.IssueDiscount
import ru.galrivik.franchising.models.ItemModelNew
import ru.galrivik.franchising.repository.AppRepository
import ru.galrivik.franchising.tools.Preloader
import ru.galrivik.franchising.util.Resource
import ru.galrivik.franchising.util.Utils
import ru.galrivik.franchising.viewmodel.FranchiseDataViewModel
import ru.galrivik.franchising.viewmodel.FranchiseSearchViewModel
import ru.galrivik.franchising.viewmodel.ViewModelProviderFactory

/**
 * Implements FranchiseResultNewView, whose lastPosition callback drives paging through the view
 * model's offset.
 */
class FranchiseResultNewActivity : BaseActivity(), FranchiseResultNewView {
    private lateinit var binding: ActivityFranchiseResultNewBinding
    private lateinit var bottomBehavior: BottomSheetBehavior<*>
    private lateinit var franchiseDataViewModel: FranchiseDataViewModel
    private lateinit var franchiseSearchViewModel: FranchiseSearchViewModel
    private lateinit var logger: AppEventsLogger

    /**
     * Category or query key from the "data" extra; it is sent with every request and checked
     * against dataId to decide whether the filter button is hidden.
     */
    private var data = ""
    /**
     * Result kind from the "resType" extra, compared with ResultTags types; the initial 7 is
     * replaced in onCreate, where a missing extra gives 0.
     */
    private var resultType = 7

    /**
     * Chosen layout: 0 for sort_big_list, 1 for sort_table_list, 2 for sort_little_list; it is set
     * together with recyclerType in the sheet's click listeners.
     */
    var sortTable = 0
    /**
     * Same choice as sortTable; initRecyclerView passes it to initTypeRecyclerView, where it is
     * still 0 at start-up.
     */
    private var recyclerType = 0

    lateinit var sortBigList: ImageView
    lateinit var sortTableList: ImageView
    lateinit var sortLittleList: ImageView
    /**
     * Holds the sort_table_list view once it has been tapped; it is null until then.
     */
    var viewSortBigList: View? = null

    /**
     * Thumb positions on the slider's 0–100 scale, derived from the amount fields by their
     * watchers; they keep their value when a field is emptied, so the touch listeners re-apply the
     * last non-empty amounts.
     */
    private var leftProgress = 0f
    private var rightProgress = 100f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_franchise_result_new)
        resultType = intent.getIntExtra("resType", 0)
        // The "data" extra is required: !! throws if it is absent.
        data = intent.getStringExtra("data")!!

        // Created before initDependency because initRecyclerView binds it and the first fetch
        // clears it.
        resultAdapter = ResultNewAdapter(this, this)

        // For INVEST results both bounds start at the passed amount, e.g. invest 2000000 gives
        // 2000000–2000000; initView later skips its own default amounts for this type.
        if (resultType == ResultTags.INVEST.type) {
            val startInvest = intent.getIntExtra("invest", 0)

            amount_from.setText(startInvest.toString())
            amount_up_to.setText(startInvest.toString())
        }

        initDependency()

        // Runs after initView so it can hide the filter button that initView left visible: the
        // button stays only for CATEGORY results that are not low-cost and whose data is not in
        // dataId.
        initTypeActivity()
    }

    private fun initTypeActivity() {
        if (resultType != ResultTags.CATEGORY.type) {
            imageViewButton.visibility = View.GONE
        }
    }

    /**
     * Views come before view models because the first request reads the amount fields and switches
     * that initView prepares.
     */
    private fun initDependency() {
        logger = AppEventsLogger.newLogger(this)

        initView()
        initViewModels()
    }

    private fun initView() {
        // The filter sheet starts hidden; clickActionFilter opens and closes it.
        bottomBehavior = BottomSheetBehavior.from(bottom_sheet)
        bottomBehavior.state = BottomSheetBehavior.STATE_HIDDEN

        imageViewButton.setOnClickListener { clickActionFilter() }

        initToolbar()
        initInfoToolbar()

        initRecyclerView()

        val isLowCost = intent.getBooleanExtra("isLowCost", false)

        // Without the low-cost flag, the filter starts at 1 000 000–10 000 000 (INVEST keeps the
        // start amount set in onCreate) and its listeners are attached. With the flag, the filter button is hidden and none of these listeners is
        // set.
        if (!isLowCost) {
            if (resultType != ResultTags.INVEST.type) amount_from.setText("1000000")
            if (resultType != ResultTags.INVEST.type) amount_up_to.setText("10000000")

            // Hides the filter button when data is one of dataId's keys.
            hideSecondRateCategory()

            initLogicFilter()
            filterChooseType()

            // The watchers are attached after the start amounts are written, so those writes don't
            // move the slider; seekBarListener then sets it to the full 0–100 range.
            amountFromListener()
            amountToListener()
            seekBarListener()

        } else {
            imageViewButton.visibility = View.GONE
        }
    }

    private fun initRecyclerView() {
        resultRecycler.layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        resultRecycler.adapter = resultAdapter

        // recyclerType is 0 here, so the list starts as the big-card layout and the adapter starts
        // empty.
        initTypeRecyclerView(recyclerType)
    }


    private lateinit var resultAdapter: ResultNewAdapter

    /**
     * Expanded goes to hidden; any other state (hidden, collapsed, dragging) goes to expanded.
     */
    internal fun clickActionFilter() {
        if (bottomBehavior.state == BottomSheetBehavior.STATE_EXPANDED)
            bottomBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        else
            bottomBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun initLogicFilter() {
        // Applying the filter starts from the first page: the offset goes to 0 before the fetch,
        // which also empties the adapter.
        accept.setOnClickListener {
            hideKeyboard()
            // The sheet toggles on the UI thread 200 ms after the keyboard hide is requested.
            it.postDelayed({ clickActionFilter() }, 200)

            franchiseDataViewModel.offset.setValue(0)

            getDataFranchiseFilterFromCategory()
        }

        // Second apply button; it runs the same steps as accept.
        accept1.setOnClickListener {
            hideKeyboard()
            it.postDelayed({ clickActionFilter() }, 200)

            franchiseDataViewModel.offset.setValue(0)

            getDataFranchiseFilterFromCategory()
        }

        // Reset: clears inputs and switches, returns to the big-card layout, then fetches again
        // with empty amounts.
        clear.setOnClickListener {
            hideKeyboard()
            it.postDelayed({ clickActionFilter() }, 200)

            franchiseDataViewModel.offset.setValue(0)

            clearFilterView()
            initTypeRecyclerView(0)
            getDataFranchiseFilterFromCategory()
        }
    }

    private fun filterChooseType() {
        // Marks sort_big_list as chosen at start; each button below highlights itself, resets the
        // other two and sets sortTable, recyclerType and the adapter's viewState.
        sortBigList = findViewById(R.id.sort_big_list)
        sortBigList.setBackgroundResource(R.drawable.green_border)
        sortBigList.setImageResource(R.drawable.ic_advert_press)

        sortTableList = findViewById(R.id.sort_table_list)
        sortLittleList = findViewById(R.id.sort_little_list)

        sortBigList.setOnClickListener {
            sortBigList.setBackgroundResource(R.drawable.green_border)
            sortBigList.setImageResource(R.drawable.ic_advert_press)

            sortTableList.setBackgroundResource(R.color.white)
            sortTableList.setImageResource(R.drawable.ic_sort_table)

            sortLittleList.setBackgroundResource(R.color.white)
            sortLittleList.setImageResource(R.drawable.ic_sort_list)

            sortTable = 0
            recyclerType = 0

            resultAdapter.viewState = 0

            initTypeRecyclerView(0)
        }

        sortTableList.setOnClickListener {
            viewSortBigList = it

            sortTableList.setBackgroundResource(R.drawable.green_border)
            sortTableList.setImageResource(R.drawable.ic_sort_table_press)

            sortBigList.setBackgroundResource(R.color.white)
            sortBigList.setImageResource(R.drawable.ic_advert)

            sortLittleList.setBackgroundResource(R.color.white)
            sortLittleList.setImageResource(R.drawable.ic_sort_list)

            sortTable = 1
            recyclerType = 1

            // The grid layout pairs with viewState 2, and the observer gives items added under
            // viewState 2 the LIST type.
            resultAdapter.viewState = 2

            // Switching layout empties the list; items come back in the new type only with the
            // next fetch or page.
            initTypeRecyclerView(1)
        }

        sortLittleList.setOnClickListener {
            sortLittleList.setBackgroundResource(R.drawable.green_border)
            sortLittleList.setImageResource(R.drawable.ic_sort_list_press)

            sortBigList.setBackgroundResource(R.color.white)
            sortBigList.setImageResource(R.drawable.ic_advert)

            sortTableList.setBackgroundResource(R.color.white)
            sortTableList.setImageResource(R.drawable.ic_sort_table)

            sortTable = 2
            recyclerType = 2

            // This layout maps to viewState 1, so the observer adds its items with the TABLE type.
            resultAdapter.viewState = 1
            initTypeRecyclerView(2)
        }
    }

    /**
     * Emptying the amount texts leaves leftProgress and rightProgress as they were, because the
     * watchers skip empty text; the slider is reset directly instead.
     */
    internal fun clearFilterView() {
        amount_from.setText("")
        amount_up_to.setText("")
        seek_bar.setProgress(0f, 100f)

        // toggle(false) switches at once: setChecked animates and changes isChecked only when the
        // animation ends, after the reset's reload has read the switches.
        switch_discount.apply { if (isChecked) toggle(false) }
        switch_trademark.apply { if (isChecked) toggle(false) }
        switch_reviews.apply { if (isChecked) toggle(false) }
        switch_video.apply { if (isChecked) toggle(false) }
        switch_finplan.apply { if (isChecked) toggle(false) }

        // Restores the icons to the big-card choice, matching the initTypeRecyclerView(0) call
        // that clear makes next.
        sort_big_list.setBackgroundResource(R.drawable.green_border)
        sort_big_list.setImageResource(R.drawable.ic_advert_press)

        sort_table_list.setBackgroundResource(R.color.white)
        sort_table_list.setImageResource(R.drawable.ic_sort_table)

        sort_little_list.setBackgroundResource(R.color.white)
        sort_little_list.setImageResource(R.drawable.ic_sort_list)
    }

    /**
     * Sets the layout manager and viewState for a layout index: 0 gives a vertical list with
     * viewState 0, 1 a two-span grid with viewState 2, 2 a vertical list with viewState 1; any
     * other value changes only the list contents. Every call ends by emptying the adapter.
     */
    internal fun initTypeRecyclerView(type: Int) {
        when (type) {
            0 -> {
                resultAdapter.viewState = 0
                resultRecycler.layoutManager =
                    LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            }
            1 -> {
                val layoutManager = GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false)
                // Banners span the full width of the grid
                layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {

                        // Example: data [banner, item, item] gives spans 2, 1, 1, so the two items
                        // share a row; with a single item, or a position past the data, the span
                        // is 1.
                        return if (position < resultAdapter.data.size && resultAdapter.data.size > 1) {
                            when (resultAdapter.data[position].viewType) {
                                ResultTags.BANNER.type -> {
                                    2
                                }
                                else -> {
                                    1
                                }
                            }
                        } else
                            1
                    }
                }

                resultRecycler.layoutManager = layoutManager

                resultAdapter.viewState = 2
            }
            2 -> {
                resultRecycler.layoutManager =
                    LinearLayoutManager(this, RecyclerView.VERTICAL, false)
                resultAdapter.viewState = 1
            }
        }

        // Drops the child views before the adapter's data is replaced by an empty list.
        resultRecycler.removeAllViews()

        resultAdapter.stockData(ArrayList<ItemModelNew>())
    }

    private fun hideSecondRateCategory() {
        if (data in dataId) {
            imageViewButton.visibility = View.GONE
        }
    }

    private fun initInfoToolbar() {
        val titleIntent = intent.getStringExtra("title")

        // A missing or empty "title" extra falls back to the default heading.
        if (titleIntent.isNullOrEmpty())
            toolbar.title = "Франшизы"
        else
            toolbar.title = titleIntent
    }

    private fun initViewModels() {
        // Both view models come from one factory; ViewModelProvider keeps them for this activity,
        // across recreation as well.
        val repository = AppRepository()
        val viewModelProviderFactory =
            ViewModelProviderFactory(application as MainApp, repository)

        franchiseDataViewModel = ViewModelProvider(
            this,
            viewModelProviderFactory
        ).get(FranchiseDataViewModel::class.java)

        franchiseSearchViewModel = ViewModelProvider(
            this,
            viewModelProviderFactory
        ).get(FranchiseSearchViewModel::class.java)

        // The first request goes out before observing; LiveData hands its latest value to a newly
        // active observer, so that result still reaches the list.
        getDataFranchiseFilterFromCategory()

        onObserveDataFranchises()
    }

    /**
     * Handles each amount field on its own: only a focused field loses focus and has the keyboard
     * hidden through its own window token.
     */
    internal fun hideKeyboard() {
        if (amount_from.isFocused) {
            amount_from.clearFocus()
            val imm: InputMethodManager =
                amount_from.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(amount_from.windowToken, 0)
        }

        if (amount_up_to.isFocused) {
            amount_up_to.clearFocus()
            val imm: InputMethodManager =
                amount_up_to.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(amount_up_to.windowToken, 0)
        }
    }

    /**
     * Next-page fetch: the same filter as getDataFranchiseFilterFromCategory, but sent through
     * updateFranchise without clearing the adapter, so new items are appended after the current
     * ones.
     */
    fun updateDataFranchisesFromCategory() {
        val amountFrom = amount_from.text.toString()
        val amountUpTo = amount_up_to.text.toString()

        // Utils.formattingSumInvesting turns the two texts into the min and max that are sent;
        // after clear, both texts reach it empty.
        val investPair = Utils.formattingSumInvesting(amountFrom, amountUpTo)
        val investMin = investPair.first
        val investMax = investPair.second
        // The service filter is always sent as "0"; the five switches go as booleans.
        val serviceStr = "0"
        val videoStr = switch_video.isChecked
        val reviewsStr = switch_reviews.isChecked
        val discountStr = switch_discount.isChecked
        val tradeMarkStr = switch_trademark.isChecked
        val finPlanStr = switch_finplan.isChecked

        franchiseDataViewModel.updateFranchise(
            data,
            investMin,
            investMax,
            serviceStr,
            videoStr = videoStr,
            reviewsStr = reviewsStr,
            discountStr = discountStr,
            tradeMarkStr = tradeMarkStr,
            finPlanStr = finPlanStr,
            context = applicationContext
        )
    }

    /**
     * Fresh fetch: empties the adapter first, then asks for whatever offset the view model holds,
     * which accept and clear set to 0.
     */
    fun getDataFranchiseFilterFromCategory() {
        resultAdapter.clearData()

        val amountFrom = amount_from.text.toString()
        val amountUpTo = amount_up_to.text.toString()

        val investPair = Utils.formattingSumInvesting(amountFrom, amountUpTo)
        val investMin = investPair.first
        val investMax = investPair.second

        val serviceStr = "0"
        val videoStr = switch_video.isChecked
        val reviewsStr = switch_reviews.isChecked
        val discountStr = switch_discount.isChecked
        val tradeMarkStr = switch_trademark.isChecked
        val finPlanStr = switch_finplan.isChecked

        franchiseDataViewModel.getFranchise(
            data = data,
            investMin = investMin,
            investMax = investMax,
            serviceStr = serviceStr,
            videoStr = videoStr,
            reviewsStr = reviewsStr,
            discountStr = discountStr,
            tradeMarkStr = tradeMarkStr,
            finPlanStr = finPlanStr,
            context = applicationContext
        )
    }

    private fun onObserveDataFranchises() {
        franchiseDataViewModel.franchiseData.observe(this) { response ->
            when (response) {
                is Resource.Success -> {
                    val franchiseData = response.data

                    // allCount, when present, becomes the adapter's total result count; toInt
                    // throws if it isn't a whole number.
                    if (!franchiseData?.allCount.isNullOrEmpty())
                        resultAdapter.sizeResultData = franchiseData?.allCount?.toInt()!!

                    // The success payload must carry frs.fr, because !! throws otherwise. Item
                    // type follows viewState: 0 gives BIG, 1 gives TABLE and anything else gives
                    // LIST; fr.id must parse as an Int.
                    franchiseData?.frs?.fr!!.forEach { fr ->
                        when (resultAdapter.viewState) {
                            0 -> resultAdapter.addItem(
                                ItemModelNew(
                                    ResultTags.BIG.type,
                                    fr,
                                    fr.id.toInt()
                                )
                            )
                            1 -> resultAdapter.addItem(
                                ItemModelNew(
                                    ResultTags.TABLE.type,
                                    fr,
                                    fr.id.toInt()
                                )
                            )
                            else -> resultAdapter.addItem(
                                ItemModelNew(
                                    ResultTags.LIST.type,
                                    fr,
                                    fr.id.toInt()
                                )
                            )
                        }
                    }

                    Log.d("BaseActivity", "onObserveDataFranchises: ${resultAdapter.data.size}")

                    Preloader.hideIn(container, MainApp.getAppContext())
                }

                is Resource.Loading -> {
                    // The preloader covers the container until a Success or an Error arrives.
                    Preloader.showIn(container, MainApp.getAppContext())
                }

                is Resource.Error -> {
                    Preloader.hideIn(container, MainApp.getAppContext())

                    // On Error the preloader is replaced by an error view, and its button is wired
                    // to actionError.
                    val errorButton = Preloader.showErrorIn(container, MainApp.getAppContext()) as Button
                    errorButton.setOnClickListener { actionError() }
                }
            }
        }
    }

    internal fun actionError() {
    }

    /**
     * Paging callback from FranchiseResultNewView: shifts the offset by change, then appends the
     * next page.
     */
    override fun lastPosition(change: Int) {
        franchiseDataViewModel.changeOffset(change)
        updateDataFranchisesFromCategory()
    }

    fun amountFromListener() {
        // Touching a non-empty field re-applies the stored thumbs; returning false lets the field
        // still take focus and place the cursor.
        amount_from.setOnTouchListener { v, event ->
            if (amount_from.text.toString() != "") {
                // The watcher below has put the amounts on the banded scale; the thumbs stay there.
                val (lowest, highest) = progressSide(leftProgress, rightProgress)

                seek_bar.setProgress(lowest, highest)
            }

            return@setOnTouchListener false
        }

        // Maps the from-amount onto the slider's banded scale: 0–500 000 fills 0–15, each
        // following band takes 12 units (500 000 steps up to 2 000 000, then 2–5 M, 5–10 M and
        // 10–20 M), and 20–100 M takes the last 13 units up to 100.
        amount_from.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

                if (amount_from.text.toString().isNotEmpty()) {

                    // toLong throws on text that isn't a whole number.
                    val valueFrom = amount_from.text.toString().toLong()

                    when {
                        valueFrom <= 500000 -> {
                            leftProgress = ((valueFrom.toDouble() / 500000) * 15).toFloat()
                            val (lowest, highest) = progressSide(leftProgress, rightProgress)

                            seek_bar.setProgress(lowest, highest)
                        }
                        valueFrom <= 1000000 -> {
                            leftProgress =
                                (((valueFrom.toDouble() - 500000) / 500000) * 12 + 15).toFloat()
                            val (lowest, highest) = progressSide(leftProgress, rightProgress)

                            seek_bar.setProgress(lowest, highest)
                        }
                        valueFrom <= 1500000 -> {
                            leftProgress =
                                (((valueFrom.toDouble() - 1000000) / 500000) * 12 + 15 + 12).toFloat()
                            val (lowest, highest) = progressSide(leftProgress, rightProgress)

                            seek_bar.setProgress(lowest, highest)
                        }
                        valueFrom <= 2000000 -> {
                            leftProgress =
                                (((valueFrom.toDouble() - 1500000) / 500000) * 12 + 15 + 12 + 12).toFloat()
                            val (lowest, highest) = progressSide(leftProgress, rightProgress)

                            seek_bar.setProgress(lowest, highest)
                        }
                        valueFrom <= 5000000 -> {
                            leftProgress =
                                (((valueFrom.toDouble() - 2000000) / 3000000) * 12 + 15 + 12 + 12 + 12).toFloat()
                            val (lowest, highest) = progressSide(leftProgress, rightProgress)

                            seek_bar.setProgress(lowest, highest)
                        }
                        valueFrom <= 10000000 -> {
                            leftProgress =
                                (((valueFrom.toDouble() - 5000000) / 5000000) * 12 + 15 + 12 + 12 + 12 + 12).toFloat()
                            val (lowest, highest) = progressSide(leftProgress, rightProgress)

                            seek_bar.setProgress(lowest, highest)
                        }
                        valueFrom <= 20000000 -> {
                            leftProgress =
                                (((valueFrom.toDouble() - 10000000) / 10000000) * 12 + 15 + 12 + 12 + 12 + 12 + 12).toFloat()
                            val (lowest, highest) = progressSide(leftProgress, rightProgress)

                            seek_bar.setProgress(lowest, highest)
                        }
                        // Amounts above 100 000 000 match no branch, so leftProgress and the
                        // slider keep their previous values.
                        valueFrom <= 100000000 -> {
                            leftProgress =
                                (((valueFrom.toDouble() - 20000000) / 80000000) * 13 + 15 + 12 + 12 + 12 + 12 + 12 + 12).toFloat()
                            val (lowest, highest) = progressSide(leftProgress, rightProgress)

                            seek_bar.setProgress(lowest, highest)
                        }
                    }
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })
    }

    /**
     * Mirrors amountFromListener for the upper bound, writing rightProgress instead of
     * leftProgress.
     */
    fun amountToListener() {
        amount_up_to.setOnTouchListener { v, event ->
            if (amount_up_to.text.toString() != "") {
                val (lowest, highest) = progressSide(leftProgress, rightProgress)

                seek_bar.setProgress(lowest, highest)
            }
            return@setOnTouchListener false
        }

        amount_up_to.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

                if (amount_up_to.text.toString().isNotEmpty()) {

                    val valueTo = amount_up_to.text.toString().toLong()

                    when {
                        valueTo <= 500000 -> {
                            // Example: 300 000 gives (300 000 / 500 000) * 15 = 9.
                            rightProgress =
                                ((valueTo.toDouble() / 500000) * 15).toFloat()
                            val (lowest, highest) = progressSide(leftProgress, rightProgress)

                            seek_bar.setProgress(lowest, highest)
                        }
                        valueTo <= 1000000 -> {
                            // Example: 750 000 gives (250 000 / 500 000) * 12 + 15 = 21.
                            rightProgress =
                                (((valueTo.toDouble() - 500000) / 500000) * 12 + 15).toFloat()
                            val (lowest, highest) = progressSide(leftProgress, rightProgress)

                            seek_bar.setProgress(lowest, highest)
                        }
                        valueTo <= 1500000 -> {
                            rightProgress =
                                (((valueTo.toDouble() - 1000000) / 500000) * 12 + 15 + 12).toFloat()
                            val (lowest, highest) = progressSide(leftProgress, rightProgress)

                            seek_bar.setProgress(lowest, highest)
                        }
                        valueTo <= 2000000 -> {
                            rightProgress =
                                (((valueTo.toDouble() - 1500000) / 500000) * 12 + 15 + 12 + 12).toFloat()
                            val (lowest, highest) = progressSide(leftProgress, rightProgress)

                            seek_bar.setProgress(lowest, highest)
                        }
                        valueTo <= 5000000 -> {
                            rightProgress =
                                (((valueTo.toDouble() - 2000000) / 3000000) * 12 + 15 + 12 + 12 + 12).toFloat()
                            val (lowest, highest) = progressSide(leftProgress, rightProgress)

                            seek_bar.setProgress(lowest, highest)
                        }
                        valueTo <= 10000000 -> {
                            rightProgress =
                                (((valueTo.toDouble() - 5000000) / 5000000) * 12 + 15 + 12 + 12 + 12 + 12).toFloat()
                            val (lowest, highest) = progressSide(leftProgress, rightProgress)

                            seek_bar.setProgress(lowest, highest)
                        }
                        valueTo <= 20000000 -> {
                            rightProgress =
                                (((valueTo.toDouble() - 10000000) / 10000000) * 12 + 15 + 12 + 12 + 12 + 12 + 12).toFloat()
                            val (lowest, highest) = progressSide(leftProgress, rightProgress)

                            seek_bar.setProgress(lowest, highest)
                        }
                        valueTo <= 100000000 -> {
                            rightProgress =
                                (((valueTo.toDouble() - 20000000) / 80000000) * 13 + 15 + 12 + 12 + 12 + 12 + 12 + 12).toFloat()
                            val (lowest, highest) = progressSide(leftProgress, rightProgress)

                            seek_bar.setProgress(lowest, highest)
                        }
                    }
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })
    }

    fun seekBarListener() {
        // The slider always spans 0–100, and both thumbs start at the ends.
        seek_bar.setRange(0F, 100F)
        seek_bar.setProgress(0f, 100f)

        // Runs before the slider handles the event itself (returning false passes the event on),
        // so it reads the thumbs as they stood before this event.
        seek_bar.setOnTouchListener { v, event ->
            var startInt = Math.round(seek_bar.leftSeekBar.progress)
            var stopInt = Math.round(seek_bar.rightSeekBar.progress)

            // Rounded progress maps to the top of its band: 0 stays 0, 1–15 gives 500 000, 16–27
            // gives 1 000 000, and so on up to 100 000 000; e.g. 57 gives 5 000 000.
            startInt = when {
                startInt == 0 -> 0
                startInt <= 15 -> 500000
                startInt <= 27 -> 1000000
                startInt <= 39 -> 1500000
                startInt <= 51 -> 2000000
                startInt <= 63 -> 5000000
                startInt <= 75 -> 10000000
                startInt <= 87 -> 20000000
                startInt <= 100 -> 100000000

                else -> startInt
            }

            stopInt = when {
                stopInt == 0 -> 0
                stopInt <= 15 -> 500000
                stopInt <= 27 -> 1000000
                stopInt <= 39 -> 1500000
                stopInt <= 51 -> 2000000
                stopInt <= 63 -> 5000000
                stopInt <= 75 -> 10000000
                stopInt <= 87 -> 20000000
                stopInt <= 100 -> 100000000

                else -> stopInt
            }

            // Writing the texts fires the watchers, which move the thumbs to the band edge; e.g. 5
            // 000 000 goes back to progress 63.
            amount_from.setText("$startInt")
            amount_up_to.setText("$stopInt")

            return@setOnTouchListener false
        }
    }

    /**
     * Puts the smaller value first, e.g. (63, 27) gives (27, 63), so the slider gets an ordered
     * range even when the from-amount exceeds the to-amount.
     */
    private fun progressSide(left: Float, right: Float): Pair<Float, Float> {
        return if (left > right)
            Pair(right, left)
        else
            Pair(left, right)
    }

    override fun actionLike(like: ImageButton, model: Issue) {
    }

    override fun actionLikeFeedback(like: AppCompatImageView, model: Issue) {
    }

    override fun startIssuesFranchises(issue: Issue) {
    }

    override fun actionClickFeedback(issue: Issue) {
    }

    override fun actionLikeSale(like: AppCompatImageView, model: IssueDiscount) {
    }

    companion object {
        /**
         * Values of data for which hideSecondRateCategory hides the filter button.
         */
        val dataId = arrayOf("new", "sale", "lowcost", "reviews", "search")
    }

    var ban = 7
}
