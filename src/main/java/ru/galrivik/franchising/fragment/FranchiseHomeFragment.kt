/*
 * Builds the franchise catalog home screen: a server reply split into named blocks fills category,
 * showcase, section and review lists plus a row of investment chips, and taps on these open
 * description, result, review or franchise screens with the chosen filter as intent extras.
 * onCreateView inflates the themed layout, creates the view models, registers the data observer,
 * requests the home data and only then wires the adapters. The observer is tied to the view
 * lifecycle, so it delivers only after those adapters exist. The options menu turns the toolbar
 * into a non-focusable search field that opens a separate results screen. Like actions arriving
 * through the listener interfaces add or remove a favorite on a background thread, then update the
 * model, the user's favorite map and the icon on the main thread.
 */
package ru.galrivik.franchising.fragment

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SearchView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.MenuItemCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.facebook.appevents.AppEventsLogger
import com.google.android.material.chip.Chip

import java.io.Serializable

import ru.galrivik.franchising.FranchiseResultActivity
import ru.galrivik.franchising.Franchises
import ru.galrivik.franchising.MainApp
import ru.galrivik.franchising.R
import ru.galrivik.franchising.ReviewsListActivity
import ru.galrivik.franchising.activity.FranchiseHomeDescriptionActivity
import ru.galrivik.franchising.activity.FranchiseResultNewView
import ru.galrivik.franchising.adapters.home.FranchiseHomeCategoryAdapter
import ru.galrivik.franchising.adapters.home.FranchiseHomeFeedbackAdapter
import ru.galrivik.franchising.adapters.home.FranchiseHomeSectionsAdapter
import ru.galrivik.franchising.adapters.home.FranchiseHomeShowCaseAdapter
import ru.galrivik.franchising.adapters.tags.ResultTags
import ru.galrivik.franchising.components.BaseActivity
import ru.galrivik.franchising.components.BaseFragment
import ru.galrivik.franchising.databinding.FragmentFranchiseHomeBinding
import ru.galrivik.franchising.franchise_module.SizeRecyclerViewListener
import ru.galrivik.franchising.models.FranchiseHomeDataItem
import ru.galrivik.franchising.models.Issue
import ru.galrivik.franchising.models.IssueDiscount
import ru.galrivik.franchising.models.User
import ru.galrivik.franchising.models.FranchiseHomeResponse
import ru.galrivik.franchising.network.model.FranchiseFromCategorySearch
import ru.galrivik.franchising.repository.AppRepository
import ru.galrivik.franchising.tools.API
import ru.galrivik.franchising.tools.Preloader
import ru.galrivik.franchising.tools.Tools
import ru.galrivik.franchising.util.Resource
import ru.galrivik.franchising.franchise_module.viewmodel.FranchiseMainViewModel as FranchiseHomeViewModel
import ru.galrivik.franchising.viewmodel.FranchiseSearchViewModel
import ru.galrivik.franchising.viewmodel.ViewModelProviderFactory

/**
 * Passed as this to the section, showcase and feedback adapters, it receives their clicks, like
 * taps and measured height through the implemented interfaces.
 */
