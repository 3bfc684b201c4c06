/*
 * Declares the app's Retrofit endpoints, each a suspend GET that returns the raw Response, so
 * callers check the status code and body themselves instead of catching an exception on a non-2xx
 * reply. Paths resolve against the base URL that RetrofitClient configures when it creates the
 * implementation. Fixed keys written into a path stay in the URL, and each @Query argument is
 * appended after them.
 */
package ru.galrivik.franchising.network

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

import ru.galrivik.franchising.models.FranchiseHomeResponse
import ru.galrivik.franchising.models.FranchiseSubCategoryResponse
import ru.galrivik.franchising.network.model.FranchiseFromCategory
import ru.galrivik.franchising.network.model.FranchiseFromCategorySearch

interface APIService {

    /**
     * Every filter is a String, so the caller must format numeric ranges and flags; offset and
     * limit choose the page returned.
     */
    @GET("new-cat/?json")
    suspend fun getFranchiseFromCategory(
        @Query("id") id: String,
        @Query("invest_min") invest_min: String,
        @Query("invest_max") invest_max: String,
        @Query("prif") prif: String,
        @Query("offset") offset: String,
        @Query("video") video: String,
        @Query("reviews") reviews: String,
        @Query("sales") sales: String,
        @Query("tms") tms: String,
        @Query("finplan") finplan: String,
        @Query("limit") limit: String,
        @Query("invest_money_max") invest_money_max: String
    ): Response<FranchiseFromCategory>

    /**
     * Sends only the search text plus the same paging pair as the category call.
     */
    @GET("search/?json")
    suspend fun getFranchiseFromCategorySearch(
        @Query("query") query: String,
        @Query("offset") offset: String,
        @Query("limit") limit: String,
    ): Response<FranchiseFromCategorySearch>


    @GET("index?new_cats=1&json")
    suspend fun franchiseHome(): Response<FranchiseHomeResponse>

    @GET("getnewfranchises?json")
    suspend fun getFranchiseNew(): Response<FranchiseSubCategoryResponse>

    @GET("reviews?json")
    suspend fun getFranchiseReview(
        @Query("id") id: String,
        @Query("prif") prif: String,
        @Query("offset") offset: String,
        @Query("limit") limit: String,
        @Query("invest_money_max") invest_money_max: String,
    ): Response<FranchiseSubCategoryResponse>

    @GET("sales?json")
    suspend fun getFranchiseSales(): Response<FranchiseSubCategoryResponse>

    @GET("sales?json")
    suspend fun getFranchiseSale()
}
