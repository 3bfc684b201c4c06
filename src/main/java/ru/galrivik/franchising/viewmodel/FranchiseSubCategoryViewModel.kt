/*
 * Loads the new, sale or reviews franchise lists into one LiveData, data, which observers see go
 * to Loading and then to Success or Error. All three requests pass through fetch, which checks
 * connectivity before running the request lambda it is given. Only the reviews request carries an
 * offset, which changeOffset moves on.
 */
package ru.galrivik.franchising.viewmodel

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import retrofit2.Response

import ru.galrivik.franchising.MainApp
import ru.galrivik.franchising.models.FranchiseSubCategoryResponse
import ru.galrivik.franchising.repository.AppRepository
import ru.galrivik.franchising.util.Resource
import ru.galrivik.franchising.util.Utils

/**
 * The "new", "sale" and "reviews" lists. Only reviews are paged: changeOffset moves to the next
 * page of limit rows.
 */
class FranchiseSubCategoryViewModel(
    private val app: MainApp,
    private val repository: AppRepository
) : AndroidViewModel(app) {
    val data: MutableLiveData<Resource<FranchiseSubCategoryResponse?>> = MutableLiveData()
    /**
     * Starts at 0 and grows by limit with each changeOffset call: 0, 10, 20.
     */
    private var offset = 0
    private val limit = 10

    /**
     * type "sale" asks for the sales list, anything else for the new franchises.
     */
    fun getFranchiseNew(type: String): Job = viewModelScope.launch {
        fetch {
            // Any type other than "sale", including "new" or an empty string, requests the new
            // list.
            if (type == "sale") repository.getFranchiseSales() else repository.getFranchiseNew()
        }
    }

    fun getFranchiseReview(): Job {
        // The offset is read when the call is made. A changeOffset right after getFranchiseReview
        // therefore does not change the page that call asks for.
        val page = offset
        return viewModelScope.launch {
            fetch { repository.getFranchiseReview(offset = page.toString(), limit = limit.toString()) }
        }
    }

    fun changeOffset() {
        offset += limit
    }

    /**
     * The lambda defers the request, so when there is no connection it is never sent.
     */
    private suspend fun fetch(request: suspend () -> Response<FranchiseSubCategoryResponse>) {
        // Set, not posted, so the result posted below cannot swallow it.
        data.value = Resource.Loading()
        try {
            if (Utils.hasInternetConnection(app)) {
                data.postValue(handleResponse(request()))
            } else {
                data.postValue(Resource.Error("Нет подключения к интернету"))
            }
        } catch (t: Throwable) {
            data.postValue(Resource.Error("Ошибка подключения"))
        }
    }

    /**
     * A successful response with no body is reported as Error, carrying the HTTP reason phrase.
     */
    private fun handleResponse(response: Response<FranchiseSubCategoryResponse>): Resource<FranchiseSubCategoryResponse?> {
        if (response.isSuccessful) {
            response.body()?.let { resultResponse ->
                return Resource.Success(resultResponse)
            }
        }
        return Resource.Error(response.message())
    }
}
