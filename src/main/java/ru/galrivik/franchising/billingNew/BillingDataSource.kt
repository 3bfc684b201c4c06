package ru.galrivik.franchising.billingNew

import android.app.Activity
import android.app.Application
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The app's one connection to Google Play Billing. It keeps, per SKU, the store details and
 * whether the user owns it. A SKU counts as purchased only when the store reports a completed
 * purchase of it; until the client connects (and when it never can, e.g. with no store on the
 * device) every SKU stays not purchased and cannot be bought.
 */
class BillingDataSource private constructor(
    application: Application,
    private val defaultScope: CoroutineScope,
    inappSkus: Array<String>?,
    subsSkus: Array<String>?,
    autoConsumeSkus: Array<String>?
) : PurchasesUpdatedListener, BillingClientStateListener {

    private val inappSkus = inappSkus?.toList() ?: emptyList()
    private val subsSkus = subsSkus?.toList() ?: emptyList()
    private val autoConsumeSkus = autoConsumeSkus?.toSet() ?: emptySet()

    private val skuDetails = HashMap<String, MutableLiveData<SkuDetails?>>()
    private val purchased = HashMap<String, MutableLiveData<Boolean>>()

    private var reconnectDelay = RECONNECT_DELAY_START

    private val billingClient: BillingClient = BillingClient.newBuilder(application)
        .setListener(this)
        .enablePendingPurchases()
        .build()

    init {
        for (sku in this.inappSkus + this.subsSkus) {
            detailsOf(sku)
            purchasedOf(sku)
        }
        billingClient.startConnection(this)
    }

    @Synchronized
    private fun detailsOf(sku: String): MutableLiveData<SkuDetails?> =
        skuDetails.getOrPut(sku) { MutableLiveData<SkuDetails?>(null) }

    @Synchronized
    private fun purchasedOf(sku: String): MutableLiveData<Boolean> =
        purchased.getOrPut(sku) { MutableLiveData(false) }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        Log.d(TAG, "onBillingSetupFinished: " + billingResult.responseCode + " " + billingResult.debugMessage)
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            reconnectDelay = RECONNECT_DELAY_START
            querySkuDetails(BillingClient.SkuType.INAPP, inappSkus)
            querySkuDetails(BillingClient.SkuType.SUBS, subsSkus)
            refreshPurchases()
        }
    }

    /**
     * The connection was lost: try again later, waiting twice as long each time (up to 15 min).
     */
    override fun onBillingServiceDisconnected() {
        defaultScope.launch {
            delay(reconnectDelay)
            reconnectDelay = (reconnectDelay * 2).coerceAtMost(RECONNECT_DELAY_MAX)
            billingClient.startConnection(this@BillingDataSource)
        }
    }

    private fun querySkuDetails(type: String, skus: List<String>) {
        if (skus.isEmpty()) return
        val params = SkuDetailsParams.newBuilder().setSkusList(skus).setType(type).build()
        billingClient.querySkuDetailsAsync(params) { billingResult, detailsList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                detailsList?.forEach { detailsOf(it.sku).postValue(it) }
            } else {
                Log.e(TAG, "querySkuDetails: " + billingResult.debugMessage)
            }
        }
    }

    /**
     * Asks the store again which SKUs the user owns.
     */
    fun refreshPurchases() {
        if (!billingClient.isReady) return
        queryPurchases(BillingClient.SkuType.INAPP, inappSkus)
        queryPurchases(BillingClient.SkuType.SUBS, subsSkus)
    }

    private fun queryPurchases(type: String, skus: List<String>) {
        if (skus.isEmpty()) return
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(type).build()) { billingResult, purchases ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                processPurchases(purchases, skus)
            } else {
                Log.e(TAG, "queryPurchases: " + billingResult.debugMessage)
            }
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            processPurchases(purchases, emptyList())
        } else {
            Log.d(TAG, "onPurchasesUpdated: " + billingResult.responseCode + " " + billingResult.debugMessage)
        }
    }

    /**
     * Marks the SKUs of completed purchases as purchased (acknowledging them, or consuming the
     * auto-consumed ones, which then stay not purchased) and every SKU of skusToReset that no
     * completed purchase names as not purchased. Pending purchases change nothing.
     */
    private fun processPurchases(purchases: List<Purchase>, skusToReset: List<String>) {
        val owned = HashSet<String>()
        for (purchase in purchases) {
            if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) continue
            val consume = purchase.skus.any { it in autoConsumeSkus }
            if (consume) {
                billingClient.consumeAsync(
                    ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                ) { result, _ ->
                    if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                        Log.e(TAG, "consume: " + result.debugMessage)
                    }
                }
                continue
            }
            owned.addAll(purchase.skus)
            purchase.skus.forEach { purchasedOf(it).postValue(true) }
            if (!purchase.isAcknowledged) {
                billingClient.acknowledgePurchase(
                    AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                ) { result ->
                    if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                        Log.e(TAG, "acknowledge: " + result.debugMessage)
                    }
                }
            }
        }
        skusToReset.filter { it !in owned }.forEach { purchasedOf(it).postValue(false) }
    }

    /**
     * Opens the store's purchase screen for sku. False when the store is not connected or the
     * SKU's details have not been loaded, so nothing can be bought.
     */
    fun launchBillingFlow(activity: Activity, sku: String): Boolean {
        val details = detailsOf(sku).value
        if (!billingClient.isReady || details == null) {
            Log.e(TAG, "launchBillingFlow: $sku is not available")
            return false
        }
        val params = BillingFlowParams.newBuilder().setSkuDetails(details).build()
        return billingClient.launchBillingFlow(activity, params).responseCode == BillingClient.BillingResponseCode.OK
    }

    fun isPurchased(sku: String): LiveData<Boolean> = purchasedOf(sku)

    /**
     * True once the SKU's details are loaded and the user does not own it yet.
     */
    fun canPurchase(sku: String): LiveData<Boolean> {
        val details = detailsOf(sku)
        val isPurchased = purchasedOf(sku)
        val result = MediatorLiveData<Boolean>()
        val update = { _: Any? -> result.value = details.value != null && isPurchased.value == false }
        result.addSource(details, update)
        result.addSource(isPurchased, update)
        return result
    }

    fun getSkuTitle(sku: String): LiveData<String> = detailField(sku) { it.title }

    fun getSkuPrice(sku: String): LiveData<String> = detailField(sku) { it.price }

    /**
     * Emits field of the SKU's details once they are loaded; nothing before.
     */
    private fun detailField(sku: String, field: (SkuDetails) -> String): LiveData<String> {
        val result = MediatorLiveData<String>()
        result.addSource(detailsOf(sku)) { details -> if (details != null) result.value = field(details) }
        return result
    }

    companion object {
        private const val TAG = "BillingDataSource"
        private const val RECONNECT_DELAY_START = 1000L
        private const val RECONNECT_DELAY_MAX = 15L * 60L * 1000L

        @Volatile
        private var instance: BillingDataSource? = null

        /**
         * The single data source; the arguments of the first call create it, later calls get the
         * same one.
         */
        @JvmStatic
        fun getInstance(
            application: Application,
            defaultScope: CoroutineScope,
            knownInappSkus: Array<String>?,
            knownSubscriptionSkus: Array<String>?,
            autoConsumeSkus: Array<String>?
        ): BillingDataSource = instance ?: synchronized(this) {
            instance ?: BillingDataSource(
                application,
                defaultScope,
                knownInappSkus,
                knownSubscriptionSkus,
                autoConsumeSkus
            ).also { instance = it }
        }
    }
}
