package com.torrilor.icommunity.kotlin.network

import android.content.Context
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Network interceptor of the API client: lets the client's http_cache keep GET replies, but
 * only as a copy to revalidate (max-age=0), so a screen never shows a stale reply.
 */
class NetworkInterceptor(private val mContext: Context) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        if (request.method != "GET") return response
        return response.newBuilder()
            .removeHeader("Pragma")
            .header("Cache-Control", "public, max-age=0")
            .build()
    }
}
