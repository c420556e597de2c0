/*
 * Shows one portal page in a WebView. initView sets the chrome and web clients, writes token,
 * language and userId cookies for the portal host, then builds mUrl from cloud_ip, page and
 * url_data and loads it. A main-frame error makes PortalWebViewClient load about:blank, and when
 * that page finishes the network error view appears; refresh and retry reload mUrl. Back walks the
 * history past those blank pages using backSteps, and onDestroy tears the WebView down.
 */
package com.torrilor.icommunity.kotlin

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityWebviewBinding
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.helper.InterceptWebChromeClient
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import java.net.URLEncoder
import java.util.Locale

/**
 * A web module of the community portal. Extras: "page" the route on https://{cloud_ip} (for
 * example "/booking/#/actInfo"), "title" a string resource id or a text, "url_data" JSON handed to
 * the page unchanged as its "data" query parameter.
 */
class WebViewActivity : BaseActivity() {

    private var mViewBinding: ActivityWebviewBinding? = null
    /**
     * Kept so that activity results can be forwarded to it in onActivityResult.
     */
    private var mWebClient: InterceptWebChromeClient? = null
    /**
     * The full address, built in initView and reloaded by the refresh and retry buttons.
     */
    private var mUrl: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityWebviewBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)
        val toolbar = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(toolbar)
        // An Int extra is used as a string resource id and a String as the text itself; any other
        // type, or no extra, leaves the title unset.
        when (val title = intent.extras?.get("title")) {
            is Int -> toolbar.setMyCenterTitle(title)
            is String -> toolbar.setMyCenterTitle(title)
        }
        initView()
    }

    override fun onBackPressed() {
        val webView = mViewBinding?.webView
        val steps = webView?.let { backSteps(it) }
        // Falls back to the default back action, which closes the activity, when no earlier page
        // is reachable, for example when the only earlier entry is the failed page.
        if (webView != null && steps != null && webView.canGoBackOrForward(steps)) webView.goBackOrForward(steps)
        else super.onBackPressed()
    }

    // Steps back to the nearest page that is neither the blank error page nor the page that failed before it
    private fun backSteps(webView: WebView): Int {
        // Works on a snapshot of the history. For [A, failed Y, about:blank] at index 2, it steps
        // from the blank page to Y, then to A at index 0, and returns -2.
        val list = webView.copyBackForwardList()
        var index = list.currentIndex
        if (list.currentItem?.url == "about:blank") index--
        index--
        while (index >= 0 && list.getItemAtIndex(index)?.url == "about:blank") index -= 2
        // The result is negative when going back. If the index has dropped below 0,
        // canGoBackOrForward rejects it; for example, [Y, blank] returns -2.
        return index - list.currentIndex
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is passed to the chrome client after the default handling.
        mWebClient?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Loading is stopped, history cleared and child views removed before the WebView is
        // destroyed.
        mViewBinding?.webView?.stopLoading()
        mViewBinding?.webView?.clearHistory()
        mViewBinding?.webView?.removeAllViews()
        mViewBinding?.webView?.destroy()
    }

    private fun initView() {
        mViewBinding!!.webView.settings.usePortalDefaults()
        mWebClient = InterceptWebChromeClient(this)
        mViewBinding?.webView?.webChromeClient = mWebClient
        mViewBinding?.webView?.webViewClient = PortalWebViewClient()
        mWebClient?.setOnProgressChanged(object : InterceptWebChromeClient.OnProgressChanged {
            override fun onProgressChanged(progress: Int) {
                // At 100 the bar is hidden; lower values update it.
                if (progress == 100) mViewBinding?.webProgress?.hide()
                else mViewBinding?.webProgress?.setWebProgress(progress)
            }
        })

        val pref = PreferenceUtils.getInstance(this)
        // The portal origin, used for both the cookies and the page address.
        val cloudUrl = "https://" + pref?.getStringParam("cloud_ip")
        val cookieManager = CookieManager.getInstance()
        // Cookies are set on the portal origin with path=/, so every page under it receives the
        // token, the device language and the phone as userId, each wrapped in double quotes.
        cookieManager.setCookie(cloudUrl, "token=\"${pref?.getStringParam("app_token")}\";path=/")
        cookieManager.setCookie(cloudUrl, "language=\"${Locale.getDefault().language}\";path=/")
        cookieManager.setCookie(cloudUrl, "userId=\"${pref?.getStringParam("phone")}\";path=/")

        val page = intent.getStringExtra("page") ?: ""
        val urlData = intent.getStringExtra("url_data")
        mUrl = cloudUrl + page
        // url_data is URL-encoded and added as data, after & if page already has a query and after
        // ? otherwise. For example, {"a":1} on /booking/#/actInfo gives
        // /booking/#/actInfo?data=%7B%22a%22%3A1%7D.
        if (urlData != null) {
            mUrl += (if (page.contains("?")) "&" else "?") + "data=" + URLEncoder.encode(urlData, "UTF-8")
        }
        mViewBinding?.webView?.loadUrl(mUrl)

        // Both buttons reload the original address, not the current history entry.
        mViewBinding?.networkRefresh?.setOnClickListener {
            if (CommonUtils.isSingleClick()) mViewBinding?.webView?.loadUrl(mUrl)
        }
        mViewBinding?.networkRetry?.setOnClickListener {
            if (CommonUtils.isSingleClick()) mViewBinding?.webView?.loadUrl(mUrl)
        }
    }

    inner class PortalWebViewClient : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            val uri = request?.url
            // "js://callPhone?param=..." from the page opens the dialer, as in MasterActivity
            if (uri?.scheme == "js") {
                if (uri.authority == "callPhone") {
                    startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + uri.getQueryParameter("param"))))
                }
                // Every js: link is consumed, including unknown commands, so the WebView never
                // tries to load it.
                return true
            }
            // Other links fall back to the default, which lets the WebView load them itself.
            return super.shouldOverrideUrlLoading(view, request)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            // The error view is visible exactly while the blank page is shown, so a successful
            // reload hides it once the real page finishes.
            mViewBinding?.networkErrorView?.visibility = if (url == "about:blank") View.VISIBLE else View.GONE
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            // Only a failed page, not a failed image or script, swaps in the error view
            if (request?.isForMainFrame == true) mViewBinding?.webView?.loadUrl("about:blank")
        }
    }

}
