/*
 * Shows a list of franchises in one of several modes chosen by the "result_type" extra: a
 * category, an investment amount, a named section such as "lowcost" or "new", sales, or reviews.
 * onCreate reads the intent extras first (initIntentValue) and then builds the screen (initView).
 * The screen has a filter bottom sheet whose two amount fields and 0..100 range seek bar are kept
 * in step, three layout icons whose choice is stored in SharedPreferences, the result list, and
 * two view models. Category, investment and lowcost results are requested from
 * FranchiseDataViewModel with the current filter inputs, while new, sale and review lists come
 * from FranchiseSubCategoryViewModel, and observer objects that hold this activity receive the
 * results. More pages are requested through lastPosition, and likes are sent on a background
 * thread once the user has a token.
 */
package ru.galrivik.franchising.activity

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SearchView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.appevents.AppEventsLogger
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jaygoo.widget.RangeSeekBar
import com.suke.widget.SwitchButton
import java.io.Serializable
import kotlin.properties.Delegates
import ru.galrivik.franchising.Franchises
import ru.galrivik.franchising.MainApp
import ru.galrivik.franchising.R
import ru.galrivik.franchising.adapters.result.ResultNewAdapter
import ru.galrivik.franchising.adapters.tags.ResultTags
import ru.galrivik.franchising.components.BaseActivity
import ru.galrivik.franchising.databinding.ActivityFranchiseResultNewBinding
import ru.galrivik.franchising.models.Issue
import ru.galrivik.franchising.models.IssueDiscount
import ru.galrivik.franchising.models.ItemModelNew
import ru.galrivik.franchising.models.User
import ru.galrivik.franchising.repository.AppRepository
import ru.galrivik.franchising.tools.Tools
import ru.galrivik.franchising.util.Utils
import ru.galrivik.franchising.viewmodel.FranchiseDataViewModel
import ru.galrivik.franchising.viewmodel.FranchiseSubCategoryViewModel
import ru.galrivik.franchising.viewmodel.ViewModelProviderFactory

/**
 * Implements the FranchiseResultNewView callbacks (paging, opening an item, likes);
 * initRecyclerView passes this activity to ResultNewAdapter as both of its constructor arguments.
 */
class FranchiseHomeDescriptionActivity : BaseActivity(), FranchiseResultNewView {

    private lateinit var logger: AppEventsLogger
    private lateinit var binding: ActivityFranchiseResultNewBinding
    /**
     * Used both as the SharedPreferences file name and as the key of the stored layout choice, so
     * the literal "sort_list" written by the click handlers is the same key that filterChooseType
     * and initFilterForSubCategory read.
     */
    private val APP_PREFERENCES = "sort_list"
    internal lateinit var resultAdapter: ResultNewAdapter
    lateinit var sortLittleList: ImageView
    lateinit var sortBigList: ImageView
    lateinit var sortTableList: ImageView
    /**
     * Last layout picked through the sort icons: 0 big list, 1 table, 2 little list, set by the
     * matching sort click method.
     */
    var sortTable: Int = 0
    /**
     * Investment amount from the "invest" extra; Delegates.notNull makes any read before
     * initIntentValue assigns it throw IllegalStateException, and seekBarListener uses it to
     * choose a preset band.
     */
    private var invest by Delegates.notNull<Int>()
    private lateinit var titleSections: String
    private lateinit var titleFilters: String
    internal lateinit var idSections: String
    /**
     * A ResultTags type from the "result_type" extra (0 when absent); it decides which extras are
     * required, which filter controls show and which view model loads the data.
     */
    private var resultType by Delegates.notNull<Int>()

    private lateinit var bottomBehavior: BottomSheetBehavior<*>
    /**
     * Assigned only in the category and investment modes and for the "lowcost" section, so code
     * that may run in other modes checks isInitialized before reading it.
     */
    internal lateinit var idCategory: String
    /**
     * Last thumb positions on the 0..100 seek bar scale, derived from the typed amounts; each
     * amount seek method updates one and reads the other so that progressSide can order the pair.
     */
    private var rightProgress = 100.0f
    private var leftProgress = 0.0f

    internal lateinit var franchiseDataViewModel: FranchiseDataViewModel
    private lateinit var franchiseSubCategoryViewModel: FranchiseSubCategoryViewModel
    var viewSortBigList: View? = null

    private lateinit var preferences: SharedPreferences
    private lateinit var editorPrf: SharedPreferences.Editor

    var ban = 7
    /**
     * Current layout index for the section and sale modes: -1 until initFilterForSubCategory has
     * read the stored choice, then 0 big list, 1 table, 2 little list, raised by one on every tap
     * of imageViewButton.
     */
    var typeFilter = -1

    /**
     * The binding must exist before initIntentValue touches binding views, and initIntentValue
     * must run before initView, which reads resultType, idCategory and idSections.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_franchise_result_new)
        logger = AppEventsLogger.newLogger(this)
        initIntentValue()
        initView()
    }

    /**
     * Reads the intent extras and shows or hides the filter controls for the mode. The !! calls
     * make "title_sections" mandatory in every mode, "id_category" mandatory for category,
     * investment and lowcost, and "id_sections" mandatory for the filters, sales and reviews
     * modes; a missing one throws NullPointerException here.
     */
    private fun initIntentValue() {
        resultType = intent.getIntExtra("result_type", 0)
        titleSections = intent.getStringExtra("title_sections")!!
        hideFilter()
        binding.search.visibility = View.GONE
        findViewById<FrameLayout>(R.id.bottom_sheet).visibility = View.GONE
        this.invest = intent.getIntExtra("invest", 0)
        // This first call runs before amountFromListener and amountToListener attach their text
        // watchers, so its setText calls only fill the fields; invest still holds the value read
        // with default 0.
        seekBarListener()
        // Every mode has already hidden the search view and imageViewButton. Only category and
        // investment show the filter row, the bottom sheet and imageViewButton, which there acts
        // as the filter toggle; filters and sales show imageViewButton for the layout cycle, and
        // reviews keeps it hidden.
        when (resultType) {
            ResultTags.CATEGORY.type -> {
                findViewById<LinearLayout>(R.id.ll_filter).visibility = View.VISIBLE
                idCategory = intent.getStringExtra("id_category")!!
                showFilter()
                findViewById<FrameLayout>(R.id.bottom_sheet).visibility = View.VISIBLE
            }
            ResultTags.INVEST.type -> {
                findViewById<LinearLayout>(R.id.ll_filter).visibility = View.VISIBLE
                // In the investment mode invest is read again with default 500000 and copied into
                // both fields as plain digits. With no "invest" extra, the first seekBarListener
                // call sees 0 and sets the full range, invest then becomes 500000, and the later
                // call in initView picks the 300 000 to 500 000 preset.
                this.invest = intent.getIntExtra("invest", 500000)
                idCategory = intent.getStringExtra("id_category")!!
                findViewById<EditText>(R.id.amount_from).setText(this.invest.toString())
                findViewById<EditText>(R.id.amount_up_to).setText(this.invest.toString())
                showFilter()
                findViewById<FrameLayout>(R.id.bottom_sheet).visibility = View.VISIBLE
            }
            ResultTags.FILTERS.type -> {
                findViewById<LinearLayout>(R.id.ll_filter).visibility = View.GONE
                idSections = intent.getStringExtra("id_sections")!!
                // Only the lowcost section needs a category, because
                // getDataFranchiseFilterFromCategory and lastPosition load it through the same
                // category request as the category mode.
                if (idSections == "lowcost") {
                    idCategory = intent.getStringExtra("id_category")!!
                }
                binding.imageViewButton.visibility = View.VISIBLE
            }
            ResultTags.SALES.type -> {
                findViewById<LinearLayout>(R.id.ll_filter).visibility = View.GONE
                idSections = intent.getStringExtra("id_sections")!!
                binding.imageViewButton.visibility = View.VISIBLE
            }
            ResultTags.FEEDS.type -> {
                findViewById<LinearLayout>(R.id.ll_filter).visibility = View.GONE
                idSections = intent.getStringExtra("id_sections")!!
                binding.imageViewButton.visibility = View.GONE
            }
        }
    }

