/*
 * Runs a franchise keyword search and publishes its state in franchiseData: Loading first, then
 * either Success with the response body or Error.
 */
package ru.galrivik.franchising.viewmodel

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import retrofit2.Response

import ru.galrivik.franchising.MainApp
import ru.galrivik.franchising.network.model.FranchiseFromCategorySearch
import ru.galrivik.franchising.repository.AppRepository
import ru.galrivik.franchising.util.Resource
import ru.galrivik.franchising.util.Utils

/**
 * Keyword search; an empty query lists all franchises. Each call asks for the first page.
 */
class FranchiseSearchViewModel(
    private val app: MainApp,
    private val repository: AppRepository
) : AndroidViewModel(app) {
    val franchiseData: MutableLiveData<Resource<FranchiseFromCategorySearch>> = MutableLiveData()
    private val limit = 10

    /**
     * Every call requests offset "0" with the limit of 10, so it only ever asks for the first page
     * of results.
     */
    fun getFranchise(query: String): Job = viewModelScope.launch {
        // Set, not posted, so the result posted below cannot swallow it.
        franchiseData.value = Resource.Loading()
        // Any exception from the connectivity check or the request is turned into the connection
        // error instead of reaching the caller.
        try {
            if (Utils.hasInternetConnection(app)) {
                val response = repository.getFranchiseFromCategorySearch(query, "0", limit.toString())
                franchiseData.postValue(handleSearchResponse(response))
            } else {
                franchiseData.postValue(Resource.Error("Нет подключения к интернету"))
            }
        } catch (t: Throwable) {
            franchiseData.postValue(Resource.Error("Ошибка подключения"))
        }
    }

    /**
     * A successful response with a null body still becomes Error, carrying the HTTP reason phrase
     * from response.message().
     */
    private fun handleSearchResponse(response: Response<FranchiseFromCategorySearch>): Resource<FranchiseFromCategorySearch> {
        if (response.isSuccessful) {
            response.body()?.let { resultResponse ->
                return Resource.Success(resultResponse)
            }
        }
        return Resource.Error(response.message())
    }
}
