/*
 * Builds the billing view model through a ViewModelProvider factory that passes the same
 * repository to every instance it creates.
 */
package ru.galrivik.franchising.billingNew

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Billing state for a screen; holds the repository.
 */
class MainActivityViewModel(private val repository: BillingRepository) : ViewModel() {

    class MainActivityViewModelFactory(private val repository: BillingRepository) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // isAssignableFrom also lets a request for a supertype such as ViewModel through; any
            // other class throws.
            if (modelClass.isAssignableFrom(MainActivityViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return MainActivityViewModel(repository) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