    private fun initSearch() {
        binding.search.queryHint = getString(R.string.search_fr)
        Tools.trimChildMargins(findViewById<SearchView>(R.id.search))
        binding.search.isFocusable = true
        binding.search.isIconified = false
        binding.search.setQuery("test", true)
        binding.search.requestFocusFromTouch()
        binding.search.setOnQueryTextListener(SearchQueryListener())
    }

    /**
     * Both view models come from one factory built with the application cast to MainApp and a new
     * AppRepository; a ViewModelProvider scoped to this activity returns the existing instances
     * after a configuration change.
     */
    private fun initViewModels() {
        val appRepository = AppRepository()
        val factory = ViewModelProviderFactory(this.application as MainApp, appRepository)
        franchiseDataViewModel = ViewModelProvider(this, factory).get(FranchiseDataViewModel::class.java)
        franchiseSubCategoryViewModel = ViewModelProvider(this, factory).get(FranchiseSubCategoryViewModel::class.java)
        // The first load runs here, before the observers are registered; it calls
        // resultAdapter.clearData in several modes, so initRecyclerView must already have run.
        getDataFranchiseFilterFromCategory()
        onObserveDataFranchises()
        onObserveSubCategoryFranchises()
    }

    /**
     * Handles the imageViewButton in the section and sale modes by cycling the list layout, and in
     * the category, investment and reviews modes by toggling the bottom sheet instead. The type
     * argument -1 marks start-up: the stored choice is loaded into typeFilter instead of advancing
     * it.
     */
    private fun initFilterForSubCategory(type: Int) {
        if (resultType == ResultTags.CATEGORY.type || resultType == ResultTags.INVEST.type || resultType == ResultTags.FEEDS.type) {
            clickActionFilter()
        } else {
            preferences = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE)
            editorPrf = preferences.edit()
            binding.imageViewButton.visibility = View.VISIBLE
            if (type == -1 && resultType != ResultTags.SALES.type) {
                // The default "sortTableList" only covers a missing key; filterChooseType has
                // already written a value when initView calls this. If the stored text matches
                // none of the three names, typeFilter stays -1, no layout branch below runs, and
                // the next tap reads the preferences again instead of advancing.
                if (preferences.getString(APP_PREFERENCES, "sortTableList") == "sortBigList"){
                    this.typeFilter = 0
                }
                else if(preferences.getString(APP_PREFERENCES, "sortTableList") == "sortTableList"){
                    this.typeFilter = 1
                }
                else if(preferences.getString(APP_PREFERENCES, "sortTableList") == "sortLittleList"){
                    this.typeFilter = 2
                }
                // This value is overwritten when initTypeRecyclerView maps the index to the
                // adapter's own view state below.
                resultAdapter.viewState = typeFilter
            }
            else this.typeFilter = this.typeFilter + 1
            // In the sales mode the button keeps its space but becomes invisible, and the index is
            // only counted, never applied.
            if(resultType == ResultTags.SALES.type) binding.imageViewButton.visibility = View.INVISIBLE
            else {
                // A tap raises typeFilter by one and 3 wraps to 0, giving the cycle table (1),
                // little list (2), big list (0), then table again. Each step saves its name under
                // "sort_list" so the next start resumes from it.
                if (this.typeFilter == 3){
                    this.typeFilter = 0
                }
                when(this.typeFilter) {
                    0 -> {
                        binding.imageViewButton.setImageResource(R.drawable.ic_big_list)
                        editorPrf.putString("sort_list", "sortBigList")
                        editorPrf.apply()
                        initTypeRecyclerView(0)
                    }
                    1 -> {
                        binding.imageViewButton.setImageResource(R.drawable.ic_table_list)
                        editorPrf.putString("sort_list", "sortTableList")
                        editorPrf.apply()
                        initTypeRecyclerView(1)
                    }
                    2 -> {
                        binding.imageViewButton.setImageResource(R.drawable.ic_little_list)
                        editorPrf.putString("sort_list", "sortLittleList")
                        editorPrf.apply()
                        initTypeRecyclerView(2)
                    }
                }
            }
        }
    }

    /**
     * Wires the controls in an order that matters: the adapter is created before filterChooseType
     * and initViewModels, which both use resultAdapter; the text watchers are attached before the
     * second seekBarListener call; and initFilterForSubCategory(-1) runs last, after the stored
     * layout has been written.
     */
    private fun initView() {
        if(resultType == ResultTags.INVEST.type){
            // In the investment mode imageViewButton shows the filter icon, since there a tap
            // toggles the bottom sheet rather than the layout.
            binding.imageViewButton.setImageResource(R.drawable.ic_filter)
        }
        findViewById<LinearLayout>(R.id.ll_filter).setOnClickListener { clickActionFilter() }
        findViewById<ImageButton>(R.id.imageViewButton).setOnClickListener{
            if(resultType == ResultTags.CATEGORY.type || resultType == ResultTags.INVEST.type){
                clickActionFilter()
            }
            else {
                initFilterForSubCategory(this.typeFilter)
            }
        }
        bottomBehavior = BottomSheetBehavior.from(findViewById<FrameLayout>(R.id.bottom_sheet))
        // The sheet starts expanded; in the category, investment and reviews modes the closing
        // initFilterForSubCategory(-1) call toggles it straight to STATE_HIDDEN, so those modes
        // open with the sheet hidden.
        bottomBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        initToolbar()
        initInfoToolbar()
        initRecyclerView()
        initLogicFilter()
        amountFromListener()
        amountToListener()
        // This second call runs after the text watchers exist, so each preset setText also passes
        // through afterTextChanged and moves the thumbs again through amountFromSeek and
        // amountToSeek. For invest 700000 the preset is 22..33 with 500 000 and 1 000 000, after
        // which the watchers put the thumbs at 15 and 27.
        seekBarListener()
        filterChooseType()
        initViewModels()
        initFilterForSubCategory(-1)
    }

    /**
     * A plain LinearLayoutManager is set first and is then replaced by initTypeRecyclerView,
     * according to whatever viewState the new adapter starts with.
     */
    private fun initRecyclerView() {
        resultAdapter = ResultNewAdapter(this, this)
        val layoutManager = LinearLayoutManager(activityContext)
        findViewById<RecyclerView>(R.id.resultRecycler).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.resultRecycler).adapter = resultAdapter
        initTypeRecyclerView(resultAdapter.viewState)
    }

    /**
     * Applies a layout index to the list: 0 gives a vertical list with adapter viewState 0, 1 a
     * two-column grid with viewState 2, and 2 a vertical list with viewState 1, so the index and
     * the adapter state differ for 1 and 2. The sections "reviews" and "sale" replace the
     * requested index with 0 and 2.
     */
    internal fun initTypeRecyclerView(type: Int) {
        var viewType = type
        // idSections is lateinit and never set in the category and investment modes, so it is
        // checked with isInitialized before it is read.
        if(this::idSections.isInitialized && idSections.isNotEmpty()){
            if(idSections == "reviews") viewType = 0
            else if (idSections == "sale") viewType = 2
        }
        when(viewType) {
            0 -> {
                resultAdapter.viewState = 0
                findViewById<RecyclerView>(R.id.resultRecycler).layoutManager =
                    LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            }
            1 -> {
                val layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
                // A banner row takes both columns and every other row takes one; the size check
                // keeps single-item lists and positions past the data at one span. The cast
                // expects each item in resultAdapter.data to be an ItemModelNew and throws
                // ClassCastException otherwise.
                layoutManager.spanSizeLookup = (object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return if (resultAdapter.data.size > 1 && position < resultAdapter.data.size) {
                            if ((resultAdapter.data.get(position) as ItemModelNew).viewType == ResultTags.BANNER.type) 2 else 1
                        } else {
                            1
                        }
                    }
                })
                findViewById<RecyclerView>(R.id.resultRecycler).layoutManager = layoutManager
                resultAdapter.viewState = 2
            }
            2 -> {
                findViewById<RecyclerView>(R.id.resultRecycler).layoutManager =
                    LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                resultAdapter.viewState = 1
            }
        }
    }

    /**
     * Finds the three layout icons, restores the stored choice by calling its click handler, then
     * attaches the handlers. With nothing stored under "sort_list" the table layout is chosen and
     * written, so a value exists after this runs.
     */
    private fun filterChooseType() {
        sortBigList = findViewById<ImageView>(R.id.sort_big_list)
        // Big list is highlighted first; the click handler called below sets the final highlight.
        sortBigList.setBackgroundResource(R.drawable.green_border)
        sortBigList.setImageResource(R.drawable.ic_advert_press)
        sortTableList = findViewById<ImageView>(R.id.sort_table_list)
        sortLittleList = findViewById<ImageView>(R.id.sort_little_list)
        preferences = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE)
        editorPrf = preferences.edit()
        if (preferences.contains(APP_PREFERENCES)) {
            when (preferences.getString("sort_list", "")) {
                "sortBigList" -> {
                    sortBigListClick()
                }
                "sortTableList" -> {
                    sortTableListClick()
                }
                "sortLittleList" -> {
                    sortLittleListClick()
                }
            }
        } else sortTableListClick()
        sortBigList.setOnClickListener { sortBigListClick() }
        sortTableList.setOnClickListener { sortTableListClick() }
        sortLittleList.setOnClickListener { sortLittleListClick() }
    }

    /**
     * Each of the three sort handlers writes its name under "sort_list", marks its own icon with
     * green_border and a pressed image, resets the other two to white with normal images, and
     * applies its layout index. This one uses index 0, a vertical list with viewState 0.
     */
    private fun sortBigListClick() {
        editorPrf.putString("sort_list", "sortBigList")
        editorPrf.apply()
        sortBigList.setBackgroundResource(R.drawable.green_border)
        sortBigList.setImageResource(R.drawable.ic_advert_press)
        sortTableList.setBackgroundResource(R.color.white)
        sortTableList.setImageResource(R.drawable.ic_sort_table)
        sortLittleList.setBackgroundResource(R.color.white)
        sortLittleList.setImageResource(R.drawable.ic_sort_list)
        sortTable = 0
        resultAdapter.viewState = 0
        initTypeRecyclerView(0)
    }

    /**
     * Index 1, the two-column grid; viewState 2 is set here and set again by initTypeRecyclerView.
     */
    private fun sortTableListClick() {
        editorPrf.putString("sort_list", "sortTableList")
        editorPrf.apply()
        sortTableList.setBackgroundResource(R.drawable.green_border)
        sortTableList.setImageResource(R.drawable.ic_sort_table_press)
        sortBigList.setBackgroundResource(R.color.white)
        sortBigList.setImageResource(R.drawable.ic_advert)
        sortLittleList.setBackgroundResource(R.color.white)
        sortLittleList.setImageResource(R.drawable.ic_sort_list)
        sortTable = 1
        resultAdapter.viewState = 2
        initTypeRecyclerView(1)
    }

    /**
     * Index 2, a vertical list with adapter viewState 1.
     */
    private fun sortLittleListClick() {
        editorPrf.putString("sort_list", "sortLittleList")
        editorPrf.apply()
        sortLittleList.setBackgroundResource(R.drawable.green_border)
        sortLittleList.setImageResource(R.drawable.ic_sort_list_press)
        sortBigList.setBackgroundResource(R.color.white)
        sortBigList.setImageResource(R.drawable.ic_advert)
        sortTableList.setBackgroundResource(R.color.white)
        sortTableList.setImageResource(R.drawable.ic_sort_table)
        sortTable = 2
        resultAdapter.viewState = 1
        initTypeRecyclerView(2)
    }

    /**
     * For each amount field that has focus, clears the focus and hides the soft keyboard using
     * that field's window token; an unfocused field is left alone, so with neither focused nothing
     * happens.
     */
    internal fun hideKeyboard() {
        if (findViewById<EditText>(R.id.amount_from).isFocused) {
            findViewById<EditText>(R.id.amount_from).clearFocus()
            val inputManager: InputMethodManager =
                findViewById<EditText>(R.id.amount_from).context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(findViewById<EditText>(R.id.amount_from).windowToken, 0)
        }
        if (findViewById<EditText>(R.id.amount_up_to).isFocused) {
            findViewById<EditText>(R.id.amount_up_to).clearFocus()
            val inputManager: InputMethodManager =
                findViewById<EditText>(R.id.amount_up_to).context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(findViewById<EditText>(R.id.amount_up_to).windowToken, 0)
        }
    }

    /**
     * Opens the sheet unless it is fully expanded, so a collapsed, dragging or settling sheet is
     * expanded and only an expanded one is hidden.
     */
    internal fun clickActionFilter() {
        if (bottomBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            bottomBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        } else {
            bottomBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private fun getLongFromAmount(): Long {
        return findViewById<EditText>(R.id.amount_up_to).text.toString().replace(" ", "").toLong()
    }

    /**
     * Only in the investment mode and only when the upper field has text, the toolbar title
     * becomes that text, spaces included, between the two fixed words; toolbar!! throws if the
     * toolbar is null.
     */
    internal fun setToolbarInvest() {
        if (resultType == ResultTags.INVEST.type) {
            if (findViewById<EditText>(R.id.amount_up_to).text.toString().isNotEmpty()) {
                this.toolbar!!.title =
                    "до " + findViewById<EditText>(R.id.amount_up_to).text.toString() + " руб"
            }
        }
    }

    /**
     * Each of the three buttons gets a listener object that holds this activity; accept and
     * accept1 use different listener classes, and clear uses the reset listener.
     */
    private fun initLogicFilter() {
        findViewById<ImageButton>(R.id.accept).setOnClickListener(LogicFilterClickListener(this))
        findViewById<Button>(R.id.accept1).setOnClickListener(LogicFilterSecondClickListener(this))
        findViewById<ImageButton>(R.id.clear).setOnClickListener(LogicFilterResetClickListener(this))
    }

    /**
     * Requests the first page for the current mode. Category and investment clear the list and
     * send the amount range and the five switch states with idCategory; the "lowcost" section
     * first fills the range 30 000 to 300 000 and sends the same request; "new", sales and reviews
     * go to FranchiseSubCategoryViewModel; any other section value loads nothing.
     */
    fun getDataFranchiseFilterFromCategory() {
        when(resultType){
            ResultTags.CATEGORY.type, ResultTags.INVEST.type -> {
                resultAdapter.clearData()
                val amountFrom =
                    findViewById<EditText>(R.id.amount_from).text.toString().replace(" ", "")
                        .replace(" ", "")
                val amountUpTo =
                    findViewById<EditText>(R.id.amount_up_to).text.toString().replace(" ", "")
                        .replace(" ", "")
                // Utils.formattingSumInvesting turns the two space-stripped field texts into the
                // minimum and maximum sent to the view model; it is called twice with the same
                // arguments, once for each half of the pair.
                val investMin = Utils.formattingSumInvesting(amountFrom, amountUpTo).first
                val investMax = Utils.formattingSumInvesting(amountFrom, amountUpTo).second
                val switchVideo = findViewById<SwitchButton>(R.id.switch_video).isChecked
                val switchReviews = findViewById<SwitchButton>(R.id.switch_reviews).isChecked
                val switchDiscount = findViewById<SwitchButton>(R.id.switch_discount).isChecked
                val switchTradeMark = findViewById<SwitchButton>(R.id.switch_trademark).isChecked
                val switchFinplan = findViewById<SwitchButton>(R.id.switch_finplan).isChecked
                // The constant arguments 0, "0" and 0 are sent as they stand; only idCategory, the
                // range and the switches come from the screen.
                franchiseDataViewModel.getFranchise(
                    0,
                    idCategory,
                    investMin,
                    investMax,
                    "0",
                    0,
                    switchVideo,
                    switchReviews,
                    switchDiscount,
                    switchTradeMark,
                    switchFinplan,
                    applicationContext
                )
            }
            ResultTags.FILTERS.type -> {
                when (idSections) {
                    "lowcost" -> {
                        // These setText calls run the amount text watchers, which reformat the
                        // text and move the thumbs before the values are read back: 30 000 lands
                        // at 0.9 and 300 000 at 9 on the 0..100 scale.
                        findViewById<EditText>(R.id.amount_from).setText("30 000")
                        findViewById<EditText>(R.id.amount_up_to).setText("300 000")
                        resultAdapter.clearData()
                        val amountFrom =
                            findViewById<EditText>(R.id.amount_from).text.toString()
                                .replace(" ", "")
                        val amountUpTo =
                            findViewById<EditText>(R.id.amount_up_to).text.toString().replace(" ", "")
                        val investMin = Utils.formattingSumInvesting(amountFrom, amountUpTo).first
                        val investMax = Utils.formattingSumInvesting(amountFrom,amountUpTo).second
                        val switchVideo = findViewById<SwitchButton>(R.id.switch_video).isChecked
                        val switchReviews = findViewById<SwitchButton>(R.id.switch_reviews).isChecked
                        val switchDiscount = findViewById<SwitchButton>(R.id.switch_discount).isChecked
                        val switchTradeMark = findViewById<SwitchButton>(R.id.switch_trademark).isChecked
                        val switchFinplan = findViewById<SwitchButton>(R.id.switch_finplan).isChecked
                        franchiseDataViewModel.getFranchise(0,
                                idCategory,
                                investMin,
                                investMax,
                                "0",
                                0,
                                switchVideo,
                                switchReviews,
                                switchDiscount,
                                switchTradeMark,
                                switchFinplan,
                             applicationContext
                        )
                    }
                    "new" -> {
                        // The "new" section and the sales mode both call getFranchiseNew, with the
                        // words "new" and "sale", while the reviews mode calls getFranchiseReview.
                        franchiseSubCategoryViewModel.getFranchiseNew("new")
                    }
                }
            }
            ResultTags.SALES.type -> {
                franchiseSubCategoryViewModel.getFranchiseNew("sale")
            }
            ResultTags.FEEDS.type -> {
                franchiseSubCategoryViewModel.getFranchiseReview()
            }
        }
    }

    /**
     * Requests more results for the category path with the current filter inputs through
     * updateFranchise; unlike the first load it does not call clearData.
     */
    fun updateDataFranchisesFromCategory() {
        // Without idCategory, which means the filters-other-than-lowcost, sales and reviews modes,
        // this does nothing.
        if (this::idCategory.isInitialized) {
            val amountFrom =
                findViewById<EditText>(R.id.amount_from).text.toString().replace(" ", "")
            val amountUpTo =
                findViewById<EditText>(R.id.amount_up_to).text.toString().replace(" ", "")
            val investMin = Utils.formattingSumInvesting(amountFrom, amountUpTo).first
            val investMax = Utils.formattingSumInvesting(amountFrom, amountUpTo).second
            val switchVideo = findViewById<SwitchButton>(R.id.switch_video).isChecked
            val switchReviews = findViewById<SwitchButton>(R.id.switch_reviews).isChecked
            val switchDiscount = findViewById<SwitchButton>(R.id.switch_discount).isChecked
            val switchTradeMark = findViewById<SwitchButton>(R.id.switch_trademark).isChecked
            val switchFinplan = findViewById<SwitchButton>(R.id.switch_finplan).isChecked
            franchiseDataViewModel.updateFranchise(
                idCategory,
                investMin,
                investMax,
                "0",
                0,
                switchVideo,
                switchReviews,
                switchDiscount,
                switchTradeMark,
                switchFinplan,
                applicationContext
            )
        }
    }

    /**
     * Requests reviews again; lastPosition calls changeOffset on the same view model first.
     */
    fun updateSubCategoryFranchises() {
        franchiseSubCategoryViewModel.getFranchiseReview()
    }

    /**
     * Results reach the screen through these observer objects, each holding this activity and
     * registered with it as lifecycle owner.
     */
    private fun onObserveSubCategoryFranchises() {
        franchiseSubCategoryViewModel.data.observe(this, FranchiseSubCategoryObserver(this))
    }

    private fun onObserveDataFranchises() {
        franchiseDataViewModel.franchiseData.observe(this, FranchiseDataObserver(this))
    }

    /**
     * Repeats the first-page request for the current mode.
     */
    internal fun actionError() {
        getDataFranchiseFilterFromCategory()
    }

    internal fun clearFilterView() {
        // Emptying the fields runs their text watchers, which skip parsing for empty text; the
        // seek bar is then set to the full 0..100 range.
        findViewById<EditText>(R.id.amount_from).setText("")
        findViewById<EditText>(R.id.amount_up_to).setText("")
        findViewById<RangeSeekBar>(R.id.seek_bar).setProgress(0f, 100f)
        // toggle(false) switches at once: setChecked animates and changes isChecked only when the
        // animation ends, after the reset's reload has read the switches.
        findViewById<SwitchButton>(R.id.switch_discount).apply { if (isChecked) toggle(false) }
        findViewById<SwitchButton>(R.id.switch_trademark).apply { if (isChecked) toggle(false) }
        findViewById<SwitchButton>(R.id.switch_reviews).apply { if (isChecked) toggle(false) }
        findViewById<SwitchButton>(R.id.switch_video).apply { if (isChecked) toggle(false) }
        findViewById<SwitchButton>(R.id.switch_finplan).apply { if (isChecked) toggle(false) }
        // Only the icon highlight returns to big list; the stored "sort_list" value and the list
        // layout are not changed here.
        findViewById<ImageView>(R.id.sort_big_list).setBackgroundResource(R.drawable.green_border)
        findViewById<ImageView>(R.id.sort_big_list).setImageResource(R.drawable.ic_advert_press)
        findViewById<ImageView>(R.id.sort_table_list).setBackgroundResource(R.color.white)
        findViewById<ImageView>(R.id.sort_table_list).setImageResource(R.drawable.ic_sort_table)
        findViewById<ImageView>(R.id.sort_little_list).setBackgroundResource(R.color.white)
        findViewById<ImageView>(R.id.sort_little_list).setImageResource(R.drawable.ic_sort_list)
    }

    /**
     * The title comes from the required "title_sections" extra; an empty value gives the fixed
     * default title.
     */
    private fun initInfoToolbar() {
        if(titleSections.isEmpty()) toolbar.setTitle("Франшизы")
        else toolbar.setTitle(titleSections)
    }

    private fun hideFilter() {
        findViewById<ImageButton>(R.id.imageViewButton).visibility = View.GONE
    }

    private fun showFilter() {
        findViewById<ImageButton>(R.id.imageViewButton).visibility = View.VISIBLE
    }

    private fun filterImageForSubCategory(type: Int) {

    }

    /**
     * Keeps the lower amount field and the left thumb in step: a touch on the field places the
     * thumb for its current amount, and every text change moves the thumb and reformats the text.
     */
    fun amountFromListener() {
        findViewById<EditText>(R.id.amount_from).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // Only non-empty text is parsed. After the cap, amountFromSeek still leaves the
                // thumb in place for any amount above 100 000 000, since no band matches.
                if (findViewById<EditText>(R.id.amount_from).text.toString().replace(" ", "") != "") {
                    val parsedFrom =
                        findViewById<EditText>(R.id.amount_from).text.toString().replace(" ", "")
                            .replace(" ", "").toLong()
                    // Amounts above Int.MAX_VALUE are capped; amountFromSeek puts the left thumb on
                    // the amount's band of the 0..100 scale.
                    var amountFrom = Int.MAX_VALUE.toLong()
                    if (parsedFrom <= amountFrom) {
                        amountFrom = findViewById<EditText>(R.id.amount_from).text.toString()
                            .replace(" ", "").toLong()
                    }
                    amountFromSeek(amountFrom)
                }
                // Returning false leaves the touch unconsumed, so the field still takes focus and
                // places its cursor.
                return false
            }
        })
        findViewById<EditText>(R.id.amount_from).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Parses and moves the thumb first, then rewrites the text with this watcher removed,
            // because the setText calls below would otherwise call afterTextChanged again from
            // inside itself.
            override fun afterTextChanged(s: Editable?) {
                try {
                    if (findViewById<EditText>(R.id.amount_from).text.toString().replace(" ", "").length > 0) {
                        val parsed =
                            findViewById<EditText>(R.id.amount_from).text.toString().replace(" ", "")
                                .replace(" ", "").toLong()
                        amountFromSeek(parsed)
                    }
                    findViewById<EditText>(R.id.amount_from).removeTextChangedListener(this)

                    val input = findViewById<EditText>(R.id.amount_from).text.toString()
                    if (input != "") {
                        // A leading "." becomes "0.", and a leading "0" not followed by "." clears
                        // the field; str is read after these changes, so the formatter gets the
                        // corrected text with spaces removed.
                        if (input.startsWith(".")) findViewById<EditText>(R.id.amount_from).setText("0.")

                        if (input.startsWith("0") && !input.startsWith("0.")) findViewById<EditText>(
                            R.id.amount_from
                        ).setText("")

                        val str = findViewById<EditText>(R.id.amount_from).text.toString()
                            .replace(" ".toRegex(), "")
                        if (input != "")
                            findViewById<EditText>(R.id.amount_from).setText(
                                NumberTextWatcherForThousand.getDecimalFormattedString(
                                    str
                                )
                            )
                        // The cursor is moved to the end of the formatted text so typing continues
                        // after the last digit.
                        findViewById<EditText>(R.id.amount_from).setSelection(findViewById<EditText>(R.id.amount_from).getText()
                            .toString().length)
                    }
                    findViewById<EditText>(R.id.amount_from).addTextChangedListener(this)
                } catch (nfe: Exception) {
                    nfe.printStackTrace()
                    // The watcher is attached again on the error path as well, so the field does
                    // not stay without it.
                    findViewById<EditText>(R.id.amount_from).addTextChangedListener(this)
                }
            }
        })

    }

    // Maps the lower amount onto the non-linear 0..100 seek bar scale
    fun amountFromSeek(parsed: Long) {
        // Eight bands of amount map linearly onto slices of the scale: up to 500 000 onto 0..15,
        // then 12 points for each 500 000 step up to 2 000 000 (ending at 51), 2..5 million onto
        // 51..63, 5..10 million onto 63..75, 10..20 million onto 75..87 and 20..100 million onto
        // 87..100. For 1 500 000 the left thumb goes to (500 000 / 500 000 × 12) + 27 = 39.
        if (parsed <= 500000) run {
            leftProgress = (parsed.toDouble() / 500000 * 15.0).toFloat()
            // leftProgress keeps the typed side, while progressSide gives the seek bar the smaller
            // value first, so a lower amount above the upper one swaps the thumbs on screen only.
            val progressSides = progressSide(leftProgress, rightProgress)
            findViewById<RangeSeekBar>(R.id.seek_bar).setProgress(
                progressSides.first,
                progressSides.second
            )
        }
        else if (parsed <=1000000) {
            leftProgress = (((parsed.toDouble() - 500000) / 500000 * 12) + 15).toFloat()
            val progressSides = progressSide(leftProgress, rightProgress)
            findViewById<RangeSeekBar>(R.id.seek_bar).setProgress(
                progressSides.first,
                progressSides.second
            )
        }
        else if (parsed <= 1500000) {
            leftProgress = (((parsed.toDouble() - 1000000) / 500000 * 12) + 27).toFloat()
            val progressSides = progressSide(leftProgress, rightProgress)
            findViewById<RangeSeekBar>(R.id.seek_bar).setProgress(
                progressSides.first,
                progressSides.second
            )
        }
        else if (parsed <= 2000000) {
            leftProgress = (((parsed.toDouble() - 1500000) / 500000 * 12) + 39).toFloat()
            val progressSides = progressSide(leftProgress, rightProgress)
            findViewById<RangeSeekBar>(R.id.seek_bar).setProgress(
                progressSides.first,
                progressSides.second
            )
        }
        else if (parsed <= 5000000) {
            leftProgress = (((parsed.toDouble() - 2000000) / 3000000 * 12) + 51).toFloat()
            val progressSides = progressSide(leftProgress, rightProgress)
            findViewById<RangeSeekBar>(R.id.seek_bar).setProgress(
                progressSides.first,
                progressSides.second
            )
        }
        else if (parsed <= 10000000) {
            leftProgress = (((parsed.toDouble() - 5000000) / 5000000 * 12) + 63).toFloat()
            val progressSides = progressSide(leftProgress, rightProgress)
            findViewById<RangeSeekBar>(R.id.seek_bar).setProgress(
                progressSides.first,
                progressSides.second
            )
        }
        else if (parsed <= 20000000) {
            leftProgress = (((parsed.toDouble() - 10000000) / 10000000 * 12) + 75).toFloat()
            val progressSides = progressSide(leftProgress, rightProgress)
            findViewById<RangeSeekBar>(R.id.seek_bar).setProgress(
                progressSides.first,
                progressSides.second
            )
        }
        else if (parsed <= 100000000) {
            leftProgress = (((parsed.toDouble() - 20000000) / 80000000 * 13) + 87).toFloat()
            val progressSides = progressSide(leftProgress, rightProgress)
            findViewById<RangeSeekBar>(R.id.seek_bar).setProgress(
                progressSides.first,
                progressSides.second
            )
        }
    }

    // Maps the upper amount onto the non-linear 0..100 seek bar scale
    fun amountToSeek(parsed: Long) {
        // Same bands as amountFromSeek, applied to rightProgress; for 3 500 000 the right thumb
        // goes to (1 500 000 / 3 000 000 × 12) + 51 = 57.
        if (parsed <= 500000) run {
            rightProgress = (parsed.toDouble() / 500000 * 15.0).toFloat()
            val progressSides = progressSide(leftProgress, rightProgress)
            findViewById<RangeSeekBar>(R.id.seek_bar).setProgress(
                progressSides.first,
                progressSides.second
            )
        }
        else if (parsed <=1000000) {
            rightProgress = (((parsed.toDouble() - 500000) / 500000 * 12) + 15f).toFloat()
            val progressSides = progressSide(leftProgress, rightProgress)
            findViewById<RangeSeekBar>(R.id.seek_bar).setProgress(
                progressSides.first,
                progressSides.second
            )
        }
        else if (parsed <= 1500000) {
            rightProgress = (((parsed.toDouble() - 1000000) / 500000 * 12) + 27).toFloat()
            val progressSides = progressSide(leftProgress, rightProgress)
            findViewById<RangeSeekBar>(R.id.seek_bar).setProgress(
                progressSides.first,
                progressSides.second
            )
        }
        else if (parsed <= 2000000) {
            rightProgress = (((parsed.toDouble() - 1500000) / 500000 * 12) + 39).toFloat()
            val progressSides = progressSide(leftProgress, rightProgress)
            findViewById<RangeSeekBar>(R.id.seek_bar).setProgress(
                progressSides.first,
                progressSides.second
            )
        }
        else if (parsed <= 5000000) {
            rightProgress = (((parsed.toDouble() - 2000000) / 3000000 * 12) + 51).toFloat()
            val progressSides = progressSide(leftProgress, rightProgress)
            findViewById<RangeSeekBar>(R.id.seek_bar).setProgress(
                progressSides.first,
                progressSides.second
            )
        }
        else if (parsed <= 10000000) {
            rightProgress = (((parsed.toDouble() - 5000000) / 5000000 * 12) + 63).toFloat()
            val progressSides = progressSide(leftProgress, rightProgress)
            findViewById<RangeSeekBar>(R.id.seek_bar).setProgress(
                progressSides.first,
                progressSides.second
            )
        }
        else if (parsed <= 20000000) {
            rightProgress = (((parsed.toDouble() - 10000000) / 10000000 * 12) + 75).toFloat()
            val progressSides = progressSide(leftProgress, rightProgress)
            findViewById<RangeSeekBar>(R.id.seek_bar).setProgress(
                progressSides.first,
                progressSides.second
            )
        }
        else if (parsed <= 100000000) {
            rightProgress = (((parsed.toDouble() - 20000000) / 80000000 * 13) + 87).toFloat()
            val progressSides = progressSide(leftProgress, rightProgress)
            findViewById<RangeSeekBar>(R.id.seek_bar).setProgress(
                progressSides.first,
                progressSides.second
            )
        }
    }

    /**
     * Mirrors amountFromListener for the upper field and the right thumb, with the same cap, the
     * same reformatting and the same re-attachment of the watcher.
     */
    fun amountToListener() {
        findViewById<EditText>(R.id.amount_up_to).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (findViewById<EditText>(R.id.amount_up_to).text.toString()
                        .replace(" ", "") != ""
                ) {
                    val parsedUpTo =
                        findViewById<EditText>(R.id.amount_up_to).text.toString().replace(" ", "")
                            .replace(" ", "").toLong()
                    // Capped at Int.MAX_VALUE as in the lower field; amountToSeek puts the right
                    // thumb on the amount's band.
                    var amountUpTo = Int.MAX_VALUE.toLong()
                    if (parsedUpTo <= amountUpTo) {
                        amountUpTo = findViewById<EditText>(R.id.amount_up_to).text.toString()
                            .replace(" ", "").toLong()
                    }
                    amountToSeek(amountUpTo)
                }
                return false
            }
        })

        findViewById<EditText>(R.id.amount_up_to).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                try {
                    if (findViewById<EditText>(R.id.amount_up_to).text.toString().replace(" ", "").isNotEmpty()) {
                        val parsed =
                            findViewById<EditText>(R.id.amount_up_to).text.toString().replace(" ", "")
                                .replace(" ", "").toLong()
                        amountToSeek(parsed)
                    }
                    // Removed for the same reason as in the lower field: the setText calls below
                    // would re-enter this method.
                    findViewById<EditText>(R.id.amount_up_to).removeTextChangedListener(this)

                    val input = findViewById<EditText>(R.id.amount_up_to).text.toString()
                    if (input != "") {
                        if (input.startsWith(".")) findViewById<EditText>(R.id.amount_up_to).setText(
                                "0."
                            )
                        if (input.startsWith("0") && !input.startsWith("0.")) findViewById<EditText>(
                                R.id.amount_up_to
                            ).setText(
                                ""
                            )
                        val str = findViewById<EditText>(R.id.amount_up_to).text.toString()
                            .replace(" ".toRegex(), "")
                        if (input != "")
                            findViewById<EditText>(R.id.amount_up_to).setText(
                                NumberTextWatcherForThousand.getDecimalFormattedString(
                                    str
                                )
                            )
                        findViewById<EditText>(R.id.amount_up_to).setSelection(
                            findViewById<EditText>(R.id.amount_up_to).text.toString().length
                        )
                    }
                    findViewById<EditText>(R.id.amount_up_to).addTextChangedListener(this)
                } catch (nfe: Exception) {
                    nfe.printStackTrace()
                    findViewById<EditText>(R.id.amount_up_to).addTextChangedListener(this)
                }
            }
        })
    }

    /**
     * Sets the 0..100 scale, applies a preset taken from invest, and makes touches on the bar
     * write amounts into both fields. Presets use 11-point steps: invest 1 200 000 gives thumbs
     * 33..44 with 1 000 000 to 1 500 000, invest 0 or below gives the full range, and invest above
     * 100 000 000 matches no preset.
     */
    fun seekBarListener() {
        findViewById<RangeSeekBar>(R.id.seek_bar).setRange(0f, 100f)
        if (invest > 0) {
            if (invest <= 300000) {
                findViewById<RangeSeekBar>(R.id.seek_bar).setProgress(0f, 11f)
                findViewById<EditText>(R.id.amount_from).setText("0")
                findViewById<EditText>(R.id.amount_up_to).setText("300 000")
            }
            else if (invest <= 500000) {
                findViewById<RangeSeekBar>(R.id.seek_bar).setProgress(11f, 22f)
                findViewById<EditText>(R.id.amount_from).setText("300 000")
                findViewById<EditText>(R.id.amount_up_to).setText("500 000")
            }
            else if (invest <= 1000000) {
                findViewById<RangeSeekBar>(R.id.seek_bar).setProgress(22f, 33f)
                findViewById<EditText>(R.id.amount_from).setText("500 000")
                findViewById<EditText>(R.id.amount_up_to).setText("1 000 000")
            }
            else if (invest <= 1500000) {
                findViewById<RangeSeekBar>(R.id.seek_bar).setProgress(33f, 44f)
                findViewById<EditText>(R.id.amount_from).setText("1 000 000")
                findViewById<EditText>(R.id.amount_up_to).setText("1 500 000")
            }
            else if (invest <= 2000000) {
                findViewById<RangeSeekBar>(R.id.seek_bar).setProgress(44f, 55f)
                findViewById<EditText>(R.id.amount_from).setText("1 500 000")
                findViewById<EditText>(R.id.amount_up_to).setText("2 000 000")
            }
            else if (invest <= 5000000) {
                findViewById<RangeSeekBar>(R.id.seek_bar).setProgress(55f, 66f)
                findViewById<EditText>(R.id.amount_from).setText("2 000 000")
                findViewById<EditText>(R.id.amount_up_to).setText("5 000 000")
            }
            else if (invest <= 10000000) {
                findViewById<RangeSeekBar>(R.id.seek_bar).setProgress(66f, 77f)
                findViewById<EditText>(R.id.amount_from).setText("5 000 000")
                findViewById<EditText>(R.id.amount_up_to).setText("10 000 000")
            }
            else if (invest <= 20000000) {
                findViewById<RangeSeekBar>(R.id.seek_bar).setProgress(77f, 88f)
                findViewById<EditText>(R.id.amount_from).setText("10 000 000")
                findViewById<EditText>(R.id.amount_up_to).setText("20 000 000")
            }
            else if (invest <= 100000000) {
                findViewById<RangeSeekBar>(R.id.seek_bar).setProgress(88f, 100f)
                findViewById<EditText>(R.id.amount_from).setText("20 000 000")
                findViewById<EditText>(R.id.amount_up_to).setText("100 000 000")
            }
        }
        else findViewById<RangeSeekBar>(R.id.seek_bar).setProgress(0f, 100f)
        // An OnTouchListener runs before the view's own onTouchEvent, so the progress read here is
        // the thumb position before this touch event is applied; returning false lets the bar
        // still handle the drag.
        findViewById<RangeSeekBar>(R.id.seek_bar).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                var leftSeek = Math.round(findViewById<RangeSeekBar>(R.id.seek_bar).leftSeekBar.progress)
                var rightSeek = Math.round(findViewById<RangeSeekBar>(R.id.seek_bar).rightSeekBar.progress)
                // Each rounded thumb position becomes the upper amount of its 11-point band: 0
                // stays 0, 1..11 gives 300 000, and so on up to 89..100 giving 100 000 000. For
                // thumbs at 20 and 60 the fields receive 500000 and 5000000.
                if (leftSeek == 0) leftSeek = 0
                else if (leftSeek <= 11) leftSeek = 300000
                else if (leftSeek <= 22) leftSeek = 500000
                else if (leftSeek <= 33) leftSeek = 1000000
                else if (leftSeek <= 44) leftSeek = 1500000
                else if (leftSeek <= 55) leftSeek = 2000000
                else if (leftSeek <= 66) leftSeek = 5000000
                else if (leftSeek <= 77) leftSeek = 10000000
                else if (leftSeek <= 88) leftSeek = 20000000
                else if (leftSeek <= 100) leftSeek = 100000000

                if (rightSeek == 0) rightSeek = 0
                else if (rightSeek <= 11) rightSeek = 300000
                else if (rightSeek <= 22) rightSeek = 500000
                else if (rightSeek <= 33) rightSeek = 1000000
                else if (rightSeek <= 44) rightSeek = 1500000
                else if (rightSeek <= 55) rightSeek = 2000000
                else if (rightSeek <= 66) rightSeek = 5000000
                else if (rightSeek <= 77) rightSeek = 10000000
                else if (rightSeek <= 88) rightSeek = 20000000
                else if (rightSeek <= 100) rightSeek = 100000000

                // The amounts are written as plain digits; the text watchers then group them and
                // call amountFromSeek and amountToSeek, which place the thumbs on their own scale,
                // so 500000 moves the left thumb to 15.
                findViewById<EditText>(R.id.amount_from).setText(leftSeek.toString())
                findViewById<EditText>(R.id.amount_up_to).setText(rightSeek.toString())
                return false
            }
        })
    }

    /**
     * Orders the two positions ascending; equal values come back as given.
     */
    private fun progressSide(leftProgress: Float, rightProgress: Float): Pair<Float, Float> {
        return if (leftProgress <= rightProgress) Pair(leftProgress, rightProgress)
        else Pair(rightProgress, leftProgress)
    }

    /**
     * Called when more results are wanted. In the category and investment modes change goes to
     * FranchiseDataViewModel.changeOffset before the reload, while the reviews mode advances
     * FranchiseSubCategoryViewModel without it; the filters and sales branches do nothing
     * themselves.
     */
    override fun lastPosition(change: Int) {
        when(resultType){
            ResultTags.CATEGORY.type, ResultTags.INVEST.type -> {
                franchiseDataViewModel.changeOffset(change)
                updateDataFranchisesFromCategory()
            }
            ResultTags.FILTERS.type -> {

            }
            ResultTags.SALES.type -> {

            }
            ResultTags.FEEDS.type -> {
                franchiseSubCategoryViewModel.changeOffset()
                updateSubCategoryFranchises()
            }
        }
        // The lowcost section is paged here, after the when, because its FILTERS branch is empty;
        // isInitialized guards the category and investment modes, which never set idSections.
        if(this::idSections.isInitialized) if (idSections == "lowcost") {
            franchiseDataViewModel.changeOffset(change)
            updateDataFranchisesFromCategory()
        }
    }

    /**
     * Opens Franchises with the tapped item under the "Issue" extra; the cast requires Issue to be
     * Serializable and throws ClassCastException otherwise.
     */
    override fun startIssuesFranchises(issue: Issue) {
        val intent = Intent(this, Franchises::class.java).putExtra("Issue", issue as Serializable)
        startActivity(intent)
    }

    override fun actionClickFeedback(issue: Issue) {
        val intent = Intent(this.activityContext, Franchises::class.java).putExtra("Issue", issue as Serializable)
        startActivity(intent)
    }

    /**
     * Returns this activity, which the like and feedback callbacks use wherever a Context is
     * needed.
     */
    internal val activityContext: Context
        get() = this

    /**
     * Without a stored token the user is sent to signIn with the item's id and the like is not
     * sent. Otherwise the like request runs on a new thread, and the runnable gets this activity,
     * the item's current isFavorite, the item, a Handler and the button.
     */
    override fun actionLike(like: ImageButton, model: Issue) {
        val userDB = User.getInstance(activityContext)
        if (userDB.token == null) {
            if (activityContext is BaseActivity)
                (activityContext as BaseActivity).signIn(model.id)
            else {
                Tools.makeToastDefault(
                    activityContext,
                    activityContext.getString(R.string.signUp_pop_up_title),
                    Toast.LENGTH_SHORT
                )
            }
            return
        }
        // Handler() binds to the Looper of the thread that calls this method, the one delivering
        // the click, so the runnable can post work back to it.
        val handler = Handler()
        Thread(ActionLikeRunnable(this, model.isFavorite, model, handler, like)).start()
    }

    /**
     * Same token check and background thread as actionLike, for a feedback item whose like control
     * is an AppCompatImageView.
     */
    override fun actionLikeFeedback(like: AppCompatImageView, model: Issue) {
        val userDB = User.getInstance(activityContext)
        if (userDB.token == null) {
            if (activityContext is BaseActivity)
                (activityContext as BaseActivity).signIn(model.id)
            else {
                Tools.makeToastDefault(
                    activityContext,
                    activityContext.getString(R.string.signUp_pop_up_title),
                    Toast.LENGTH_SHORT
                )
            }
            return
        }
        val handler = Handler()
        Thread(ActionLikeFeedbackRunnable(this, model.isFavorite, model, handler, like)).start()
    }

    /**
     * Same flow for a discount item, run through ActionLikeSaleRunnable.
     */
    override fun actionLikeSale(like: AppCompatImageView, model: IssueDiscount) {
        val userDB = User.getInstance(activityContext)
        if (userDB.token == null) {
            if (activityContext is BaseActivity)
                (activityContext as BaseActivity).signIn(model.id)
            else {
                Tools.makeToastDefault(
                    activityContext,
                    activityContext.getString(R.string.signUp_pop_up_title),
                    Toast.LENGTH_SHORT
                )
            }
            return
        }
        val handler = Handler()
        Thread(ActionLikeSaleRunnable(this, model.isFavorite, model, handler, like)).start()
    }
}
