/*
 * Shows a list of franchises in one of two modes picked by the starting intent: a preset list
 * chosen by the "data" extra, or keyword search when that extra is "search". Rows reach the
 * adapter by two paths. The presenter loads filtered pages and hands them back through setPage.
 * Keyword pages are fetched on a worker thread by onObserveSearch and pushed into the res
 * LiveData. In search mode a bottom sheet offers amount fields tied to a range slider, five
 * switches and a layout choice, and its buttons reload through getResults; in preset modes the
 * toolbar button cycles the list layout instead. The presenter is attached only between onResume
 * and onPause.
 */
package ru.galrivik.franchising

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.widget.SearchView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.appevents.AppEventsLogger
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.youtube.player.YouTubeApiServiceUtil
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubeStandalonePlayer
import com.jaygoo.widget.RangeSeekBar
import com.suke.widget.SwitchButton

import java.util.ArrayList

import kotlin.math.min

import ru.galrivik.franchising.adapters.result.ResultAdapter
import ru.galrivik.franchising.adapters.tags.ResultTags
import ru.galrivik.franchising.components.BaseActivity
import ru.galrivik.franchising.models.ItemModel
import ru.galrivik.franchising.presenters.IResultView
import ru.galrivik.franchising.presenters.ResultPresenter
import ru.galrivik.franchising.repository.AppRepository
import ru.galrivik.franchising.tools.API
import ru.galrivik.franchising.tools.FranchiseFacebookType
import ru.galrivik.franchising.tools.Tools
import ru.galrivik.franchising.viewmodel.FranchiseSearchViewModel
import ru.galrivik.franchising.viewmodel.ViewModelProviderFactory

/**
 * Активити с результатами поиска
 */
class FranchiseResultActivity : BaseActivity(), IResultView, SearchView.OnQueryTextListener {
    /**
     * Built with this activity as its view; it calls back setPage, lastPosition, startVideo and
     * the Facebook hooks.
     */
    val presenter = ResultPresenter(this)
    /**
     * Replaced in onCreate by the "resType" extra, which gives 0 when absent, and sent as the
     * request type in getResults.
     */
    var resultType: Int = 7
    /**
     * Mode key from the "data" extra. "new", "sale", "lowcost" and "reviews" pick a preset list.
     * "search" opens keyword search and is then cleared to "" by initSearchView; that empty value
     * is how setPage and the later onCreate checks recognise search mode. A missing extra leaves
     * null, which getResults passes on as the text "null".
     */
    var data: String? = ""
    var banner = arrayOf(8, 17, 26, 35, 44, 53, 62, 71, 80, 89, 98)
    var result: MutableList<ItemModel> = ArrayList()
    /** Set by the filter sheet's buttons: from then on search mode shows the presenter's pages. */
    private var sheetUsed = false

    //for observe
    private var query = ""
    /**
     * Row offset of the next keyword page: reset to 0 for new text and moved forward by limit for
     * each further page.
     */
    internal var offset = 0
    /**
     * Page size for keyword search; the third page of one text asks for offset 20 with limit 10.
     */
    private var limit = 10

    lateinit var resultAdapter: ResultAdapter
    lateinit var sortBigList: ImageView
    lateinit var sortTableList: ImageView
    lateinit var sortLittleList: ImageView
    lateinit var logger: AppEventsLogger
    /**
     * Layout picked in the sheet: 0 big cards, 1 two-column table, 2 small list. It takes effect
     * only when the filter is applied, through funSortTable.
     */
    var sortTable: Int = 0
    /**
     * Holds the table button once it is clicked. Its context builds the grid manager. It is set in
     * the same click that makes sortTable 1, so it is set whenever that case runs.
     */
    var viewSortBigList: View? = null

