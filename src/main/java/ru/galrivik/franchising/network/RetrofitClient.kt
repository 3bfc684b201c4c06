/*
 * Builds one shared Retrofit instance and its APIService implementation lazily on first access to
 * api, so MainApp's context must already be available to read the base URL. Requests pass through
 * OkHttp with full body logging, and Gson converts the replies.
 */
package ru.galrivik.franchising.network

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import ru.galrivik.franchising.MainApp
import ru.galrivik.franchising.R

class RetrofitClient {
    companion object {
        private val retrofit by lazy {
            val logging = HttpLoggingInterceptor()
            logging.setLevel(HttpLoggingInterceptor.Level.BODY)

            val client = OkHttpClient.Builder().addInterceptor(logging).build()

            Retrofit.Builder()
                .baseUrl(MainApp.getAppContext().getString(R.string.api_base))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build()
        }

        val api: APIService by lazy {
            retrofit.create(APIService::class.java)
        }
    }
}
