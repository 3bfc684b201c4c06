/*
 * Provides a base activity that connects billing view models to its subclasses and gives them
 * helpers for buying and showing products. onCreate builds both view models from the application's
 * repository through factories, so the other methods depend on onCreate having run first. skuTitle
 * merges a product's title with its purchase state into one LiveData through
 * combineTitleSkuAndIsPurchasedData, which turns a purchased subscription title into a link to its
 * Play Store management page. makePurchase and buyPremium pass a product id on to the purchase
 * view model.
 */
package ru.galrivik.franchising.components

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.URLSpan
import android.util.Log
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import java.util.ConcurrentModificationException
import ru.galrivik.franchising.MainApp
import ru.galrivik.franchising.VipPromoActivity
import ru.galrivik.franchising.billingNew.BillingDataSource
import ru.galrivik.franchising.billingNew.MainActivityViewModel
import ru.galrivik.franchising.billingNew.MakePurchaseViewModel


abstract class BillingActivity : BaseActivity() {


    private var binding: VipPromoActivity? = null
    private var activity: Activity? = null
    /**
     * Set only in onCreate; reading it or mainActivityViewModel earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var makePurchaseViewModel: MakePurchaseViewModel
    private lateinit var mainActivityViewModel: MainActivityViewModel
    private var billingDataSource: BillingDataSource? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
        } catch (e: ConcurrentModificationException) {
            Log.e("billing", "ConcurrentModificationException")
        }

        GA_ACTIVITY_NAME = "BillingActivity"
        activity = this
        // Both factories take the repository from MainApp, so the application object must be a
        // MainApp or the cast throws ClassCastException.
        val mainActivityViewModelFactory =
            MainActivityViewModel.MainActivityViewModelFactory((application as MainApp).repository)
        val makePurchaseViewModelFactory =
            MakePurchaseViewModel.MakePurchaseViewModelFactory((application as MainApp).repository)
        // A ViewModelProvider scoped to this activity keeps returning the same instance across
        // configuration changes, so the factory is used only when no instance exists yet.
        makePurchaseViewModel = ViewModelProvider(
            this,
            makePurchaseViewModelFactory
        )[MakePurchaseViewModel::class.java]
        mainActivityViewModel = ViewModelProvider(
            this,
            mainActivityViewModelFactory
        )[MainActivityViewModel::class.java]

    }

    fun makePurchase(sku: String) {
        makePurchaseViewModel.buySku(this, sku)
    }




    fun canBuySku(sku: String?): LiveData<Boolean> {
        // A null sku throws NullPointerException here instead of reaching the view model.
        return makePurchaseViewModel.canBuySku(sku!!)
    }

    /**
     * Both mediator sources call this, and it reads the current value of each LiveData, so the
     * result is the same whichever source changed.
     */
    fun combineTitleSkuAndIsPurchasedData(
        result: MediatorLiveData<CharSequence>,
        skuTitleLiveData: LiveData<String>,
        isPurchasedLiveData: LiveData<Boolean>,
        sku: String
    ) {
        val title = skuTitleLiveData.value
        val isPurchased = isPurchasedLiveData.value
        // Until both sources have emitted, result is left without a value, so observers never get
        // a title with an unknown purchase state.
        if (title == null || isPurchased == null) {
            return
        }
        // Purchased subscriptions link to their management page in Play Store
        if (isPurchased && (sku == "ru.galrivik.franchising.vip1year" || sku == "ru.galrivik.franchising.vip")) {
            val ss = SpannableString(title)
            // For sku "ru.galrivik.franchising.vip" this gives
            // "...subscriptions?sku=ru.galrivik.franchising.vip&package=" followed by this app's
            // package name.
            val url = java.lang.String.format(
                PLAY_STORE_SUBSCRIPTION_DEEPLINK_URL,
                sku,
                packageName
            )
            // The span covers the whole title, from 0 to its length, so all of the text opens the
            // link.
            ss.setSpan(URLSpan(url), 0, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            result.value = ss
        } else {
            // Products that are not purchased, or are not one of the two subscription ids, get a
            // plain title with no link.
            result.value = SpannableString(title)
        }
    }

    fun skuPrice(sku: String): LiveData<String> = makePurchaseViewModel.getSkuDetails(sku).price

    fun skuTitle(sku: String): LiveData<CharSequence> {
        val skuDetails = makePurchaseViewModel!!.getSkuDetails(sku)
        Log.d(TAG, "skuTitle: " + skuDetails.price)
        val skuTitleLiveData = skuDetails.title
        val isPurchased = makePurchaseViewModel!!.isPurchased(sku)
        // The mediator only emits while it has an active observer, because addSource subscribes to
        // a source only while the mediator itself is active.
        val result = MediatorLiveData<CharSequence>()
        result.addSource(
            skuTitleLiveData,
            object : Observer<String?> {
                override fun onChanged(s: String?) {
                    combineTitleSkuAndIsPurchasedData(
                        result,
                        skuTitleLiveData,
                        isPurchased,
                        sku
                    )
                }
            })
        result.addSource(
            isPurchased,
            object : Observer<Boolean?> {
                override fun onChanged(aBoolean: Boolean?) {
                    combineTitleSkuAndIsPurchasedData(
                        result,
                        skuTitleLiveData,
                        isPurchased,
                        sku
                    )
                }
            })
        return result
    }

    fun buyPremium(string: String?) {
        // Delegates with no view, because the two-argument form never reads its view.
        buyPremium(null,string)
    }

fun buyPremium(view: View?,  sku: String?) {

        Log.d(TAG, "Launching purchase flow for infinite gas subscription.")
        // A null sku does nothing, so no purchase flow starts.
        sku?.let { makePurchase(it) }
    }

    private fun attemptActivatePurchases() {
    }

    fun updatePurchases() {
    }

    fun verifyDeveloperPayload(): Boolean {
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        /**
         * Log tag used by this class's debug output.
         */
        const val TAG = "billing"
        const val PLAY_STORE_SUBSCRIPTION_DEEPLINK_URL =
            "https://play.google.com/store/account/subscriptions?sku=%s&package=%s"
    }
}
