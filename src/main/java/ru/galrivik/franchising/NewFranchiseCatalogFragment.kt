/*
 * Shows the franchise catalog home screen: a worker thread fetches the home blocks and maps each
 * known block type to a tagged row. A Handler then posts those rows back to the main thread into
 * the adapter, or shows an error view with a retry button if the load failed. A presenter,
 * attached from onResume to onPause, can also push a page into the same adapter through setPage.
 * The options menu turns the toolbar into a search field that opens the result screen instead of
 * searching in place. The adapter is created in onViewCreated, so no result may arrive before the
 * view exists.
 */
package ru.galrivik.franchising

import android.content.Context
import android.content.Intent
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
import android.widget.LinearLayout
import android.app.SearchManager
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView

import ru.galrivik.franchising.adapters.catalog.NewFranchiseCatalogAdapter
import ru.galrivik.franchising.adapters.tags.CatalogTags
import ru.galrivik.franchising.adapters.tags.ResultTags
import ru.galrivik.franchising.components.BaseFragment
import ru.galrivik.franchising.models.HomeBlock
import ru.galrivik.franchising.models.ItemModel
import ru.galrivik.franchising.presenters.CatalogPresenter
import ru.galrivik.franchising.presenters.ICatalogView
import ru.galrivik.franchising.tools.API
import ru.galrivik.franchising.tools.Preloader
import ru.galrivik.franchising.tools.Tools

class NewFranchiseCatalogFragment : BaseFragment(), ICatalogView {

    private lateinit var presenter: CatalogPresenter
    private lateinit var catalogAdapter: NewFranchiseCatalogAdapter

    private lateinit var mSearchItem: MenuItem
    private lateinit var mSearch: SearchView

