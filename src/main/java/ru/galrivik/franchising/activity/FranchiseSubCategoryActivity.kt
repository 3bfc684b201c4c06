/*
 * Shows one franchise list chosen by the "id" extra, which selects both the request to send and
 * the adapter that displays the result. onCreate binds the layout, then init sets up the view
 * models, the observer and the first request before the recycler and toolbar. Responses arrive
 * through the sub-category view model's Resource stream: loading shows the preloader, success
 * fills the matching adapter, and error shows a retry button. The pagination callback advances the
 * view model's offset and repeats the same request, so later pages append to what the adapters
 * already hold.
 */
package ru.galrivik.franchising.activity

import android.os.Bundle
import android.widget.Button
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import ru.galrivik.franchising.MainApp
import ru.galrivik.franchising.R
import ru.galrivik.franchising.adapters.home.FranchiseFeedbackAdapter
import ru.galrivik.franchising.adapters.home.FranchiseNewAdapter
import ru.galrivik.franchising.adapters.home.FranchiseSaleAdapter
import ru.galrivik.franchising.adapters.home.PaginationListen
import ru.galrivik.franchising.adapters.tags.ResultTags
import ru.galrivik.franchising.components.BaseActivity
import ru.galrivik.franchising.databinding.ActivityFranchiseSubCategoryBinding
import ru.galrivik.franchising.models.ItemModelNew
import ru.galrivik.franchising.repository.AppRepository
import ru.galrivik.franchising.tools.Preloader
import ru.galrivik.franchising.util.Resource
import ru.galrivik.franchising.viewmodel.FranchiseDataViewModel
import ru.galrivik.franchising.viewmodel.FranchiseSubCategoryViewModel
import ru.galrivik.franchising.viewmodel.ViewModelProviderFactory

/**
 * Implements PaginationListen so the adapters can ask for the next page through send.
 */
class FranchiseSubCategoryActivity : BaseActivity(), PaginationListen {

    private lateinit var viewModel: FranchiseSubCategoryViewModel
    private lateinit var dataViewModel: FranchiseDataViewModel

    internal val adapterNew = FranchiseNewAdapter()
    internal val adapterSale = FranchiseSaleAdapter()
    internal lateinit var adapterReviews: FranchiseFeedbackAdapter
    internal lateinit var binding: ActivityFranchiseSubCategoryBinding

    /**
     * The list type taken from the "id" extra; sendRequest and the observer both switch on it, so
     * the two must stay in step.
     */
    internal lateinit var idType: String


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this,R.layout.activity_franchise_sub_category)

        // The non-null assertion throws if the activity is started without an "id" extra.
        idType = intent.getStringExtra("id")!!

        init()
    }

    private fun init(){
        // The observer and first request are set up before initRecycler assigns adapterReviews.
        // This works because LiveData only delivers values once the activity is at least started,
        // after onCreate has finished.
        initViewModel()
        initRecycler()
        initToolbar()
        initInfoToolbar()

    }

    private fun initInfoToolbar() {
        val intentTitleToolbar = intent.getStringExtra("name")

        // A missing or empty "name" extra falls back to the default title. The title goes through
        // setTitle: the action bar puts the window title on the toolbar after onCreate.
        if (intentTitleToolbar.isNullOrEmpty()){
            // Fallback title when the caller passes no name.
            title = "Франшизы"
        }else{
            title = intentTitleToolbar
        }
    }


    private fun initRecycler() {
        adapterReviews = FranchiseFeedbackAdapter(this@FranchiseSubCategoryActivity)

        binding.rv.layoutManager = LinearLayoutManager(this@FranchiseSubCategoryActivity)
        // Starts with the new-items adapter; the observer swaps in the right adapter once data
        // arrives.
        binding.rv.adapter = adapterNew
    }

    private fun initViewModel() {
        // Both view models share one factory, so they are built from the same application and
        // repository.
        val repository = AppRepository()
        val viewModelFactory = ViewModelProviderFactory(
            application as MainApp,
            repository
        )
        viewModel = ViewModelProvider(
            this,
            viewModelFactory
        ).get(FranchiseSubCategoryViewModel::class.java)
        dataViewModel = ViewModelProvider(
        this, viewModelFactory
        ).get(FranchiseDataViewModel::class.java)

        onObserveDataFranchises()

        sendRequest()


    }

    private fun sendRequest() {
        // "new" and "sale" send the same call, told apart only by the idType argument. An idType
        // outside these four cases sends no request, and the preloader is never shown.
        when (idType){
            "new" -> viewModel.getFranchiseNew(idType)

            "sale" -> viewModel.getFranchiseNew(idType)

            "lowcost" ->
                dataViewModel.getFranchise(
                    0,
                    null,
                    "1000000",
                    "10000000",
                    null,
                    0,
                    false,
                    false,
                    false,
                    false,
                    false,
                    applicationContext
                )
            "reviews" -> viewModel.getFranchiseReview()
        }
    }

    private fun onObserveDataFranchises() {
        viewModel.data.observe(this, Observer {
            when(it){
                is Resource.Success -> {

                    // Success is assumed to always carry data; a null payload throws here.
                    val responseData = it.data!!
                    when(idType){
                        "new" -> {
                            // Each franchise becomes a banner item keyed by its id converted to
                            // Int, appended after any earlier pages.
                            for (franchise in responseData.frs.data){
                                adapterNew.addItemData(
                                    ItemModelNew(
                                        ResultTags.BANNER.type,
                                        franchise,
                                        franchise.id.toInt()
                                    )
                                )
                            }

                            binding.rv.adapter = adapterNew

                        }

                        "sale" -> {
                            adapterSale.addData(responseData.sales.sale)

                            binding.rv.adapter = adapterSale
                        }
                        "reviews" -> {
                            // Passes the existing list plus the new page, so review pages
                            // accumulate instead of replacing each other.
                            adapterReviews.addStockData(adapterReviews.data + responseData.frs.data)

                            binding.rv.adapter = adapterReviews
                        }
                    }

                    // Hidden only after the adapter is filled, so the loader covers the whole
                    // update.
                    Preloader.hideIn(findViewById(R.id.container), MainApp.getAppContext())
                }

                is Resource.Loading -> {
                    Preloader.showIn(findViewById(R.id.container), MainApp.getAppContext())
                }

                is Resource.Error -> {
                    // Clears the loader before adding the error view, so the two never show
                    // together.
                    Preloader.hideIn(findViewById(R.id.container), MainApp.getAppContext())

                    // The error view returned by the preloader is the retry button
                    val errorButton = Preloader.showErrorIn(findViewById(R.id.container), MainApp.getAppContext()) as Button

                    errorButton.setOnClickListener {
                        // Retry resends the request for the current idType at the view model's
                        // current offset.
                        actionError()
                    }

                }

            }
        })
    }

    fun actionError(){
        sendRequest()
    }

    override fun send() {
        // Offset moves forward before the request, so the next call fetches the following page.
        viewModel.changeOffset()
        sendRequest()
    }


}
