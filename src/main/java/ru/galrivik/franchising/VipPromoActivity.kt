/*
 * Shows a premium promo screen with a collapsing header, a list of eight feature cards and, once
 * store prices arrive, two purchase buttons: one for the year product and one for the three-month
 * product. load() builds a billing client and connects. On success getProductDetails() fills
 * itemInfo, appends the buttons to the adapter and retries any purchase saved in preferences. A
 * tap on a button reaches onBuyClick(), which sends signed-out users to sign-in and resumes the
 * purchase in onActivityResult(), or else starts the store flow. Finished, unacknowledged
 * purchases go to verifyPurchase(), which reports them to the server; if it fails, they are saved
 * in preferences for the next retry.
 */
package ru.galrivik.franchising

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.bumptech.glide.GenericTransitionOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import org.json.JSONObject
import ru.galrivik.franchising.adapters.VipPromoAdapter
import ru.galrivik.franchising.components.BillingActivity
import ru.galrivik.franchising.models.InApp
import ru.galrivik.franchising.models.ItemModel
import ru.galrivik.franchising.models.User
import ru.galrivik.franchising.models.vip.ButtonType
import ru.galrivik.franchising.models.vip.VipFeatureButtonItem
import ru.galrivik.franchising.models.vip.VipFeatureDataItem
import ru.galrivik.franchising.models.vip.VipFeatureTitleItem
import ru.galrivik.franchising.tools.API
import ru.galrivik.franchising.tools.Tools
import ru.galrivik.franchising.ui.ButtonFont
import kotlin.math.abs

/**
 * The activity is the adapter's click target and implements the billing listeners, but the client
 * built in load() gets its own purchase lambda and its own connection listener object.
 */
