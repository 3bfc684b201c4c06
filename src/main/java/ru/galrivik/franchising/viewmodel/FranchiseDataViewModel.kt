package ru.galrivik.franchising.viewmodel

import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import retrofit2.Response

import ru.galrivik.franchising.MainApp
import ru.galrivik.franchising.network.model.FranchiseFromCategory
import ru.galrivik.franchising.repository.AppRepository
import ru.galrivik.franchising.util.Resource
import ru.galrivik.franchising.util.Utils

/**
 * Pages of franchises from a category or an invest range, with the filter switches. getFranchise
 * starts from the given offset; updateFranchise asks for the page at the current offset, which
 * changeOffset moves on.
 */
class FranchiseDataViewModel(
    private val app: MainApp,
    private val repository: AppRepository
) : AndroidViewModel(app) {
    val franchiseData: MutableLiveData<Resource<FranchiseFromCategory?>> = MutableLiveData()
    val offset: MutableLiveData<Int> = MutableLiveData(0)
    private val limit = 10

    fun getFranchise(
        startOffset: Int = 0,
        data: String?,
        investMin: String,
        investMax: String,
        serviceStr: String?,
        investMoneyMax: Int = 0,
        videoStr: Boolean,
        reviewsStr: Boolean,
        discountStr: Boolean,
        tradeMarkStr: Boolean,
        finPlanStr: Boolean,
        context: Context
    ): Job {
        offset.value = startOffset
        return updateFranchise(
            data, investMin, investMax, serviceStr, investMoneyMax,
            videoStr, reviewsStr, discountStr, tradeMarkStr, finPlanStr, context
        )
    }

    fun updateFranchise(
        data: String?,
        investMin: String,
        investMax: String,
        serviceStr: String?,
        investMoneyMax: Int = 0,
        videoStr: Boolean,
        reviewsStr: Boolean,
        discountStr: Boolean,
        tradeMarkStr: Boolean,
        finPlanStr: Boolean,
        context: Context
    ): Job {
        val page = offset.value ?: 0
        // Posted, not run at once: paging starts inside a RecyclerView layout (a row attaching), and
        // a reply that comes before the request suspends would reach the adapter in that layout.
        return viewModelScope.launch(Dispatchers.Main) {
            fetchFranchise(
                data ?: "0", investMin, investMax, serviceStr ?: "0", page.toString(),
                flag(videoStr, "video"), flag(reviewsStr, "reviews"), flag(discountStr, "sales"),
                flag(tradeMarkStr, "tms"), flag(finPlanStr, "finplan"), investMoneyMax.toString()
            )
        }
    }

    fun changeOffset(change: Int) {
        offset.value = (offset.value ?: 0) + change
    }

    /**
     * A switched-on filter is sent under its own name, an off one as "0".
     */
    private fun flag(on: Boolean, name: String): String = if (on) name else "0"

    private suspend fun fetchFranchise(
        id: String, investMin: String, investMax: String, prif: String, offset: String, video: String,
        reviews: String, sales: String, tms: String, finplan: String, investMoneyMax: String
    ) {
        // Set, not posted, so the result posted below cannot swallow it.
        franchiseData.value = Resource.Loading()
        try {
            if (Utils.hasInternetConnection(app)) {
                val response = repository.getFranchiseFromCategory(
                    id, investMin, investMax, prif, offset, video, reviews, sales, tms, finplan,
                    limit.toString(), investMoneyMax
                )
                // Set on the main thread, where the request resumes: two pages asked for at once
                // (the last two rows attach together) would be merged into the last by postValue.
                franchiseData.value = handleFranchiseResponse(response)
            } else {
                franchiseData.postValue(Resource.Error("Нет подключения к интернету"))
            }
        } catch (t: Throwable) {
            franchiseData.postValue(Resource.Error("Ошибка подключения"))
        }
    }

    private fun handleFranchiseResponse(response: Response<FranchiseFromCategory>): Resource<FranchiseFromCategory?> {
        if (response.isSuccessful) {
            response.body()?.let { resultResponse ->
                return Resource.Success(resultResponse)
            }
        }
        return Resource.Error(response.message())
    }
}
