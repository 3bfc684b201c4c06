/*
 * Fetches the franchise home data on the view model's coroutine scope and publishes the outcome
 * through a LiveData as a success or error resource. With no internet connection nothing is
 * posted, so observers keep whatever value they last saw. Any exception thrown during the request
 * becomes a fixed connection-error message rather than reaching the caller.
 */
package ru.galrivik.franchising.franchise_module.viewmodel

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import retrofit2.Response

import ru.galrivik.franchising.MainApp
import ru.galrivik.franchising.models.FranchiseHomeResponse
import ru.galrivik.franchising.repository.AppRepository
import ru.galrivik.franchising.util.Resource
import ru.galrivik.franchising.util.Utils

class FranchiseMainViewModel(
    private val app: MainApp,
    private val repository: AppRepository
) : AndroidViewModel(app) {
    val data: MutableLiveData<Resource<FranchiseHomeResponse>> = MutableLiveData()

    fun getFranchiseHome(): Job = viewModelScope.launch {
        fetchFranchiseHome()
    }

    private suspend fun fetchFranchiseHome() {
        try {
            if (Utils.hasInternetConnection(app)) {
                val response = repository.getFranchiseHome()
                data.postValue(handleFranchiseResponse(response))
            }
        } catch (t: Throwable) {
            data.postValue(Resource.Error("Ошибка подключения"))
        }
    }

    private fun handleFranchiseResponse(response: Response<FranchiseHomeResponse>): Resource<FranchiseHomeResponse> {
        if (response.isSuccessful) {
            response.body()?.let { resultResponse ->
                return Resource.Success(resultResponse)
            }
        }
        // Reached both for an unsuccessful status and for a successful response with a null body,
        // so the response message is used in either case.
        return Resource.Error(response.message())
    }
}
