/*
 * Shows the detailed rating of one franchise, whose id, Issue and optional report url come from
 * the starting intent. Each onResume reloads the data on a background thread via
 * API.getDetailedRating and flattens it into a list of ItemModel rows. The thread then posts back
 * to bind a DetailedRatingAdapter, or to show an error view whose button retries. The buy card is
 * hidden for premium or pro users, and a RESULT_OK from either screen launched here closes this
 * one with RESULT_OK too.
 */
package ru.galrivik.franchising

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.AppCompatButton
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ru.galrivik.franchising.adapters.DetailedRatingAdapter
import ru.galrivik.franchising.components.BaseActivity
import ru.galrivik.franchising.models.InApp
import ru.galrivik.franchising.models.Issue
import ru.galrivik.franchising.models.ItemModel
import ru.galrivik.franchising.models.Rating
import ru.galrivik.franchising.models.User
import ru.galrivik.franchising.tools.API
import ru.galrivik.franchising.tools.Preloader
import ru.galrivik.franchising.tools.Tools

class FranchiseRatingActivity : BaseActivity() {
    private var issue: Issue? = null
    private var id = 0
    private var url: String? = null
    /**
     * Holds the last successfully built list and is never cleared, so a failed reload after a
     * success still shows the old rows.
     */
    var data: List<ItemModel>? = null
    var adapter: DetailedRatingAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_franchise_rating)
        initToolbar()
        initRecyclerView()

        issue = intent.getSerializableExtra("Issue") as Issue
        id = intent.getIntExtra("id", 0)
        url = intent.getStringExtra("url")
        title = getString(R.string.frRating)
        initViews()
    }

    private fun initViews() {
        findViewById<AppCompatButton>(R.id.btnBuy).setOnClickListener {
            newEvent("franchise_rating", "open_buy_premium_page", "text", "open_buy_premium_page")
            startActivityForResult(Intent(this, VipPromoActivity::class.java), 49000)
        }

        findViewById<AppCompatButton>(R.id.btnReport).setOnClickListener {
            // A non-empty url is opened externally. Otherwise the issue is retyped to REPORT and
            // sent to RequestActivity under request code 1.
            if(!url.isNullOrEmpty()) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } else {
                val intent = Intent(this, RequestActivity::class.java)
                issue!!.type = Issue.Type.REPORT
                intent.putExtra("Issue", issue)
                intent.putExtra("id", id)

                startActivityForResult(intent, 1)
            }
        }

        initRecyclerView()
    }

    private fun checkVip() {
        // Either the in-app premium flag or a pro user hides the buy card; this is rechecked on
        // every resume.
        if(InApp.getInstance(this).isPremium || User.getInstance(MainApp.getAppContext()).isPro) {
            findViewById<CardView>(R.id.buyVip).visibility = View.GONE
        } else {
            findViewById<CardView>(R.id.buyVip).visibility = View.VISIBLE
        }
    }

    fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.ratingList).layoutManager = LinearLayoutManager(
                this,
                LinearLayoutManager.VERTICAL,
                false
        )
        findViewById<RecyclerView>(R.id.ratingList).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.ratingList).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.ratingList).overScrollMode = View.OVER_SCROLL_NEVER
    }

    override fun onResume() {
        super.onResume()

        // Reloads on every resume, including the return from a screen launched here.
        startThread()

        checkVip()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.franchise_rating, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked, so an OK from VipPromoActivity (49000) or from
        // RequestActivity (1) alike passes RESULT_OK up and closes this screen.
        if(resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }

        if(item.itemId == R.id.action_info) {
            Tools.showFrRatingInfo(this)
        }

        // Returns true for every item, even one it does not handle.
        return true
    }

    fun startThread() {
        startThread(true)
    }

    private fun startThread(withProgressbar: Boolean) {
        if (withProgressbar) Preloader.showIn(findViewById(R.id.rootView), MainApp.getAppContext())

        // The Handler is created on the calling thread, which is the main thread when called from
        // onResume or from the retry button, so the posted block runs there and may touch views.
        val handler = Handler()
        Thread(Runnable {
            // The id is read from the intent again rather than from the id field; both come from
            // the same extra.
            val rating = API.getDetailedRating(this, this.intent.getIntExtra("id", 0))
            val items: MutableList<ItemModel> = ArrayList()
            if(rating != null) {
                val top = Rating()
                top.category = rating.cat
                top.title = rating.name
                top.price = rating.invest
                top.logo = rating.logo
                top.rating = rating.rating
                // Row order example: the header is at position 0. For sections A (2 values) and B
                // (1 value), A gets 1, its values 2 and 3, then a separator at 4; B gets 5, its
                // value 6, then a separator at 7, for eight rows in all.
                items += ItemModel(R.layout.top100_item, top, 0)
                var position = 1

                for (section in rating.sections) {
                    items += ItemModel(R.layout.item_detailed_rating_section, section, position++)

                    for (value in section.values) {
                        items += ItemModel(R.layout.item_detailed_rating, value, position++)
                    }

                    items += ItemModel(R.layout.item_separator, Any(), position++)
                }

                data = items
            }

            handler.post {
                // The UI update runs only when Tools.checkContext accepts this activity; otherwise
                // the loaded result is dropped.
                if (Tools.checkContext(this)) {
                    if (data == null) {
                        val btn = Preloader.showErrorIn(findViewById(R.id.rootView), MainApp.getAppContext())
                        btn.setOnClickListener { startThread() }
                    } else {
                        adapter = DetailedRatingAdapter(data!!)
                        findViewById<RecyclerView>(R.id.ratingList).adapter = adapter
                        findViewById<RecyclerView>(R.id.ratingList).adapter?.notifyDataSetChanged()

                        Preloader.hideIn(findViewById(R.id.rootView), MainApp.getAppContext())
                    }

                    // Called after either outcome, success or error view.
                    swipeRefreshComplete()
                }
            }
        }).start()
    }
}