    //Filter object
    lateinit var llBottomSheet: FrameLayout
    /**
     * Drives the filter sheet, which starts hidden and is opened or closed by the toolbar button
     * in search mode.
     */
    lateinit var bottomBehavior: BottomSheetBehavior<*>
    lateinit var accept: ImageButton
    lateinit var acceptBottom: Button
    lateinit var clear: ImageButton
    lateinit var amountFrom: EditText
    lateinit var amountUpTo: EditText
    lateinit var switchWithDiscount: SwitchButton
    lateinit var switchWithTrademark: SwitchButton
    lateinit var switchWithReviews: SwitchButton
    lateinit var switchWithVideo: SwitchButton
    lateinit var switchWithFinplan: SwitchButton
    lateinit var rangeSeekBar: RangeSeekBar

    /**
     * Scoped to this activity through the factory; initSearchView asks it for the full list when
     * search mode starts.
     */
    lateinit var searchViewModel: FranchiseSearchViewModel

    /**
     * Receives each keyword page from onObserveSearch on the main thread; the ResponseObserver
     * registered at the end of onCreate reacts to it.
     */
    val res: MutableLiveData<List<ItemModel>> = MutableLiveData()

    /**
     * Order matters here. initSearchView must run before the second loop over the preset keys,
     * because it turns "search" into "", so search mode matches no key and keeps the filter sheet.
     * The filter views must be looked up before filterManagement and getResults use them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.franchise_new_result_activity)
        // Starts as an empty list, so the observer has a value as soon as it is attached.
        res.value = ArrayList<ItemModel>()
        resultAdapter = ResultAdapter(presenter, this)
        val arr = arrayOf("new", "sale", "lowcost", "reviews", "search")
        //Проверка типа запроса
        resultType = intent.getIntExtra("resType", 0)
        data = intent.getStringExtra("data")
        // Only "sale" and "reviews" hide the button: in search mode it opens the filter sheet, for
        // the other preset values it cycles the list view (see below).
        for (item in arr) {
            if (data == item && (item == "sale" || item == "reviews")) {
                findViewById<ImageButton>(R.id.imageViewButton).visibility = View.GONE
            }
        }
        val repository = AppRepository()
        // The factory takes the application as MainApp, so this cast fails if the app runs under
        // another Application class.
        val viewModelProviderFactory = ViewModelProviderFactory(application as MainApp, repository)
        searchViewModel = ViewModelProvider(this, viewModelProviderFactory)[FranchiseSearchViewModel::class.java]
        initToolbar()
        initRecyclerView()
        initSearchView()
        logger = AppEventsLogger.newLogger(this)
        val title = intent.getStringExtra("title")
        // A null or empty extra falls back to the default title.
        if (title.isNullOrEmpty()) toolbar.title = "Франшизы"
        else toolbar.title = title

        //Filter initialising
        amountFrom = findViewById(R.id.edtAmountFrom)
        amountUpTo = findViewById(R.id.edtAmountUpTo)
        rangeSeekBar = findViewById<RangeSeekBar>(R.id.seek_bar)
        switchWithDiscount = findViewById(R.id.switch_discount)
        switchWithTrademark = findViewById(R.id.switch_trademark)
        switchWithReviews = findViewById(R.id.switch_reviews)
        switchWithVideo = findViewById(R.id.switch_video)
        switchWithFinplan = findViewById(R.id.switch_finplan)
        llBottomSheet = findViewById(R.id.bottom_sheet)
        // BottomSheetBehavior.from needs the sheet to have that behavior in its layout params, as
        // a CoordinatorLayout child; otherwise it throws.
        bottomBehavior = BottomSheetBehavior.from(llBottomSheet)
        bottomBehavior.state = BottomSheetBehavior.STATE_HIDDEN

        // For a preset key the filter sheet is removed and the toolbar button cycles the list
        // layout instead. "reviews" also hides the search field, and "sale" and "reviews" hide the
        // button.
        for (item in arr) {
            if (data == item) {
                if (item.equals("sale") || item.equals("reviews")) {
                    val search = findViewById<SearchView>(R.id.search)
                    if (item.equals("reviews")) {
                        search.visibility = View.GONE
                    }
                    findViewById<ImageButton>(R.id.imageViewButton).visibility = View.GONE
                }
                llBottomSheet.visibility = View.GONE
                findViewById<ImageButton>(R.id.imageViewButton).setOnClickListener {
                    // The cycle goes 0 → 1 → 2 → 0. Going from 0 to 1 changes only the adapter
                    // state and the icon and keeps the linear manager. Going from 1 to 2 switches
                    // to two columns, and going from 2 to 0 returns to one column. Each turn
                    // removes the recycler's child views and rebinds the adapter with result.
                    when (resultAdapter.viewState) {
                        0 -> {
                            resultAdapter.viewState = 1
                            findViewById<ImageButton>(R.id.imageViewButton).setImageResource(
                                R.drawable.ic_table_list
                            )
                        }
                        1 -> {
                            val manager = GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false)
                            manager.spanSizeLookup = ResultSpanSizeLookup()
                            findViewById<RecyclerView>(R.id.resultRecycler).layoutManager = manager
                            findViewById<RecyclerView>(R.id.resultRecycler).adapter = resultAdapter
                            resultAdapter.viewState = 2
                            findViewById<ImageButton>(R.id.imageViewButton).setImageResource(
                                R.drawable.ic_big_list
                            )
                        }
                        2 -> {
                            findViewById<RecyclerView>(R.id.resultRecycler).layoutManager =
                                LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                            findViewById<RecyclerView>(R.id.resultRecycler).adapter = resultAdapter
                            resultAdapter.viewState = 0
                            findViewById<ImageButton>(R.id.imageViewButton).setImageResource(
                                R.drawable.ic_little_list
                            )
                        }
                    }
                    findViewById<RecyclerView>(R.id.resultRecycler).removeAllViews()
                    resultAdapter.stockData(result)
                }

            }
        }
        // The sheet stays in search mode and for any data outside the preset keys, null included;
        // there the same button opens or closes it.
        if (llBottomSheet.visibility != View.GONE) {
            findViewById<ImageButton>(R.id.imageViewButton).setOnClickListener {
                if (bottomBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                } else {
                    bottomBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }

        filterManagement()
        gridView()
        getResults()
        res.observe(this, ResponseObserver(this))
    }

    var ban: Int = 7

    /**
     * Fetches one keyword page of limit rows starting at offset and publishes it to res. It is
     * called once when search mode starts, with the empty text, then on each text change and from
     * lastPosition.
     */
    fun onObserveSearch(key: String, offset: Int, limit: Int) {
        // The API call runs on a plain worker thread. The result is set back on the main thread,
        // because LiveData accepts setValue only there.
        Thread {
            val resData = API.getFranchiseMatchesKeyword(this, offset, limit, key)
            val res: MutableList<ItemModel> = ArrayList()
            for (item in resData) {
                res.add(
                    ItemModel(
                        ResultTags.BIG.type,
                        item,
                        item.getId()
                    )
                )
            }
            // this.res is needed because the local list of the same name shadows the LiveData
            // field. Every match is wrapped as a BIG item. Set on the main thread: two pages
            // asked for at once (the last two rows attach together) would be merged into the
            // last by postValue. Results for a text that has since changed are dropped.
            runOnUiThread { if (key == query) this.res.value = res }
        }.start()
    }

