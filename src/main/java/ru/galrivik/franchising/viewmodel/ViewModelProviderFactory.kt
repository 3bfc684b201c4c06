/*
 * Creates the four view models it knows, giving each the same MainApp and AppRepository held by
 * the factory.
 */
package ru.galrivik.franchising.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import ru.galrivik.franchising.MainApp
import ru.galrivik.franchising.franchise_module.viewmodel.FranchiseMainViewModel
import ru.galrivik.franchising.repository.AppRepository

/**
 * Builds every catalog view model with the same app and repository.
 */
class ViewModelProviderFactory(
    private val app: MainApp,
    private val repository: AppRepository
) : ViewModelProvider.Factory {

    /**
     * The cast holds because each branch builds an instance of exactly the class it matched.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Matching compares Class objects, so only those exact classes are built. A subclass or
        // any other class throws IllegalArgumentException.
        return when (modelClass) {
            FranchiseMainViewModel::class.java -> FranchiseMainViewModel(app, repository)
            FranchiseDataViewModel::class.java -> FranchiseDataViewModel(app, repository)
            FranchiseSubCategoryViewModel::class.java -> FranchiseSubCategoryViewModel(app, repository)
            FranchiseSearchViewModel::class.java -> FranchiseSearchViewModel(app, repository)
            else -> throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
        } as T
    }
}
