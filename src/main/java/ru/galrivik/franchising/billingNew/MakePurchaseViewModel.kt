package ru.galrivik.franchising.billingNew

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Buying the VIP SKUs: their title and price, whether they are owned or can be bought, and the
 * purchase itself.
 */
class MakePurchaseViewModel(private val repository: BillingRepository) : ViewModel() {

    /**
     * Title and price of one SKU; each emits once the store has sent the SKU's details.
     */
    class SkuInfo(sku: String, repository: BillingRepository) {
        val title: LiveData<String> = repository.getSkuTitle(sku)
        val price: LiveData<String> = repository.getSkuPrice(sku)
    }

    fun getSkuDetails(sku: String): SkuInfo = SkuInfo(sku, repository)

    fun canBuySku(sku: String): LiveData<Boolean> = repository.canPurchase(sku)

    fun isPurchased(sku: String): LiveData<Boolean> = repository.isPurchased(sku)

    fun buySku(activity: Activity, sku: String) {
        repository.buySku(activity, sku)
    }

    class MakePurchaseViewModelFactory(private val repository: BillingRepository) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(MakePurchaseViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return MakePurchaseViewModel(repository) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
