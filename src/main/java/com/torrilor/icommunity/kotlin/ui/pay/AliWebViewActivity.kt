/*
 * Shows a payment page in a WebView, loading the URL passed in the "content" intent extra. If the
 * main page fails to load, the page is hidden behind an error view. MyWebViewClient watches each
 * navigation: links in the payment app's scheme go to the system as ACTION_VIEW intents, and
 * either of two fixed gateway result URLs closes the screen through exit(). SSL errors cancel the
 * load, and onDestroy stops and releases the WebView.
 */
package com.torrilor.icommunity.kotlin.ui.pay

import android.content.Intent
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityAlipayWebviewBinding
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar

/**
 *@description 缴费界面
 */
class AliWebViewActivity : BaseActivity() {

    private var mViewBinding: ActivityAlipayWebviewBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityAlipayWebviewBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)

        val toolbar = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(toolbar)
        toolbar.setMyCenterTitle(getString(R.string.home_pay))

        initView()

    }

    private fun initView() {
        // Though named json, the value is used as the page URL, and the !! in loadUrl below
        // requires the extra to be set.
        val json = intent.getStringExtra("content")
        val webView = mViewBinding?.webView
        webView?.apply {
            val settings = webView.settings

            // Pages are always fetched fresh rather than from cache, and file access stays off
            // while JavaScript and DOM storage remain on for the page's own scripts.
            settings?.apply {
                cacheMode = WebSettings.LOAD_NO_CACHE
                useWideViewPort = true  //设置此属性，可任意比例缩放。大视图模式
                loadWithOverviewMode = true //设置WebView是否使用预览模式加载界面。
                domStorageEnabled = true //设置可以使用localStorage
                defaultTextEncodingName = "UTF-8" //设置编码格式
                allowContentAccess = true // 是否可访问Content Provider的资源，默认值 true
                allowFileAccess = false    // 是否可访问本地文件，默认值 true
                allowFileAccessFromFileURLs = false //是否允许通过file url加载的Javascript读取其他的本地文件,Android 4.1前默认允许，4.1+默认禁止
                allowUniversalAccessFromFileURLs = false //是否允许通过file url加载的Javascript可以访问其他的源,包括其他的文件和http,https等其他的源
                javaScriptEnabled = true
                textZoom = 100 // 字体缩放
            }

            // Set before loadUrl so the very first navigation already passes through the overrides
            // below.
            webViewClient = MyWebViewClient()

            loadUrl(json!!)
        }

    }


    inner class MyWebViewClient : WebViewClient() {

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            // A null request turns into the string "null", which matches none of the checks and
            // falls through to the default handling.
            val url = request?.url.toString()
            try {
                // Handing the app link to an ACTION_VIEW intent and returning true keeps the
                // WebView from loading a scheme it cannot render. If no activity accepts the
                // intent, startActivity throws and the catch returns false.
                if (url.startsWith("alipays://platformapi/startapp?")) {
                    startActivity(Intent().also {
                        it.action = Intent.ACTION_VIEW
                        it.data = request?.url
                    })
                    return true
                } else if ("https://platform.mhxxkj.com/paygateway/alipay/toAlipay?mihuaOrderStatus=1" == url) {
                    exit()
                    return true
                } else if ("https://platform.mhxxkj.com/paygateway/alipay/toAlipay?mihuaOrderStatus=0" == url) {
                    exit()
                    return true
                }
            } catch (e: Exception) {
                return false
            }
            return super.shouldOverrideUrlLoading(view, request)
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            // On a main-frame load error, about:blank is loaded so that onPageFinished shows the
            // error view in place of the page.
            if (request?.isForMainFrame == true) mViewBinding?.webView?.loadUrl("about:blank")
        }

        /**
         * Any finished page other than about:blank swaps the error view back out, so a later
         * successful load restores the WebView.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            if (url == "about:blank") {
                mViewBinding?.webView?.visibility = View.GONE
                mViewBinding?.networkErrorView?.visibility = View.VISIBLE
            } else {
                mViewBinding?.webView?.visibility = View.VISIBLE
                mViewBinding?.networkErrorView?.visibility = View.GONE
            }
        }

        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError?
        ) {
            // Cancelling aborts the request on any certificate error instead of proceeding with
            // it.
            handler?.cancel()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Loading is stopped and history cleared before destroy(), which comes last because the
        // WebView cannot be used after it.
        mViewBinding?.webView?.apply {
            stopLoading()// 停止加载WebView
            clearHistory()
            // 释放资源
            removeAllViews()
            destroy()
        }
    }

}
