/*
 * Thin suspend wrappers over RetrofitClient.api: each method forwards its arguments unchanged to
 * one API call and returns the raw Retrofit Response, so callers must check success and read the
 * body themselves. Every filter, numeric ones included, travels as a string, and every call has to
 * run inside a coroutine.
 */
package ru.galrivik.franchising.repository

import retrofit2.Response

import ru.galrivik.franchising.models.FranchiseHomeResponse
import ru.galrivik.franchising.models.FranchiseSubCategoryResponse
import ru.galrivik.franchising.network.RetrofitClient
import ru.galrivik.franchising.network.model.FranchiseFromCategory
import ru.galrivik.franchising.network.model.FranchiseFromCategorySearch

class AppRepository {

    suspend fun getFranchiseHome(): Response<FranchiseHomeResponse> {
        return RetrofitClient.api.franchiseHome()
    }

    /**
     * The twelve filters go through in the exact order the API method declares them; since all are
     * String, swapping two would still compile but send wrong values.
     */
    suspend fun getFranchiseFromCategory(
        id: String, invest_min: String, invest_max: String, prif: String, offset: String, video: String,
        reviews: String, sales: String, tms: String, finplan: String, limit: String, invest_money_max: String
    ): Response<FranchiseFromCategory> {
        return RetrofitClient.api
            .getFranchiseFromCategory(
                id,
                invest_min,
                invest_max,
                prif,
                offset,
                video,
                reviews,
                sales,
                tms,
                finplan,
                limit,
                invest_money_max
            )
    }

    suspend fun getFranchiseNew(): Response<FranchiseSubCategoryResponse> {
        return RetrofitClient.api.getFranchiseNew()
    }

    suspend fun getFranchiseSales(): Response<FranchiseSubCategoryResponse> {
        return RetrofitClient.api.getFranchiseSales()
    }

    /**
     * Free-text search, paged by offset and limit.
     */
    suspend fun getFranchiseFromCategorySearch(
        query: String,
        offset: String,
        limit: String
    ): Response<FranchiseFromCategorySearch> {
        return RetrofitClient.api.getFranchiseFromCategorySearch(query, offset, limit)
    }

    /**
     * id, prif and invest_money_max default to "0", so callers may pass only offset and limit as
     * named arguments.
     */
    suspend fun getFranchiseReview(
        id: String = "0", prif: String = "0", offset: String, limit: String, invest_money_max: String = "0"
    ): Response<FranchiseSubCategoryResponse> {
        return RetrofitClient.api.getFranchiseReview(id, prif, offset, limit, invest_money_max)
    }

}
