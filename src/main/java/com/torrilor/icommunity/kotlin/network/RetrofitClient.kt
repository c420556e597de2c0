/*
 * Builds one shared Retrofit API service and a separate plain OkHttp client, both held in a
 * companion singleton. initRetrofit must run first; until then api() and picDownloader return
 * null. A second call replaces both with new instances. The interceptors keep the given context so
 * they can read preferences.
 */
package com.torrilor.icommunity.kotlin.network

import android.content.Context
import com.torrilor.icommunity.kotlin.network.api.ApiService
import com.torrilor.icommunity.kotlin.network.api.ApiServiceWrapper
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.HashMap
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitClient private constructor(context: Context) {
    private val mApiService: ApiService
    private val mPicDownloader: OkHttpClient

    init {
        val builder = OkHttpClient.Builder()
        val map = HashMap<String, String>()
        map["Content-type"] = "application/json"
        val httpLoggingInterceptor = HttpLoggingInterceptor()
        // keep the session token out of the request log
        httpLoggingInterceptor.redactHeader("Cookie")
        val path = File(context.cacheDir.absolutePath, "http_cache")
        // The cache holds 5 * 1024 * 1024 = 5242880 bytes under the app cache directory.
        // HttpInterceptor gets the same base URL as Retrofit below, and its prefix rewrite depends
        // on that.
        val client = builder.cache(Cache(path, (5 * 1024 * 1024).toLong()))
                .addInterceptor(HttpInterceptor(context, map, "https://service.example/api/"))
                .addNetworkInterceptor(NetworkInterceptor(context))
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        // Added after HttpInterceptor, so the log shows the rewritten URL. The pool keeps at most
        // 3 idle connections, each for up to 1 minute.
        val build = client.addInterceptor(httpLoggingInterceptor)
                .connectionPool(ConnectionPool(3, 1L, TimeUnit.MINUTES)).build()
        val retrofit = Retrofit.Builder().client(build)
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://service.example/api/")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()

        mApiService = ApiServiceWrapper(retrofit.create(ApiService::class.java), Schedulers.io())
        // This client has only RequestInterceptor: no cache, logging, URL rewriting or 20-second
        // timeouts, so OkHttp defaults apply.
        mPicDownloader = OkHttpClient().newBuilder()
                .addInterceptor(RequestInterceptor(context))
                .build()
    }

    companion object {

        private var sInstance: RetrofitClient? = null

        fun initRetrofit(context: Context) {
            sInstance = RetrofitClient(context)
        }

        fun api(): ApiService? {
            return if (sInstance != null) sInstance!!.mApiService else null
        }

        val picDownloader: OkHttpClient?
            get() = if (sInstance != null) sInstance!!.mPicDownloader else null
    }

}
