/*
 * Adds the stored app token as a Cookie header to every request made by the client it is installed
 * on.
 */
package com.torrilor.icommunity.kotlin.network

import android.content.Context
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 网络请求拦截器
 */
class RequestInterceptor(private val context: Context) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // 获取拦截器请求
        val newRequestBuilder = chain.request().newBuilder()
        val app_token = PreferenceUtils.getInstance(context)?.getStringParam("app_token")
        // Unlike HttpInterceptor, this adds the cookie on every request, with no check that a
        // token is stored.
        val app_tokenheader = String.format("token=%s", app_token)
        newRequestBuilder.addHeader("Cookie", app_tokenheader)
        return chain.proceed(newRequestBuilder.build())
    }
}