    /**
     * Options menu callbacks are requested at construction, so onCreateOptionsMenu runs once the
     * fragment is added to its activity.
     */
    init {
        this.setHasOptionsMenu(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is made once per fragment instance and survives view recreation; a view is
        // attached to it only while the fragment is resumed.
        this.presenter = CatalogPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        /**
         * Инфлейтер с темой MaterialComponents
         * */
        val inflaterNew = inflater.cloneInContext(ContextThemeWrapper(getActivity(), R.style.Theme_MaterialComponents_Light_NoActionBar))
        BaseFragment.TITLE = this.getString(R.string.nav_menu_catalog)
        return inflaterNew.inflate(R.layout.franchise_new_catalog_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is built around the presenter, and it must exist before any load result is
        // posted, since both setPage and CatalogResultRunnable write to it.
        this.catalogAdapter = NewFranchiseCatalogAdapter(this.presenter)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.catalogList)
        recyclerView.adapter = this.catalogAdapter

        /** Первая загрузка каталога */
        this.startThread(true, true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.issues, menu)
        val searchManager = getActivity()!!.getSystemService(Context.SEARCH_SERVICE) as SearchManager
        this.mSearchItem = menu.findItem(R.id.action_filter)
        // The action view is expanded right away so the search field shows in the toolbar without
        // a tap on an icon.
        this.mSearchItem.expandActionView()
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.END
        // The app bar is stretched to full width and aligned to the end; setPadding takes raw
        // pixels, so these gaps do not scale with screen density.
        this.activity!!.appbar.setPadding(0, 0, 36, 0)
        this.activity!!.appbar.layoutParams = layoutParams
        this.activity!!.toolbar.setPadding(16, 0, 0, 0)
        this.mSearch = this.mSearchItem.actionView as SearchView
        this.mSearch.apply {
            this.setBackgroundResource(R.drawable.drawable_shadow_8dp)
            queryHint = this@NewFranchiseCatalogFragment.getString(R.string.search_fr)
            setIconifiedByDefault(false)
            isIconified = false
            // With focus off and cleared, the field takes no typing and raises no keyboard, so a
            // tap only reaches the click listener below.
            isFocusable = false
            clearFocus()
            this.setPadding(16, 0, 0, 0)
            Tools.trimChildMargins(this)
        }
        val searchPlate = (mSearch.findViewById(R.id.search_src_text) as SearchView.SearchAutoComplete)
        searchPlate.apply {
            isFocusable = false
            // Each tap opens FranchiseResultActivity in search mode, and that screen reads these
            // three extras.
            setOnClickListener {
                startActivity(
                    Intent(this@NewFranchiseCatalogFragment.context, FranchiseResultActivity::class.java)
                        .putExtra("resType", ResultTags.BIG.type)
                        .putExtra("data", "search")
                        .putExtra("title", "Франшизы")
                )
            }
        }


    }


    override fun onResume() {
        super.onResume()
        /** Привязываем view к презентеру */
        this.presenter.attachView(this)
        /**
         * Вызов метода загрузки каталога
         * */
        this.presenter.getPage()
    }

    override fun onPause() {
        super.onPause()
        /** Отвязываем view от презентера */
        this.presenter.detachView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun setPage(data: List<ItemModel>) {
        // Hands the presenter's page to the adapter through stockData, the same call the
        // worker-thread load uses.
        this.catalogAdapter.stockData(data)
    }

    /**
     *  Хэндлер загрузки каталога
     * */
    protected inner class CatalogLoadRunnable(val handler: Handler) : Runnable {
        override fun run() {
            val itemsList = mutableListOf<ItemModel>()
            // Runs on a worker thread, with the application context, so a fragment detached in the
            // meantime does not matter here.
            var responseData = API.getFranchisesHome(MainApp.getAppContext(), false)
            if (responseData == null) {
                // A failed load is posted to the handler, which shows the error view with its retry
                // button on the main thread.
                this.handler.post(CatalogResultRunnable(responseData, itemsList))
            } else {
                // Rows keep the order the blocks come back in; a block type not listed below is
                // dropped, and each known type gets its catalog tag and its own fixed integer.
                for (homeItem in responseData) {
                    when (homeItem.type) {
                        "Sections" -> itemsList.add(ItemModel(CatalogTags.FILTERS.type, homeItem.data, 2))
                        "Categories" -> itemsList.add(ItemModel(CatalogTags.CATEGORIES.type, homeItem.data, 0))
                        "Invests" -> itemsList.add(ItemModel(CatalogTags.INVESTMENTS.type, homeItem.data, 1))
                        "Reviews" -> itemsList.add(ItemModel(CatalogTags.FEEDBACK.type, homeItem.data, 5))
                        "Showcase" -> itemsList.add(ItemModel(CatalogTags.RESULT.type, homeItem.data, 4))
                    }
                }
                // The list is built off the main thread and handed over whole, and the handler
                // runs the result on the thread that called startThread.
                this.handler.post(CatalogResultRunnable(responseData, itemsList))
            }
        }
    }
    /**
     *  Хэндлер вывода каталога
     * */
    protected inner class CatalogResultRunnable(val data: List<HomeBlock>?, val list: MutableList<ItemModel>) : Runnable {
        override fun run() {
            // Only a null response means failure; an empty list still takes the success path and
            // stocks an empty catalog.
            if (this.data == null) {
                // The view returned by showErrorIn is taken as the retry button, and each failure
                // sets a fresh listener that restarts the load.
                val btnTry = (Preloader.showErrorIn(view, MainApp.getAppContext())) as Button
                btnTry.setOnClickListener { startThread(true, false) }
            } else {
                catalogAdapter.stockData(this.list)
                Preloader.hideIn(view, MainApp.getAppContext())
            }
            // Runs after success and failure alike, once the list or the error view is in place.
            swipeRefreshComplete()
        }

    }

    protected inner class RetryClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            startThread(true, false)
        }
    }

    /**
     * Показывает прелоадер и запускает загрузку каталога в отдельном потоке
     */
    protected fun startThread(withProgressbar: Boolean, lazyload: Boolean) {
        // The preloader covers the view before the thread starts, and only CatalogResultRunnable
        // replaces it with the list or the error view.
        Preloader.showIn(view, MainApp.getAppContext())
        // A Handler made with no argument binds to the calling thread's looper; startThread is
        // called from onViewCreated and click listeners, so results run on the main thread.
        val handler = Handler()
        /** Старт загрузки каталога */
        Thread(CatalogLoadRunnable(handler)).start()
    }
}