class VipPromoActivity : BillingActivity(),
        VipPromoAdapter.OnClickListener,
        BillingClientStateListener,
        PurchasesUpdatedListener {

    /**
     * Distance in pixels before full collapse of the app bar at which the collapsed, light styling
     * takes over.
     */
    private var scrimTrigger: Int = Tools.dpToPx(70)
    private var mBillingClient: BillingClient? = null
    /**
     * Store product details for this screen. After the sort in getProductDetails, index 0 is the
     * three-month product and index 1 is the year product. It is filled only when the user is not
     * premium.
     */
    private var itemInfo: ArrayList<SkuDetails> = arrayListOf()
    /**
     * Preferences file "TOKEN", holding a purchase that still waits for verification under the
     * keys "packageProductId" and "token".
     */
    private lateinit var sharedPrf: SharedPreferences

    private lateinit var adapter: VipPromoAdapter
    private lateinit var scrollListener: RecyclerView.OnScrollListener //Слушатель скролла списка

    var btnYearCost: Int? = null
    var btn3mCost: Int? = null

    private var menuClose: MenuItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GA_ACTIVITY_NAME = "VipPromo"
        setContentView(R.layout.activity_vip_promo)
        initToolbar()
        initViews()
        // Starts the asynchronous billing connection. The price buttons appear only when its
        // callbacks finish.
        load()
        sharedPrf = getSharedPreferences("TOKEN", Context.MODE_PRIVATE)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.vip_promo, menu)
        menuClose = menu?.findItem(R.id.action_close)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Only a finished sign-in is handled here. Any other result is passed to the base class, and
     * only for users who already have a token.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == SignIn.SIGNIN_DONE) {
            //в ответ на действия пользователя сразу устанавливаем ожидаемый результат
            if (InApp.getInstance(this).isPremium() || User.getInstance(MainApp.getAppContext()).isPro()) {
                // After sign-in the user turns out to be premium or pro, so nothing is left to buy
                // and the screen closes with a fixed result code.
                setResult(50000)
                finish()
            } else {
                // The request codes come from onBuyClick (12 for the year button, 3 for the
                // three-month button), so the interrupted purchase starts again now that the user
                // is signed in.
                when (requestCode) {
                    12 -> this.onBuyClick(ButtonType.Button1Y)
                    3 -> this.onBuyClick(ButtonType.Button3m)
                }
            }
        } else {
            if (User.getInstance(applicationContext).getToken() != null)
                super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Both the home item and the close item go back. Returning true marks every menu event as
     * consumed.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home)
            this.onBackPressed()
        when (item.itemId) {
            R.id.action_close -> this.onBackPressed()
        }
        return true
    }

    override fun onPause() {
        super.onPause()
        // Paired with the transition in onResume, so the screen slides in from below and slides up
        // out of view.
        overridePendingTransition(R.anim.stay, R.anim.slide_out_up)
    }

    override fun onResume() {
        super.onResume()
        overridePendingTransition(R.anim.slide_in_up, R.anim.stay)
    }

    override fun initToolbar() {
        // No up arrow. The layout's own close button takes its place.
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setHomeButtonEnabled(false)
    }

    private fun initViews(){
        findViewById<AppCompatTextView>(R.id.headerTitle).text =
            if (!InApp.getInstance(this).isPremium()) getString(R.string.premium_header_title_active)
            else getString(R.string.premium_header_title)

        findViewById<ButtonFont>(R.id.btnGetVip).text = getString(R.string.premium_btn_get)
        initRecyclerView()
        findViewById<AppBarLayout>(R.id.appbarLayout).setExpanded(true, true)
        findViewById<AppBarLayout>(R.id.appbarLayout).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener{
            // Example: with a scroll range of 600 px and a scrimTrigger of 210 px, offsets of 391
            // px or more switch to the collapsed look, with dark status bar text, a plain
            // background and a short title. Smaller offsets restore the dark header.
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                val off = abs(verticalOffset)
                if (off >= appBarLayout.totalScrollRange - scrimTrigger + 1) {
                    setStatusBarTextBlack(true)
                    setStatusBarColor(ColorDrawable(ContextCompat.getColor(this@VipPromoActivity, R.color.clr_background)))
                    findViewById<CollapsingToolbarLayout>(R.id.collapseToolbar).title = getString(R.string.premium_header_title_short)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        findViewById<CollapsingToolbarLayout>(R.id.collapseToolbar).setCollapsedTitleTextColor(getColor(R.color.clr_control))
                    }
                    findViewById<RecyclerView>(R.id.featuresList).setBackgroundResource(R.color.clr_background)
                    findViewById<ImageButton>(R.id.button_close)?.setImageResource(R.drawable.ic_close)

                }

                else {
                    setStatusBarTextBlack(false)
                    // A fixed ARGB color over the expanded header, paired with light status bar
                    // text.
                    setStatusBarColor(ColorDrawable(Color.parseColor("#CC000000")))
                    findViewById<RecyclerView>(R.id.featuresList).setBackgroundResource(R.drawable.bg_vip_promo)
                    findViewById<CollapsingToolbarLayout>(R.id.collapseToolbar).title = ""
                    findViewById<ImageButton>(R.id.button_close)?.setImageResource(R.drawable.ic_close_white)
                }
            }

        })

        // Hidden at first. showScrollButton shows it only while the purchase buttons are off
        // screen for a non-premium user.
        findViewById<ButtonFont>(R.id.btnGetVip).visibility = View.GONE
        findViewById<ButtonFont>(R.id.btnGetVip).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                // Collapses the header without animation and scrolls toward the end of the list,
                // where the purchase buttons are appended.
                if (adapter.itemCount > 0
                ) {
                    findViewById<AppBarLayout>(R.id.appbarLayout).setExpanded(false, false)
                    setStatusBarTextBlack(true)
                    findViewById<RecyclerView>(R.id.featuresList)?.smoothScrollToPosition(adapter.itemCount)
                }
            }
        })

        // These texts override the title set at the top of initViews. Premium users get the active
        // title and no subtitle, and the "discharged_battery" intent extra selects the battery
        // wording.
        if (InApp.getInstance(this).isPremium()) {
            findViewById<AppCompatTextView>(R.id.headerTitle).text = getString(R.string.premium_header_title_active)
            findViewById<AppCompatTextView>(R.id.headerSubtitle).text = ""
        }
        else {
            if (intent.getBooleanExtra("discharged_battery", false)) {
                findViewById<AppCompatTextView>(R.id.headerTitle).text = getString(R.string.premium_title_battery)
                findViewById<AppCompatTextView>(R.id.headerSubtitle).text = getString(R.string.premium_subtitle_battery)
            }
            else {
                findViewById<AppCompatTextView>(R.id.headerTitle).text = getString(R.string.premium_header_title)
                findViewById<AppCompatTextView>(R.id.headerSubtitle).text = getString(R.string.premium_header_subtitle)
            }
        }

        // Loads the user's photo circle-cropped, decoded as RGB_565 to halve memory per pixel,
        // with a placeholder while it loads. This runs only when the context passes the Glide
        // validity check.
        if (Tools.isValidContextForGlide(this)) {
            Glide
                .with(this)
                .load(User.getInstance(MainApp.getAppContext()).getPhoto())
                .transition( GenericTransitionOptions.with(R.anim.fade_in) )
                .apply(
                    RequestOptions()
                        .placeholder(R.drawable.placeholder_circle)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .circleCrop())
                .into(findViewById<AppCompatImageView>(R.id.image))
        }

        findViewById<ImageButton>(R.id.button_close).setOnClickListener {
            // Goes back and then finishes, so the screen closes even when the back handling alone
            // would not end it.
            onBackPressed()
            finish()
        }
    }

    private fun initRecyclerView(){
        // The list starts with the title and the eight feature items; getProductDetails appends
        // the purchase buttons later.
        adapter = VipPromoAdapter()
        adapter.addData(initFeaturesData())
        findViewById<RecyclerView>(R.id.featuresList).adapter = adapter
        findViewById<RecyclerView>(R.id.featuresList).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.featuresList).itemAnimator = DefaultItemAnimator()
        // Item changes do not resize the RecyclerView, so it can skip a full relayout when the
        // adapter's data changes.
        findViewById<RecyclerView>(R.id.featuresList).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.featuresList).overScrollMode = View.OVER_SCROLL_NEVER
        setRecyclerViewScrollListener()
    }

    private fun load() {
        // The lambda receives purchase updates. Only OK results with a non-null list are looked
        // at, and only purchases that are PURCHASED and not yet acknowledged are handled.
        val purchasesUpdatedListener =
                BillingClient.newBuilder(this).enablePendingPurchases().setListener { billingResult, purchases ->
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                        for (purchase in purchases) {
                            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED &&
                                    !purchase.isAcknowledged) {
                                // Takes the product id from the purchase text by splitting on
                                // quotes. Example: ..."productId":"x"... splits into [...,
                                // "productId", ":", "x", ...], so the item two places after
                                // "productId" is "x".
                                val mainString = purchase.toString().split("\"")
                                val index = mainString.indexOf("productId") + 2
                                val packageProductId = mainString[index]
                                // If verification does not match a loaded product, the id and
                                // token are stored so that getProductDetails can retry them on its
                                // next successful run.
                                if (!verifyPurchase(packageProductId, purchase.purchaseToken)) {
                                    sharedPrf.edit().putString("packageProductId", packageProductId).apply()
                                    sharedPrf.edit().putString("token", purchase.purchaseToken).apply()
                                }
                            }
                        }
                    }
                }.build()
        mBillingClient = purchasesUpdatedListener
        connectToGooglePlayBilling()
    }

    private fun connectToGooglePlayBilling() {
        // Retries the connection whenever the service drops. A successful setup leads straight to
        // the product query.
        mBillingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode ==  BillingClient.BillingResponseCode.OK) {
                    getProductDetails()
                }
            }

            override fun onBillingServiceDisconnected() {
                connectToGooglePlayBilling()
            }
        })
    }

    private fun getProductDetails() {
        // Queries both products as one-time in-app items. Their sku strings are the same ones
        // matched against the results below.
        val skuList = ArrayList<String>()
        skuList.add("ru.galrivik.franchising.vip1year")
        skuList.add("ru.galrivik.franchising.vip")
        val params = SkuDetailsParams.newBuilder()
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP)
        mBillingClient?.querySkuDetailsAsync(params.build()) { billingResult, skuDetailsList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                val data = ArrayList<ItemModel>()
                val newer = InApp.getInstance(this@VipPromoActivity)
                // Premium users get no buttons, but the saved-purchase retry and the list refresh
                // below still run.
                if (!newer.isPremium()) {
                    val btn1month = VipFeatureButtonItem()
                    btn1month.btnTitle = this@VipPromoActivity.getString(R.string.premium_btn2)
                    btn1month.header = this@VipPromoActivity.getString(R.string.premium_btn2_header)
                    btn1month.comment = this@VipPromoActivity.getString(R.string.premium_btn2_comment)
                    btn1month.type = ButtonType.Button3m

                    val btnVip = VipFeatureButtonItem()
                    btnVip.btnTitle = this@VipPromoActivity.getString(R.string.premium_btn)
                    btnVip.header = this@VipPromoActivity.getString(R.string.premium_btn_header)
                    btnVip.comment = this@VipPromoActivity.getString(R.string.premium_btn_comment)
                    btnVip.type = ButtonType.Button1Y

                    // Each detail is added to itemInfo. The sort after the loop orders the two ids
                    // by sku, and the shorter "...vip" sorts before "...vip1year" because it is a
                    // prefix of it. That fixes the positions used by index elsewhere.
                    for (skuDetails in skuDetailsList) {
                        itemInfo.add(skuDetails)
                        val sku = skuDetails.sku
                        val price = skuDetails.price

                        if ("ru.galrivik.franchising.vip" == sku && !User.getInstance(this@VipPromoActivity).isPro()) {
                            btn1month.smAll = price.replace(",00", "")
                            // Monthly price over three months, rounded up to whole units. Example:
                            // 999000000 micros / 3000000 = 333.0, so the text shows 333.
                            btn1month.smMonth = String.format(this@VipPromoActivity.getString(R.string.premium_btn_sm_month_format),
                                Math.ceil(skuDetails.priceAmountMicros.toDouble() / 3000000).toInt())
                        }
                        if ("ru.galrivik.franchising.vip1year" == sku && !User.getInstance(this@VipPromoActivity).isPro()) {
                            btnVip.smAll = price.replace(",00", "")
                            // Same idea over twelve months. Example: 1000000000 micros / 12000000
                            // = 83.33, which rounds up to 84.
                            btnVip.smMonth = String.format(getString(R.string.premium_btn_sm_month_format),
                                Math.ceil(skuDetails.priceAmountMicros.toDouble() / 12000000).toInt())
                        }
                    }
                    // onBuyClick and verifyPurchase take [0] as the 3-month and [1] as the year product,
                    // whatever order the store answers in.
                    itemInfo.sortBy { it.sku }
                    if (!User.getInstance(this@VipPromoActivity).isPro()) {
                        // The year button is added before the three-month one. The third argument
                        // is data.size at that moment, so it is 0 and then 1.
                        data.add(ItemModel(R.layout.item_vip_promo_btn, btnVip, data.size))
                        data.add(ItemModel(R.layout.item_vip_promo_btn, btn1month, data.size))
                    }
                }

                //Отображение кнопок должно быть после всех ItemModel, поэтому они всегда крайние
                adapter.addData(data)
                // Clicks are hooked up only after prices load, so onBuyClick always finds itemInfo
                // at least partly filled.
                adapter.setOnClickListener(this@VipPromoActivity)

                //проверка покупки
                try {
                    // Retries a purchase saved by the listener in load(). Both keys must exist and
                    // be non-empty, and any exception is dropped.
                    var token: String?
                    var packageProductId: String?
                    if (sharedPrf.contains("token") && sharedPrf.contains("packageProductId")) {
                        token = sharedPrf.getString("token", "")!!
                        packageProductId = sharedPrf.getString("packageProductId", "")!!
                        if (packageProductId != "" && token != "") {
                            verifyPurchase(packageProductId, token)
                        }
                    }
                } catch (e: Exception) { }
                // Decides whether the floating button should show now that the list has grown.
                showScrollButton()
                findViewById<AppBarLayout>(R.id.appbarLayout).setExpanded(true, true)
                adapter.notifyDataSetChanged()
                findViewById<CollapsingToolbarLayout>(R.id.collapseToolbar).requestFocus()
            } else {
                connectToGooglePlayBilling()
            }
        }
    }

    /**
     * Matches the product id against the year entry (index 1) and then the three-month entry
     * (index 0). On a match it reports the purchase and returns true. It returns false when
     * nothing matches, or when any lookup or JSON read throws.
     */
    private fun verifyPurchase(packageProductId: String, token: String): Boolean {
        try
        {
            if (packageProductId == JSONObject(itemInfo[1].originalJson).getString("productId")
                && itemInfo.size > 1) {
                val price = JSONObject(itemInfo[1].originalJson).getString("price_amount_micros")
                val currencyCode = JSONObject(itemInfo[1].originalJson).getString("price_currency_code")
                // The server call runs on a new thread. This method returns right after starting
                // it and does not wait for the result.
                Thread(Runnable {
                    API.activatePremium(this, token, price, 12, currencyCode, packageProductId)
                }).start()
                // Clears every key in the "TOKEN" preferences file, not only the two purchase
                // keys, and then removes the shop item from the list.
                sharedPrf.edit().clear().apply()
                adapter.deleteShopItem()
                adapter.notifyDataSetChanged()
                return true
            }
            if (packageProductId == JSONObject(itemInfo[0].originalJson).getString("productId")
                && itemInfo.size > 1) {
                val price = JSONObject(itemInfo[0].originalJson).getString("price_amount_micros")
                val currencyCode = JSONObject(itemInfo[0].originalJson).getString("price_currency_code")
                Thread(Runnable {
                    // The number of months sent is 3 here and 12 in the year branch above,
                    // together with the store's micros price and currency code.
                    API.activatePremium(this, token, price, 3, currencyCode, packageProductId)
                }).start()
                sharedPrf.edit().clear().apply()
                adapter.deleteShopItem()
                adapter.notifyDataSetChanged()
                return true
            }
        }
        catch (e: Exception) { }
        return false
    }

    private fun initFeaturesData() : ArrayList<ItemModel> {
        val data = ArrayList<ItemModel>()
        // Builds the static part of the list: the title at position 0 and eight feature cards at
        // positions 1 to 8, each with its own string pair and icon.
        val title = ItemModel(R.layout.item_vip_promo_title, VipFeatureTitleItem(getString(R.string.premium_features_title)), 0)
        data.add(title)
        data.add(ItemModel(R.layout.item_vip_promo, VipFeatureDataItem(
            getString(R.string.premium_feature_1_title), getString(R.string.premium_feature_1_text), R.drawable.ic_vip_feature_1), 1))
        data.add(ItemModel(R.layout.item_vip_promo, VipFeatureDataItem(
            getString(R.string.premium_feature_2_title), getString(R.string.premium_feature_2_text), R.drawable.ic_vip_feature_2), 2))
        data.add(ItemModel(R.layout.item_vip_promo, VipFeatureDataItem(
            getString(R.string.premium_feature_3_title), getString(R.string.premium_feature_3_text), R.drawable.ic_vip_feature_3), 3))
        data.add(ItemModel(R.layout.item_vip_promo, VipFeatureDataItem(
            getString(R.string.premium_feature_4_title), getString(R.string.premium_feature_4_text), R.drawable.ic_vip_feature_4), 4))
        data.add(ItemModel(R.layout.item_vip_promo, VipFeatureDataItem(
            getString(R.string.premium_feature_5_title), getString(R.string.premium_feature_5_text), R.drawable.ic_vip_feature_5), 5))
        data.add(ItemModel(R.layout.item_vip_promo, VipFeatureDataItem(
            getString(R.string.premium_feature_6_title), getString(R.string.premium_feature_6_text), R.drawable.ic_vip_feature_6), 6))
        data.add(ItemModel(R.layout.item_vip_promo, VipFeatureDataItem(
            getString(R.string.premium_feature_7_title), getString(R.string.premium_feature_7_text), R.drawable.ic_vip_feature_7), 7))
        data.add(ItemModel(R.layout.item_vip_promo, VipFeatureDataItem(
            getString(R.string.premium_feature_8_title), getString(R.string.premium_feature_8_text), R.drawable.ic_vip_feature_8), 8))
        return data
    }

    private fun setRecyclerViewScrollListener() {
        scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The button's visibility is checked again whenever the scroll state changes,
                // including when a fling settles.
                showScrollButton(recyclerView)
            }
        }
        findViewById<RecyclerView>(R.id.featuresList).addOnScrollListener(scrollListener)
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        //Обработка покупки. Описание в методе load()
    }

    override fun onBillingServiceDisconnected() {
        Log.e("BILLING", "ERROR CONNECTION, restart")
        // Builds a new client through load() rather than restarting the existing one.
        load()
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // Setup finished on the activity's listener, so connectToGooglePlayBilling connects again
        // and sends its own setup to getProductDetails.
        connectToGooglePlayBilling()
    }

    override fun onBuyClick(type: ButtonType) {
        // Logs the attempt before anything else, so even signed-out taps are counted.
        newEvent("premium_page", "buy_premium_attempt", "text", "buy_premium_attempt")
        if (User.getInstance(MainApp.getAppContext()).getToken() == null) {
            val intent = Intent(this, SignCombined::class.java)
            intent.putExtra("attempt_buy", 1)
            // The request code tells onActivityResult which button to press again after sign-in.
            val requestcode =
                if (type == ButtonType.Button1Y) 12
                else 3
            startActivityForResult(intent, requestcode)
        }
        else if (type == ButtonType.Button1Y && itemInfo.size > 1) {
            // Both purchase branches need both products loaded. Until then a signed-in tap does
            // nothing.
            val flowParams = BillingFlowParams.newBuilder().setSkuDetails(itemInfo[1]).build()
            mBillingClient?.launchBillingFlow(this, flowParams)
        }
        else if (type == ButtonType.Button3m && itemInfo.size > 1) {
            val flowParams = BillingFlowParams.newBuilder().setSkuDetails(itemInfo[0]).build()
            mBillingClient?.launchBillingFlow(this, flowParams)
        }
    }

    override fun onErrorClick() { }

    private fun showScrollButton(recyclerView: RecyclerView) {
        // The button shows while the last visible position is more than one item before the end.
        // Example: with 10 items it shows when the last visible position is 7 (7 < 8) and hides at
        // 8, when the buttons come into view. Premium or pro users never see it.
        val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
        if ((linearLayoutManager.findLastVisibleItemPosition() < linearLayoutManager.itemCount - 2)
                && !InApp.getInstance(this).isPremium() && !User.getInstance(MainApp.getAppContext()).isPro())
            findViewById<ButtonFont>(R.id.btnGetVip).visibility = View.VISIBLE
         else findViewById<ButtonFont>(R.id.btnGetVip).visibility = View.GONE

    }

    private fun showScrollButton() {
        // Convenience overload that uses the feature list the activity owns.
        showScrollButton(findViewById<RecyclerView>(R.id.featuresList))
    }
}
