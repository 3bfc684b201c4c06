package ru.galrivik.franchising.billingNew

import android.app.Activity
import androidx.lifecycle.LiveData
import kotlinx.coroutines.CoroutineScope

/**
 * What the screens need from billing: the VIP SKUs, their titles and prices, whether they are
 * owned or can be bought, and starting a purchase.
 */
class BillingRepository(
    private val billingDataSource: BillingDataSource,
    private val defaultScope: CoroutineScope
) {

    fun buySku(activity: Activity, sku: String) {
        billingDataSource.launchBillingFlow(activity, sku)
    }

    fun isPurchased(sku: String): LiveData<Boolean> = billingDataSource.isPurchased(sku)

    fun canPurchase(sku: String): LiveData<Boolean> = billingDataSource.canPurchase(sku)

    fun getSkuTitle(sku: String): LiveData<String> = billingDataSource.getSkuTitle(sku)

    fun getSkuPrice(sku: String): LiveData<String> = billingDataSource.getSkuPrice(sku)

    companion object {
        /**
         * The VIP products, sold as in-app products as VipPromoActivity queries them.
         */
        val INAPP_SKUS = arrayOf("ru.galrivik.franchising.vip", "ru.galrivik.franchising.vip1year")
        val SUBSCRIPTION_SKUS = arrayOf<String>()
    }
}