class FranchiseHomeFragment :
    BaseFragment(),
    SearchView.OnQueryTextListener,
    SubCategoryListener,
    SizeRecyclerViewListener,
    FranchiseResultNewView {
    /**
     * Created with the fragment itself, so unlike the three adapters below it is kept when the
     * view is destroyed and rebuilt; initRecyclerView only attaches it to the new list.
     */
    val adapterCategory = FranchiseHomeCategoryAdapter()
    /**
     * These three lateinit adapters are assigned anew in initRecyclerView on each onCreateView;
     * reading one earlier throws UninitializedPropertyAccessException.
     */
    lateinit var adapterSections: FranchiseHomeSectionsAdapter
    lateinit var adapterShowCase: FranchiseHomeShowCaseAdapter
    lateinit var adapterFeedback: FranchiseHomeFeedbackAdapter
    private lateinit var searchViewModel: FranchiseSearchViewModel
    /**
     * Both view models come from ViewModelProvider(this) with the same factory, so they are scoped
     * to the fragment and outlive its view; viewModel holds the home data LiveData.
     */
    private lateinit var viewModel: FranchiseHomeViewModel
    /**
     * Both are set in onCreateOptionsMenu before initSearch reads them; initSearch assigns mSearch
     * again from the expanded item.
     */
    private lateinit var mSearch: SearchView
    private lateinit var mSearchItem: MenuItem
    /**
     * Set in onCreateView; most view access in this class goes through it, so that code may not
     * run before the view exists.
     */
    lateinit var binding: FragmentFranchiseHomeBinding

    /**
     * Requesting the options menu is what makes onCreateOptionsMenu run and build the search
     * field.
     */
    init {
        setHasOptionsMenu(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Facebook debug logging of app events is switched on only when the SDK is already
        // initialized; otherwise nothing is configured.
        if (FacebookSdk.isInitialized()) {
            FacebookSdk.setIsDebugEnabled(true)
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.issues, menu)
        // action_filter must carry a SearchView as its action view, or this cast throws
        // ClassCastException.
        mSearch = MenuItemCompat.getActionView(menu.findItem(R.id.action_filter)) as SearchView
        mSearch.setOnQueryTextListener(this)
        mSearchItem = menu.findItem(R.id.action_filter)
        // mSearchItem has to be assigned before this call, as initSearch expands it.
        initSearch()
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Views are inflated through a MaterialComponents theme wrapper; Chip requires such a
        // theme, and the chips built in initChipInvestments take their context from
        // AwardsChipGroup, which is inflated here.
        val contextThemeWrapper: Context = ContextThemeWrapper(getActivity(), R.style.Theme_MaterialComponents_Light_NoActionBar)
        val localInflater = inflater.cloneInContext(contextThemeWrapper)
        TITLE = getString(R.string.nav_menu_catalog)
        binding = DataBindingUtil.inflate(localInflater, R.layout.fragment_franchise_home, container, false)
        // init() needs binding already set, as initRecyclerView writes to its lists.
        init()
        return binding.root
    }

    private fun init() {
        // View models go first: the observer they get is tied to viewLifecycleOwner, which is not
        // started until onCreateView returns, so data cannot be delivered before initRecyclerView
        // has created the adapters.
        initViewModels()
        initRecyclerView()
    }

    private fun initSearch() {
        // Expanded so the search field shows open in the toolbar instead of as an icon.
        mSearchItem.expandActionView()
        val appbarParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        appbarParams.gravity = Gravity.END
        // These padding values are raw pixels, since setPadding takes pixels, not dp.
        activity.appbar.setPadding(0, 0, 36, 0)
        activity.appbar.layoutParams = appbarParams
        activity.toolbar.setPadding(16, 0, 0, 0)
        mSearch = mSearchItem.actionView as SearchView
        mSearch.setBackgroundResource(R.drawable.drawable_shadow_8dp)
        mSearch.queryHint = getString(R.string.search_fr)
        mSearch.setIconifiedByDefault(false) // Do not iconify the widget;
        mSearch.isIconified = false
        // Focus is taken from both the SearchView and its text field so no keyboard opens when the
        // screen appears.
        mSearch.isFocusable = false
        mSearch.clearFocus()
        mSearch.setPadding(16, 0, 0, 0)
        val autoCompleteTextView = mSearch.findViewById<SearchView.SearchAutoComplete>(R.id.search_src_text)
        autoCompleteTextView.isFocusable = false
        // A tap on the text field starts FranchiseResultActivity with data "search" instead of
        // typing here.
        autoCompleteTextView.setOnClickListener {
            startActivity(
                Intent(
                    context,
                    FranchiseResultActivity::class.java,
                ).putExtra("resType", ResultTags.BIG.type).putExtra("data", "search").putExtra("title", "Франшизы"),
            )
        }
        Tools.trimChildMargins(mSearch)
    }

    private fun initRecyclerView() {
        // Categories scroll in one horizontal row.
        binding.catalogCategoryList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.catalogCategoryList.adapter = adapterCategory
        adapterSections = FranchiseHomeSectionsAdapter(this)
        binding.rvSections.layoutManager = LinearLayoutManager(context)
        binding.rvSections.adapter = adapterSections
        adapterShowCase = FranchiseHomeShowCaseAdapter(requireContext(), this, this)
        // Two-column grid whose vertical scrolling is turned off, so vertical drags are not
        // consumed by this list; its height comes from onHeightMeasured.
        val layoutManager = object : GridLayoutManager(context, 2) {
            override fun canScrollHorizontally(): Boolean = true

            override fun canScrollVertically(): Boolean = false
        }
        binding.rvShowCase.layoutManager = layoutManager
        binding.rvShowCase.adapter = adapterShowCase

        adapterFeedback = FranchiseHomeFeedbackAdapter(requireContext(), this)

        binding.resultMore.setOnClickListener {
            // The description screen reads these extras by key, so the key strings must match what
            // FranchiseHomeDescriptionActivity reads.
            context?.startActivity(
                Intent(
                    context, FranchiseHomeDescriptionActivity::class.java,
                ).putExtra("result_type", ResultTags.CATEGORY.type)
                    .putExtra("id_category", "0")
                    .putExtra("title_sections", "Франшизы"),
            )
        }
        binding.feedsList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.feedsList.adapter = adapterFeedback
        // Opens the same description screen in FEEDS mode; here title is passed as text, while
        // onClick passes it as an Int string resource id.
        binding.feedsMore.setOnClickListener {
            startActivity(
                Intent(
                    context,
                    FranchiseHomeDescriptionActivity::class.java,
                ).putExtra("result_type", ResultTags.FEEDS.type).putExtra("id_sections", "reviews").putExtra("title_sections", "Отзывы о франшизах").putExtra("data", "0").putExtra(
                    "title",
                    "Отзывы о франшизах",
                ),
            )
        }
    }

    private fun initViewModels() {
        // A new repository is built on each call, but ViewModelProvider returns the view model
        // already stored for this fragment, so factory and repository only matter the first time.
        val appRepo = AppRepository()
        val providerFactory = ViewModelProviderFactory(activity.application as MainApp, appRepo)
        viewModel = ViewModelProvider(this, providerFactory).get(FranchiseHomeViewModel::class.java)
        searchViewModel = ViewModelProvider(this, providerFactory).get(FranchiseSearchViewModel::class.java)
        onObserveDataFranchises()
        // The request is sent on every view creation, even when the view model already holds data
        // from an earlier view.
        sendRequest()
    }

    internal fun sendRequest() {
        // Kept separate so the retry buttons of the error views can call it; results arrive
        // through viewModel.data.
        viewModel.getFranchiseHome()
    }

    private fun onObserveSearchFranchise() {
        searchViewModel.franchiseData.observe(
            this,
            Observer<Resource<FranchiseFromCategorySearch>> { response ->
                when (response) {
                    is Resource.Success -> {}
                    is Resource.Loading -> {
                        Preloader.showIn(binding.scroll, MainApp.getAppContext())
                    }
                    is Resource.Error -> {
                        Preloader.hideIn(activity.findViewById<CoordinatorLayout>(R.id.container), MainApp.getAppContext())
                        val errorView = Preloader.showErrorIn(activity.findViewById<CoordinatorLayout>(R.id.container), MainApp.getAppContext()) as Button
                        errorView.setOnClickListener { sendRequest() }
                    }
                }
            },
        )
    }

    private fun onObserveDataFranchises() {
        viewModel.data.observe(
            viewLifecycleOwner,
            Observer<Resource<FranchiseHomeResponse>> { response ->
                when (response) {
                    is Resource.Success -> {
                        // data!! throws if a Success carries no data; each block is then routed by
                        // its name to one target, and blocks with any other name are ignored.
                        response.data!!.let { data ->
                            for (block in data.blocks) {
                                when (block.name) {
                                    "Reviews" -> {
                                        // toMutableList gives the adapter its own new list rather
                                        // than the block's list.
                                        adapterFeedback.addData(block.data.items.toMutableList())
                                    }
                                    "Categories" -> {
                                        adapterCategory.addData(block.data.items)
                                    }
                                    "Invests" -> {
                                        initChipInvestments(block.data.items)
                                    }
                                    "Showcase" -> {
                                        block.data.items.forEach { it.invest }
                                        adapterShowCase.addData(block.data.items.toMutableList())
                                    }
                                    "Sections" -> {
                                        adapterSections.addData(block.data.items.toMutableList())
                                    }
                                }
                            }
                            // The main content becomes visible only after every block has been
                            // handed over, and the preloader is hidden at the same time.
                            binding.llMain.visibility = View.VISIBLE
                            Preloader.hideIn(binding.llPreloader, MainApp.getAppContext())
                        }
                    }
                    is Resource.Loading -> {
                        Preloader.showIn(binding.llPreloader, MainApp.getAppContext())
                    }
                    is Resource.Error -> {
                        // On failure the preloader is hidden and an error view appears in the
                        // activity's container; its button calls sendRequest again.
                        Preloader.hideIn(binding.llPreloader, MainApp.getAppContext())
                        val errorView = Preloader.showErrorIn(activity.findViewById<CoordinatorLayout>(R.id.container), MainApp.getAppContext()) as Button
                        errorView.setOnClickListener { sendRequest() }
                    }
                }
            },
        )
    }

    /**
     * Each item becomes one chip in AwardsChipGroup. Earlier chips are removed first: a new view
     * gets the kept data and then the reply to its own request.
     */
    internal fun initChipInvestments(models: List<FranchiseHomeDataItem>) {
        binding.AwardsChipGroup.removeAllViews()
        // Example: with three items the group ends up with three chips in list order; index i is
        // captured per chip, so each click passes its own number as invest and its numberFormat as
        // the heading.
        for (i in models.indices) {
            val chip = Chip(binding.AwardsChipGroup.context)
            chip.text = models[i].numberFormat
            chip.isClickable = true
            chip.chipBackgroundColor = ColorStateList.valueOf(ContextCompat.getColor(chip.context, R.color.white))
            // Elevation and outline clipping exist only from API 21, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                chip.elevation = 8.0f
                chip.clipToOutline = false
            }
            chip.setOnClickListener {
                context?.startActivity(
                    Intent(
                        context,
                        FranchiseHomeDescriptionActivity::class.java,
                    ).putExtra("result_type", ResultTags.INVEST.type)
                        .putExtra("invest", models[i].number)
                        .putExtra("id_category", "0")
                        .putExtra("title_sections", models[i].numberFormat),
                )
            }
            binding.AwardsChipGroup.addView(chip)
        }
    }

    /**
     * Returning false from both callbacks leaves the SearchView its default behaviour; no query is
     * handled here, as tapping the field opens the results screen.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        return false
    }

    override fun lastPosition(change: Int) {
    }

    override fun onClick(id: String, name: String) {
        // Maps a section id to a description screen mode: "new" and "lowcost" use FILTERS, "sale"
        // SALES and "reviews" FEEDS, each with id as id_sections and name as heading; any other id
        // does nothing. title is an Int resource id in three cases and absent for lowcost.
        when (id) {
            "new" -> {
                startActivity(
                    Intent(
                        context,
                        FranchiseHomeDescriptionActivity::class.java,
                    ).putExtra("result_type", ResultTags.FILTERS.type).putExtra("id_sections", id).putExtra("title_sections", name).putExtra(
                        "title", R.string.new_franchises,
                    ),
                )
            }
            "sale" -> {
                startActivity(
                    Intent(
                        context,
                        FranchiseHomeDescriptionActivity::class.java,
                    ).putExtra("result_type", ResultTags.SALES.type).putExtra("id_sections", id).putExtra("data", "0").putExtra(
                        "title_sections",
                        name,
                    ).putExtra("title", R.string.type_discount),
                )
            }
            "lowcost" -> {
                startActivity(
                    Intent(
                        context,
                        FranchiseHomeDescriptionActivity::class.java,
                    ).putExtra("id_category", "0").putExtra("result_type", ResultTags.FILTERS.type).putExtra("id_sections", id).putExtra("data", "0").putExtra(
                        "title_sections",
                        name,
                    ),
                )
            }
            "reviews" -> {
                startActivity(
                    Intent(
                        context,
                        FranchiseHomeDescriptionActivity::class.java,
                    ).putExtra("result_type", ResultTags.FEEDS.type).putExtra("id_sections", id).putExtra("title_sections", name).putExtra("data", "0").putExtra(
                        "title",
                        R.string.cheap_feedback,
                    ),
                )
            }
        }
    }

    override fun startIssuesFranchises(issue: Issue) {
        // The whole Issue goes to the Franchises screen as a Serializable extra under "Issue".
        startActivity(Intent(activityContext, Franchises::class.java).putExtra("Issue", issue as Serializable))
    }

    override fun actionClickFeedback(issue: Issue) {
        // Sends the review screen the franchise's id, logo, name, category, investment and
        // favorite flag as separate extras, plus the full Issue under "issue".
        val i = Intent(
            activityContext,
            ReviewsListActivity::class.java,
        )
        i.putExtra("fr_id", issue.id)
        i.putExtra("fr_logo", issue.logo)
        i.putExtra("fr_name", issue.name)
        i.putExtra("fr_cat_name", issue.cat_name)
        i.putExtra("fr_cat_invest", issue.invest)
        i.putExtra("fr_is_fav", issue.isFavorite)
        i.putExtra("issue", issue as Serializable)
        startActivity(i)
    }

    override fun actionLike(like: ImageButton, model: Issue) {
        // Without a token the user is not signed in: a BaseActivity host starts sign-in with the
        // franchise id, any other context only gets a toast, and no request is made.
        if (User.getInstance(activityContext).token == null) {
            if (activityContext is BaseActivity) {
                (activityContext as BaseActivity).signIn(model.id)
            } else {
                Tools.makeToastDefault(activityContext, activityContext.getString(R.string.signUp_pop_up_title), Toast.LENGTH_SHORT)
            }
            return
        }

        // Created on the calling thread, the main thread for a click, so the posted result block
        // runs there and may touch views.
        val handler = Handler()
        // Taken now: the user may leave before the reply, and requireContext() then throws.
        val activityContext = activityContext
        // Read once so the request and the result branch agree even if model.isFavorite changes
        // while the request runs.
        val isFavorite = model.isFavorite

        // The API call runs on a plain background thread and returns whether the change succeeded.
        Thread {
            // Example: isFavorite false calls addFrInFavorite with an empty second argument; on
            // success the model becomes true, favIds maps id to note, the icon switches to
            // ic_like_selector_on and an addFavorite event is logged.
            val success = if (!isFavorite) {
                API.addFrInFavorite(model.id, "", activityContext)
            } else {
                API.removeFrInFavorite(model.id, activityContext)
            }

            handler.post {
                if (success) {
                    if (isFavorite) {
                        Toast.makeText(activityContext, activityContext.getString(R.string.issue_favorite_del), Toast.LENGTH_SHORT).show()
                        model.isFavorite = false
                        User.getInstance(activityContext).favIds.remove(model.id)
                        like.setImageResource(R.drawable.ic_like_selector)
                        MainApp.newEvent(model.id.toString(), "delFavorite", "Issues", "delFavorite")
                    } else {
                        Toast.makeText(activityContext, activityContext.getString(R.string.issue_favorite_add), Toast.LENGTH_SHORT).show()
                        model.isFavorite = true
                        User.getInstance(activityContext).favIds.put(model.id, model.note)
                        like.setImageResource(R.drawable.ic_like_selector_on)
                        MainApp.newEvent(model.id.toString(), "addFavorite", "Issues", "addFavorite")
                    }
                } else {
                    // On failure model, favorite map and icon stay as they were; only an error
                    // toast is shown.
                    Toast.makeText(activityContext, activityContext.getString(R.string.error_message), Toast.LENGTH_SHORT).show()
                }
            }
        }.start()
    }

    /**
     * Same flow as actionLike; only the icons differ, using the bookmark drawables.
     */
    override fun actionLikeFeedback(like: AppCompatImageView, model: Issue) {
        if (User.getInstance(activityContext).token == null) {
            if (activityContext is BaseActivity) {
                (activityContext as BaseActivity).signIn(model.id)
            } else {
                Tools.makeToastDefault(activityContext, activityContext.getString(R.string.signUp_pop_up_title), Toast.LENGTH_SHORT)
            }
            return
        }

        val handler = Handler()
        // Captured for the same reason as in actionLike, before the thread starts.
        val activityContext = activityContext
        val isFavorite = model.isFavorite

        Thread {
            val success = if (!isFavorite) {
                API.addFrInFavorite(model.id, "", activityContext)
            } else {
                API.removeFrInFavorite(model.id, activityContext)
            }

            handler.post {
                if (success) {
                    if (isFavorite) {
                        Toast.makeText(activityContext, activityContext.getString(R.string.issue_favorite_del), Toast.LENGTH_SHORT).show()
                        model.isFavorite = false
                        User.getInstance(activityContext).favIds.remove(model.id)
                        like.setImageResource(R.drawable.ic_bookmark_to)
                        MainApp.newEvent(model.id.toString(), "delFavorite", "Issues", "delFavorite")
                    } else {
                        Toast.makeText(activityContext, activityContext.getString(R.string.issue_favorite_add), Toast.LENGTH_SHORT).show()
                        model.isFavorite = true
                        User.getInstance(activityContext).favIds.put(model.id, model.note)
                        like.setImageResource(R.drawable.ic_bookmark_in)
                        MainApp.newEvent(model.id.toString(), "addFavorite", "Issues", "addFavorite")
                    }
                } else {
                    Toast.makeText(activityContext, activityContext.getString(R.string.error_message), Toast.LENGTH_SHORT).show()
                }
            }
        }.start()
    }

    /**
     * Same flow for a discounted item; IssueDiscount supplies the id, note and isFavorite fields
     * used here.
     */
    override fun actionLikeSale(like: AppCompatImageView, model: IssueDiscount) {
        if (User.getInstance(activityContext).token == null) {
            if (activityContext is BaseActivity) {
                (activityContext as BaseActivity).signIn(model.id)
            } else {
                Tools.makeToastDefault(activityContext, activityContext.getString(R.string.signUp_pop_up_title), Toast.LENGTH_SHORT)
            }
            return
        }

        val handler = Handler()
        val activityContext = activityContext
        val isFavorite = model.isFavorite

        Thread {
            val success = if (!isFavorite) {
                API.addFrInFavorite(model.id, "", activityContext)
            } else {
                API.removeFrInFavorite(model.id, activityContext)
            }

            handler.post {
                if (success) {
                    if (isFavorite) {
                        Toast.makeText(activityContext, activityContext.getString(R.string.issue_favorite_del), Toast.LENGTH_SHORT).show()
                        model.isFavorite = false
                        User.getInstance(activityContext).favIds.remove(model.id)
                        like.setImageResource(R.drawable.ic_bookmark_to)
                        MainApp.newEvent(model.id.toString(), "delFavorite", "Issues", "delFavorite")
                    } else {
                        Toast.makeText(activityContext, activityContext.getString(R.string.issue_favorite_add), Toast.LENGTH_SHORT).show()
                        model.isFavorite = true
                        User.getInstance(activityContext).favIds.put(model.id, model.note)
                        like.setImageResource(R.drawable.ic_bookmark_in)
                        MainApp.newEvent(model.id.toString(), "addFavorite", "Issues", "addFavorite")
                    }
                } else {
                    Toast.makeText(activityContext, activityContext.getString(R.string.error_message), Toast.LENGTH_SHORT).show()
                }
            }
        }.start()
    }

    /**
     * requireContext() throws IllegalStateException when the fragment is not attached, so the like
     * actions above take it before their request starts.
     */
    internal val activityContext: Context
        get() = requireContext()

    override fun onHeightMeasured(height: Int) {
        // The showcase grid's minimum height is set to the reported height; posting defers the
        // change until the current layout pass has finished.
        binding.rvShowCase.post { binding.rvShowCase.minimumHeight = height }
    }

    override fun onResume() {
        super.onResume()
        // Reports app activation to the Facebook SDK each time this fragment resumes.
        AppEventsLogger.activateApp(activity.application)
    }
}