    /**
     * Orders two thumb positions so that the left never exceeds the right: (20, 15) gives (15,
     * 20).
     */
    private fun progressSide(leftSide: Float, rightSide: Float): Pair<Float, Float> {
        return if (leftSide <= rightSide) {
            Pair(leftSide, rightSide)
        } else {
            Pair(rightSide, leftSide)
        }
    }

    /**
     * Изменение progress bar фильтра в зависимости от данных в TextView и обратно
     */
    private fun filterManagement() {
        // The "up to" field and the slider follow a piecewise scale over 0–100. Amounts from 0 to
        // 500,000 fill positions 0–15. Each further 500,000 up to 2,000,000 adds 12. The bands 2–5
        // million, 5–10 million and 10–20 million add 12 each, and 20–100 million takes the last
        // 13.
        accept = findViewById(R.id.accept)
        // Both apply buttons act the same. Focus moves to the button so an amount field loses it,
        // the chosen layout is applied, and the list is reloaded with the current filters.
        accept.setOnClickListener {
            accept.requestFocus()
            filterFunction(false)
            getResults()
        }
        acceptBottom = findViewById(R.id.accept1)
        acceptBottom.setOnClickListener {
            acceptBottom.requestFocus()
            filterFunction(false)
            getResults()
        }
        clear = findViewById(R.id.clear)
        // Resets every filter and then reloads with the defaults.
        clear.setOnClickListener {
            filterFunction(true)
            getResults()
        }
        //Initial data
        var leftSide = 0f
        // leftSide and rightSide are thumb positions shared by the text watchers below; they start
        // as the full range.
        var rightSide = 100f
        //Увеличение "ползунка" если менять цифры
        amountFrom.setOnTouchListener { v, _ ->
            if (amountFrom.text.toString() != "") {
                val pow = min(amountFrom.text.toString().toLong(), Int.MAX_VALUE.toLong())
                rangeSeekBar.setProgressRight(pow.toInt())
            }
            false
        }
        //Изменение положения ползунка от введённых цифр
        amountFrom.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (amountFrom.text.toString().isNotEmpty()) {
                    if (TextUtils.isDigitsOnly(amountFrom.text.toString())) {
                        amountFrom.text.toString().toLong()
                    }
                    leftSide = ((0.0 / 500000.0) * 15).toFloat()
                    val progress = progressSide(leftSide, rightSide)
                    rangeSeekBar.setProgress(progress.first, progress.second)
                }
            }
        })
        //Увеличение "ползунка" если менять цифры
        amountUpTo.setOnTouchListener { v, _ ->
            if (amountUpTo.text.toString() != "") {
                val value = amountUpTo.text.toString().toLong()

                val pow = min(value, Int.MAX_VALUE.toLong())

                rangeSeekBar.setProgressRight(pow.toInt())
            }
            false
        }
        //Изменение положения ползунка от введённых цифр
        amountUpTo.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (amountUpTo.text.toString().isNotEmpty()) {
                    // Examples: 750,000 falls in the second band, giving (250,000 / 500,000) × 12
                    // + 15 = 21. 3,500,000 gives (1,500,000 / 3,000,000) × 12 + 51 = 57. Values
                    // above 100,000,000 match no band and leave the slider where it is.
                    val value = amountUpTo.text.toString().toLong()
                    if (value <= 500000) {
                        rightSide =
                            ((value.toDouble() / 500000.0) * 15).toFloat()
                        val progress = progressSide(leftSide, rightSide)
                        rangeSeekBar.setProgress(progress.first, progress.second)
                    } else if (value <= 1000000) {
                        rightSide =
                            (((value - 500000).toDouble() / 500000.0) * 12 + 15).toFloat()
                        val progress = progressSide(leftSide, rightSide)
                        rangeSeekBar.setProgress(progress.first, progress.second)
                    } else if (value <= 1500000) {
                        rightSide =
                            (((value - 1000000).toDouble() / 500000.0) * 12 + 27).toFloat()
                        val progress = progressSide(leftSide, rightSide)
                        rangeSeekBar.setProgress(progress.first, progress.second)
                    } else if (value <= 2000000) {
                        rightSide =
                            (((value - 1500000).toDouble() / 500000.0) * 12 + 39).toFloat()
                        val progress = progressSide(leftSide, rightSide)
                        rangeSeekBar.setProgress(progress.first, progress.second)
                    } else if (value <= 5000000) {
                        rightSide =
                            (((value - 2000000).toDouble() / 3E06) * 12 + 51).toFloat()
                        val progress = progressSide(leftSide, rightSide)
                        rangeSeekBar.setProgress(progress.first, progress.second)
                    } else if (value <= 10000000) {
                        rightSide =
                            (((value - 5000000).toDouble() / 5E06) * 12 + 63).toFloat()
                        val progress = progressSide(leftSide, rightSide)
                        rangeSeekBar.setProgress(progress.first, progress.second)
                    } else if (value <= 20000000) {
                        rightSide =
                            (((value - 10000000).toDouble() / 1E07) * 12 + 75).toFloat()
                        val progress = progressSide(leftSide, rightSide)
                        rangeSeekBar.setProgress(progress.first, progress.second)
                    } else if (value <= 100000000) {
                        rightSide =
                            (((value - 20000000).toDouble() / 8E07) * 13 + 87).toFloat()
                        val progress = progressSide(leftSide, rightSide)
                        rangeSeekBar.setProgress(progress.first, progress.second)
                    }
                }
            }
        })
        // The range is fixed at 0–100 to match the scale, and the thumbs start at both ends.
        rangeSeekBar.setRange(0f, 100f)
        rangeSeekBar.setProgress(leftSide, rightSide)
        //установка значения главным ползунком
        rangeSeekBar.setOnTouchListener { v, _ ->
            var leftRem = Math.round(rangeSeekBar.leftSeekBar.progress)
            leftRem = when {
                // Position 0 maps to an amount of 0, and any other position up to 15 maps to
                // 500,000.
                leftRem == 0 -> 0
                leftRem <= 15 -> 500000
                leftRem <= 27 -> 1000000
                leftRem <= 39 -> 1500000
                leftRem <= 51 -> 2000000
                leftRem <= 63 -> 5000000
                leftRem <= 75 -> 10000000
                leftRem <= 87 -> 20000000
                leftRem <= 100 -> 100000000
                else -> leftRem
            }

            var rightRem = Math.round(rangeSeekBar.rightSeekBar.progress)
            rightRem = when {
                rightRem == 0 -> 0
                rightRem <= 15 -> 500000
                rightRem <= 27 -> 1000000
                rightRem <= 39 -> 1500000
                rightRem <= 51 -> 2000000
                rightRem <= 63 -> 5000000
                rightRem <= 75 -> 10000000
                rightRem <= 87 -> 20000000
                rightRem <= 100 -> 100000000
                else -> rightRem
            }

            amountFrom.setText(leftRem.toString())
            amountUpTo.setText(rightRem.toString())
            false
        }

        switchWithDiscount.setOnClickListener {
            val b = Bundle()
            if (switchWithDiscount.isChecked) b.putString("sales", "sales") else b.putString(
                "sales",
                "0"
            )
        }
        switchWithTrademark.setOnClickListener {
            val b = Bundle()
            if (switchWithDiscount.isChecked) b.putString("tms", "tms") else b.putString(
                "tms",
                "0"
            )
        }
        switchWithReviews.setOnClickListener {
            val b = Bundle()
            if (switchWithDiscount.isChecked) b.putString(
                "reviews",
                "reviews"
            ) else b.putString(
                "reviews",
                "0"
            )
        }
        switchWithVideo.setOnClickListener {
            val b = Bundle()
            if (switchWithDiscount.isChecked) b.putString(
                "video",
                "video"
            ) else b.putString(
                "video",
                "0"
            )
        }
        switchWithFinplan.setOnClickListener {
            val b = Bundle()
            if (switchWithDiscount.isChecked) b.putString(
                "finplan",
                "finplan"
            ) else b.putString(
                "finplan",
                "0"
            )
        }
    }

    /**
     * Изменение grid view
     */
    private fun gridView() {
        // Only marks the chosen layout button (green border and pressed icon, the others white)
        // and records the choice in sortTable. The list itself changes later, when the filter is
        // applied. Big cards start selected.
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
        }
        sortLittleList.setOnClickListener {
            sortLittleList.setBackgroundResource(R.drawable.green_border)
            sortLittleList.setImageResource(R.drawable.ic_sort_list_press)
            sortBigList.setBackgroundResource(R.color.white)
            sortBigList.setImageResource(R.drawable.ic_advert)
            sortTableList.setBackgroundResource(R.color.white)
            sortTableList.setImageResource(R.drawable.ic_sort_table)
            sortTable = 2
        }
    }

    /**
     * Hides the keyboard if one of the amount fields is focused
     */
    private fun hideKeyboard() {
        // Each focused field loses focus first, and the keyboard is then hidden through that
        // field's window token.
        if (amountFrom.isFocused) {
            amountFrom.clearFocus()
            val imm = amountFrom.context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(amountFrom.windowToken, 0)
        }
        if (amountUpTo.isFocused) {
            amountUpTo.clearFocus()
            val imm = amountUpTo.context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(amountUpTo.windowToken, 0)
        }
        Log.d("BaseActivity", "hideKeyboard: " + currentFocus?.id)
    }

    /**
     * Функция, которая устанавливает фильтр в положение "по умолчанию" или собирает фильтрованные данные
     * Filter function that sets the filter to the "default" state or collects filtered data
     */
    private fun filterFunction(clearing: Boolean) {
        // Once this is set, setPage lets presenter pages through in search mode.
        sheetUsed = true
        if (clearing) {
            // Clearing empties both amounts, whose watchers ignore empty text. It then resets the
            // slider, the switches and the layout buttons, and goes back to one column with
            // viewState 0.
            amountFrom.setText("")
            amountUpTo.setText("")
            rangeSeekBar.setProgress(0f, 100f)
            // toggle(false) switches at once: setChecked animates and changes isChecked only when
            // the animation ends, after the reset's reload has read the switches.
            switchWithDiscount.apply { if (isChecked) toggle(false) }
            switchWithTrademark.apply { if (isChecked) toggle(false) }
            switchWithReviews.apply { if (isChecked) toggle(false) }
            switchWithVideo.apply { if (isChecked) toggle(false) }
            switchWithFinplan.apply { if (isChecked) toggle(false) }
            sortBigList.setBackgroundResource(R.drawable.green_border)
            sortBigList.setImageResource(R.drawable.ic_advert_press)
            sortTableList.setBackgroundResource(R.color.white)
            sortTableList.setImageResource(R.drawable.ic_sort_table)
            sortLittleList.setBackgroundResource(R.color.white)
            sortLittleList.setImageResource(R.drawable.ic_sort_list)
            findViewById<RecyclerView>(R.id.resultRecycler).layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            findViewById<RecyclerView>(R.id.resultRecycler).adapter = resultAdapter
            resultAdapter.viewState = 0
            sortTableList.setBackgroundResource(R.color.white)
            sortLittleList.setBackgroundResource(R.color.white)
            // As in every layout change, child views are dropped and the adapter is rebound with
            // result.
            findViewById<RecyclerView>(R.id.resultRecycler).removeAllViews()
            resultAdapter.stockData(result)
            bottomBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        } else {
            // Applying keeps the filter values and only switches the layout to the recorded
            // choice.
            funSortTable(sortTable)
        }
        hideKeyboard()
        // The sheet is hidden 200 ms later, with hiding allowed, after the keyboard request. This
        // also runs after clearing, which has already hidden the sheet.
        llBottomSheet.postDelayed({
            bottomBehavior.isHideable = true
            bottomBehavior.isFitToContents = true
            bottomBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        }, 200L)
    }

    /**
     * Функция изменения вида таблицы в зависимости от объекта grid view
     * Function for changing the table view depending on the grid view object
     */
    private fun funSortTable(sortValue: Int) {
        // The button index and the adapter state differ. Sort 1 (table) gives viewState 2 in two
        // columns, and sort 2 (small list) gives viewState 1 in one column. Any other value only
        // rebinds.
        when (sortValue) {
            0 -> {
                resultAdapter.viewState = 0
                findViewById<RecyclerView>(R.id.resultRecycler).layoutManager =
                    LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                findViewById<RecyclerView>(R.id.resultRecycler).adapter = resultAdapter
            }
            1 -> {
                val manager = GridLayoutManager(
                    viewSortBigList?.context,
                    2, LinearLayoutManager.VERTICAL, false
                )
                // Banner rows span both columns. With one row or none, or for a position past the
                // end of presenter.list, a row takes one column.
                manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        if (presenter.list.size > 1) {
                            if (position < presenter.list.size && presenter.list[position].viewType == ResultTags.BANNER.type
                            ) {
                                return 2
                            }
                        }
                        return 1
                    }
                }
                findViewById<RecyclerView>(R.id.resultRecycler).layoutManager = manager
                findViewById<RecyclerView>(R.id.resultRecycler).adapter = resultAdapter
                resultAdapter.viewState = 2
            }
            2 -> {
                findViewById<RecyclerView>(R.id.resultRecycler).layoutManager =
                    LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                findViewById<RecyclerView>(R.id.resultRecycler).adapter = resultAdapter
                resultAdapter.viewState = 1
            }
        }
        findViewById<RecyclerView>(R.id.resultRecycler).removeAllViews()
        resultAdapter.stockData(result)
    }

    /**
     * Функция изменения SearchView
     * Function to change SearchView
     */
    private fun initSearchView() {
        findViewById<SearchView>(R.id.search).queryHint = getString(R.string.search_fr)
        Tools.trimChildMargins(findViewById(R.id.search))

        // Search mode focuses the opened field and clears data to "", the mark that setPage and
        // onCreate read. It asks the view model for all franchises and loads the first keyword
        // page for the empty text at offset 0.
        if(data == "search"){
            findViewById<SearchView>(R.id.search).isFocusable = true
            findViewById<SearchView>(R.id.search).isIconified = false
            findViewById<SearchView>(R.id.search).requestFocusFromTouch()
            data = ""
            //show all
            searchViewModel.getFranchise("")
            onObserveSearch(query, offset, limit)
        }
        findViewById<SearchView>(R.id.search).setOnQueryTextListener(this)
        // The close button resets the filters and reloads. It then empties the text, which
        // triggers onQueryTextChange with "" and restarts keyword search at offset 0.
        findViewById<SearchView>(R.id.search).findViewById<ImageView>(R.id.search_close_btn)
            .setOnClickListener {
                filterFunction(true)
                getResults()
                findViewById<SearchView>(R.id.search).findViewById<EditText>(R.id.search_src_text)
                    .text.clear()
            }
    }

    /**
     * Инициализация листа
     * List initialization
     */
    private fun initRecyclerView() {
        // Starts with one column, matching viewState 0.
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.resultRecycler).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.resultRecycler).adapter = resultAdapter
    }

    override fun onResume() {
        super.onResume()
        // The presenter is attached only while the screen is resumed and is detached in onPause.
        presenter.attachView(this)
    }

    /**
     * Отправка данных для загрузки в лист
     * Sending data for loading to the list
     */
    private fun getResults() {
        // The filter views are handed to the presenter before the request starts. The request asks
        // for the first page (0) of resultType, with data as its text.
        presenter.amountFrom = amountFrom
        presenter.amountUpTo = amountUpTo
        presenter.switchWithDiscount = switchWithDiscount
        presenter.switchWithTrademark = switchWithTrademark
        presenter.switchWithReviews = switchWithReviews
        presenter.switchWithVideo = switchWithVideo
        presenter.switchWithFinplan = switchWithFinplan
        presenter.startResultDefThread(0, resultType, data.toString(), false)
    }

    /**
     * Rows are always changed on the main thread through runOnUiThread, whichever thread the
     * presenter calls from.
     */
    override fun setPage(data: List<ItemModel>, update: Boolean) {
        // In search mode (data cleared to "") onObserveSearch lists the rows at the start; the
        // start's page would replace its show-all with 10 rows and a banner. The sheet's pages show.
        if (this.data == "" && !sheetUsed) return
        // As the observer path: an update adds the page, a first page replaces the rows.
        runOnUiThread(if (update) AddDataRunnable(this, data) else StockDataRunnable(this, data))
    }

    override fun onPause() {
        super.onPause()
        presenter.detachView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Only logs how many rows the adapter holds.
     */
    override fun getSizeAdapterData() {
        Log.d("tag", "getSizeAdapterData: " + resultAdapter.data.size)
    }

    /**
     * When the YouTube service is available, the video plays in the standalone player from 0 ms
     * with autoplay on and lightbox mode off. Otherwise the video's watch page is opened with
     * ACTION_VIEW in whatever app handles it. If either start fails, a long toast is shown.
     */
    override fun startVideo(youtube: String) {
        if (YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(MainApp.getAppContext()) === YouTubeInitializationResult.SUCCESS) {
            try {
                startActivity(
                    YouTubeStandalonePlayer.createVideoIntent(
                        this,
                        "YOUR_YOUTUBE_API_KEY",
                        youtube,
                        0,
                        true,
                        false
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
                Tools.makeToastDefault(
                    MainApp.getAppContext(),
                    getString(R.string.youtube_error),
                    Toast.LENGTH_LONG
                )
            }
        } else {
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://www.youtube.com/watch?v=$youtube")
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
                Tools.makeToastDefault(
                    applicationContext,
                    getString(R.string.youtube_error),
                    Toast.LENGTH_LONG
                )
            }
        }
    }

    override fun sentFBSearch(
        update: Boolean,
        data: List<ItemModel>,
        contentId: String
    ) {
        // Only first pages are logged as searches. The event carries the page's text form and the
        // current search field text.
        if (!update) {
            logSearchEvent(
                FranchiseFacebookType.SEARCH.type,
                data.toString(),
                contentId,
                findViewById<SearchView>(R.id.search).query.toString(),
                true
            )
        }
    }

    override fun sentFBSearchError(update: Boolean, contentId: String) {
        // A failed first page is logged with the content "null" and success 0.
        if (!update) {
            logSearchEvent(
                FranchiseFacebookType.SEARCH.type,
                "null",
                contentId,
                findViewById<SearchView>(R.id.search).query.toString(),
                false
            )
        }
    }

    override fun lastPosition() {
        // The empty query ("show all") comes as one page: the API asks it without offset, so
        // another page would repeat the same rows.
        if (query.isEmpty()) return
        // Moves to the next keyword page: offset 10 becomes 20.
        offset += limit
        onObserveSearch(query, offset, limit)
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        // Asks the presenter for the first page of BIG-type results with the submitted text.
        // Returning false keeps the SearchView's default submit handling.
        presenter.startResultDefThread(0, ResultTags.BIG.type, query, false)
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // The same non-empty text again moves to the next page. Any other text, the empty one
        // included, restarts at offset 0 and is stored. Typing "pizza" twice asks offset 0 and
        // then 10. Below, query is the field, since the parameter here is newText.
        if (this.query == newText && query.isNotEmpty()) {
            offset += limit
        } else {
            offset = 0
            this.query = newText!!
        }
        onObserveSearch(query, offset, limit)
        return false
    }

    /**
     * Sent data to facebook
     */
    private fun logSearchEvent(
        contentType: String?, contentData: String?,
        contentId: String?, searchString: String?, success: Boolean
    ) {
        // Builds Facebook's standard search event from the content type, content, id and search
        // string, with success sent as 1 or 0.
        val b = Bundle()
        b.putString("fb_content_type", contentType)
        b.putString("fb_content", contentData)
        b.putString("fb_content_id", contentId)
        b.putString("fb_search_string", searchString)
        b.putInt("fb_success", if (success) 1 else 0)
        logger.logEvent("fb_mobile_search", b)
    }

    override fun onBackPressed() {
        //if the filter is open override the method
        if (bottomBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            filterFunction(false)
        } else {
            super.onBackPressed()
        }
    }
}
