/*
 * Rewrites each outgoing request. It adds the constructor headers, picks a base URL from stored
 * preferences, adds the token cookie to ordinary calls and swaps the URL prefix when the target
 * differs. A url_name header selects another host. Preferences are read on every request, so a
 * changed cloud_ip or token applies to the next call.
 */
package com.torrilor.icommunity.kotlin.network

import android.content.Context
import android.text.TextUtils
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 改变retrofit BaseUrl
 */
class HttpInterceptor(private val mContext: Context, private val mHeaders: Map<String, String>?,
                      private val mOriginalBaseUrl: String) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val newRequestBuilder = chain.request().newBuilder()
        // A null or empty map adds nothing, and entries whose value is null are skipped.
        if (mHeaders != null && mHeaders.isNotEmpty()) {
            for (headerName in mHeaders.keys) {
                val value = mHeaders[headerName]
                if (value != null) {
                    newRequestBuilder.addHeader(headerName, value)
                }
            }
        }
        val app_token = PreferenceUtils.getInstance(mContext)?.getStringParam("app_token")
        val access_server = PreferenceUtils.getInstance(mContext)?.getStringParam("cloud_ip")
        val apiHost: String
        // A missing or empty cloud_ip falls back to the built-in host.
        if (access_server != null && access_server.isNotEmpty()) {
            apiHost = PreferenceUtils.getInstance(mContext)?.getStringParam("cloud_ip").toString()
        } else {
            apiHost = "service.example"
        }
        var baseUrl = String.format("https://%s/api/", apiHost)

        val header_baseUrls = chain.request().headers("url_name")
        if (header_baseUrls.isNotEmpty()) {
            val header_baseUrl: String
            // Only the first url_name value counts, and the header is removed before sending. Any
            // named request, even one with an unmatched name, gets no token cookie.
            newRequestBuilder.removeHeader("url_name")
            header_baseUrl = header_baseUrls[0]
            when (header_baseUrl) {
                "checkUpgrade" -> baseUrl = String.format("http://%s/", PreferenceUtils.getInstance(mContext)!!.getStringParam("upgarde_server"))
                "smartConfig" -> baseUrl = String.format("http://%s/api/", PreferenceUtils.getInstance(mContext)?.getStringParam("smart_config_host"))
                "avlink" -> baseUrl = String.format("http://%s/api/", PreferenceUtils.getInstance(mContext)!!.getStringParam("local_host"))
            }
        } else if (!TextUtils.isEmpty(app_token)) {
            val app_tokenheader = String.format("token=%s", app_token)
            newRequestBuilder.addHeader("Cookie", app_tokenheader)
        }
        if (baseUrl != mOriginalBaseUrl) {
            val oldHttpUrlString = chain.request().url.toString()
            val realUrl = oldHttpUrlString.substring(mOriginalBaseUrl.length, oldHttpUrlString.length)
            newRequestBuilder.url(baseUrl + realUrl)
        }
        return chain.proceed(newRequestBuilder.build())
    }
}
