/*
 * Shows the franchise catalog home screen: on view creation it builds a view model, asks it for
 * the home data and observes the result, routing each named block of a successful response to a
 * horizontal sections list, a category adapter, the showcase list or a row of investment chips.
 * Loading and error states drive the shared preloader in the activity's container view. The
 * options menu inflates a search action, which SearchTools sets up with this fragment. The binding
 * must exist before initDependency runs, because both the recycler setup and the observer read it.
 */
package ru.galrivik.franchising.franchise_module

import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.chip.Chip

import ru.galrivik.franchising.MainApp
import ru.galrivik.franchising.R
import ru.galrivik.franchising.adapters.home.FranchiseHomeCategoryAdapter
import ru.galrivik.franchising.adapters.home.FranchiseHomeSectionsAdapter
import ru.galrivik.franchising.components.BaseFragment
import ru.galrivik.franchising.databinding.FragmentFranchiseMainBinding
import ru.galrivik.franchising.fragment.SubCategoryListener
import ru.galrivik.franchising.franchise_module.tags.RecyclerViewTags
import ru.galrivik.franchising.franchise_module.util.RecyclerTools
import ru.galrivik.franchising.franchise_module.util.SearchTools
import ru.galrivik.franchising.franchise_module.viewmodel.FranchiseMainViewModel
import ru.galrivik.franchising.models.FranchiseHomeDataItem
import ru.galrivik.franchising.models.FranchiseHomeResponse
import ru.galrivik.franchising.repository.AppRepository
import ru.galrivik.franchising.tools.Preloader
import ru.galrivik.franchising.util.Resource
import ru.galrivik.franchising.util.Utils
import ru.galrivik.franchising.viewmodel.ViewModelProviderFactory

class FranchiseMainFragment : BaseFragment(), SearchView.OnQueryTextListener, SubCategoryListener {
    init {
        setHasOptionsMenu(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.issues, menu)
        // The search item is looked up by id in the menu just inflated, so it must be declared in
        // that menu resource.
        SearchTools.settingSearchFranchise(this, activity, menu.findItem(R.id.action_filter))
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Both are assigned during onCreateView; touching them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentFranchiseMainBinding
    private lateinit var mainViewModel: FranchiseMainViewModel


    /**
     * Created once per fragment instance, unlike adapterSections, which is rebuilt each time the
     * view is created.
     */
    private val adapterCategory = FranchiseHomeCategoryAdapter()
    private lateinit var adapterSections: FranchiseHomeSectionsAdapter


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The layout is inflated through a MaterialComponents theme wrapper, so Material widgets
        // such as the chips built below, which take the chip group's context, get the theme they
        // require whatever the activity's theme is.
        val contextThemeWrapper = ContextThemeWrapper(getActivity(), R.style.Theme_MaterialComponents_Light_NoActionBar)
        val localInflater = inflater.cloneInContext(contextThemeWrapper)
        // TITLE is set before inflation, on each view creation.
        TITLE = getString(R.string.nav_menu_catalog)
        binding = DataBindingUtil.inflate(
            localInflater, R.layout.fragment_franchise_main, container, false
        )
        initDependency()
        return binding.root
    }

    private fun initDependency() {
        initViewModels()
        initRecyclerView()
    }

    private fun initRecyclerView() {
        // The adapter is given this fragment, which implements SubCategoryListener.
        adapterSections = FranchiseHomeSectionsAdapter(this)
        RecyclerTools.setTypeLayoutRecyclerView(
            binding.rvCatalog,
            context,
            RecyclerViewTags.HORIZONTAL.type
        )
        binding.rvCatalog.adapter = adapterSections
    }


    private fun initViewModels() {
        val repository = AppRepository()
        // The cast assumes the application class is MainApp; any other class throws
        // ClassCastException here.
        val viewModelProviderFactory = ViewModelProviderFactory(activity.application as MainApp, repository)
        // The provider is scoped to the fragment, not its view, so the same view model is returned
        // when the view is recreated, and getFranchiseHome is called again each time.
        mainViewModel = ViewModelProvider(this, viewModelProviderFactory).get(
            FranchiseMainViewModel::class.java
        )
        getFranchiseMainData()
        // Observation starts after the request is made; LiveData still hands its latest value to
        // the observer once it becomes active.
        initObserver()
    }

    private fun initObserver() {
        onObserveDataFranchises()
    }


    private fun getFranchiseMainData() {
        mainViewModel.getFranchiseHome()
    }

    private fun onObserveDataFranchises() {
        // Bound to the view's lifecycle, so each new view adds one observer and the old one is
        // removed when its view is destroyed.
        mainViewModel.data.observe(viewLifecycleOwner, object : Observer<Resource<FranchiseHomeResponse>> {
            override fun onChanged(t: Resource<FranchiseHomeResponse>?) {
                if (t is Resource.Success) {
                    // A Success with null data throws here; blocks are handled in list order.
                    t.data!!.blocks.forEach {
                        // Names must match exactly; a block with any other name is skipped.
                        when(it.name) {
                            "Sections" -> {
                                adapterSections.addData(it.data.items.toMutableList())
                            }
                            "Categories" -> {
                                adapterCategory.addData(it.data.items)
                            }
                            "Showcase" -> {
                                // Size the showcase list once it has been laid out
                                binding.rvShowCase.post(Runnable {
                                    binding.rvShowCase.minimumHeight = (Utils.pxToDp(binding.rvShowCase.height, this@FranchiseMainFragment.context!!) * 16.5).toInt()
                                })
                            }
                            "Invests" -> {
                                // The chips are rebuilt, so a later Success (a new view gets the kept
                                // data, then its own reply) still shows one set.
                                initChipInvestments(it.data.items)
                            }
                        }
                    }
                    // The preloader is hidden only after every block has been handled.
                    Preloader.hideIn(activity.findViewById(R.id.container), MainApp.getAppContext())
                } else if (t is Resource.Loading) {
                    Preloader.showIn(activity.findViewById(R.id.container), MainApp.getAppContext())
                } else if (t is Resource.Error) {
                    Preloader.hideIn(activity.findViewById(R.id.container), MainApp.getAppContext())
                    // The returned error view is cast to Button, so showErrorIn must return one or
                    // the cast throws.
                    val errorView = Preloader.showErrorIn(activity.findViewById(R.id.container), MainApp.getAppContext())
                    (errorView as Button).setOnClickListener {
                        actionError()
                    }
                }
            }
        })
    }

    private fun initChipInvestments(models: List<FranchiseHomeDataItem>) {
        binding.chipInvest.removeAllViews()
        for(model in models) {
            val chip = Chip(binding.chipInvest.context)
            // Each chip shows the item's formatted number; its white background is resolved
            // against the chip's own context.
            chip.text = model.numberFormat
            chip.isClickable = true
            chip.chipBackgroundColor = ColorStateList.valueOf(ContextCompat.getColor(chip.context,
                R.color.white))

            // Elevation and clipToOutline are View properties from API 21, so older devices get
            // flat chips.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                chip.elevation = 8.0F; chip.clipToOutline = false
            }


            binding.chipInvest.addView(chip)
        }
    }


    fun actionError() {
    }

    /**
     * Returning false leaves the submit to the SearchView's default handling.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        return false
    }

    override fun onClick(id: String, name: String) {

    }
}
