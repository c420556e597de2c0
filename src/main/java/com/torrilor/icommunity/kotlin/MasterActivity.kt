package com.torrilor.icommunity.kotlin

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.constraintlayout.widget.ConstraintLayout

import com.torrilor.icommunity.databinding.ActivityMasterBinding
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.helper.InterceptWebChromeClient
import com.torrilor.icommunity.kotlin.struct.AppLanguage
import com.torrilor.icommunity.kotlin.ui.login.LoginActivity
import com.torrilor.icommunity.kotlin.utils.ActivityStack
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils

import java.net.MalformedURLException

import org.apache.commons.lang3.StringUtils

class MasterActivity : BaseActivity() {

    private var mViewBinding: ActivityMasterBinding? = null
    private var mUrl: String? = null
    private var mWebClient: InterceptWebChromeClient? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityMasterBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)

        initView()
    }

    override fun onResume() {
        super.onResume()
        // The console is a root screen: the screens left beneath it are closed, so its exit() closes it.
        ActivityStack.popEnd(this@MasterActivity)
        PreferenceUtils.getInstance(this@MasterActivity)?.saveParam("identity", 5)
    }

    override fun onBackPressed() {
        // mUrl is the last finished page URL; the part after the final "#/" is the web app's
        // current route, and only its root routes "homepage" and "my", or the blank error page,
        // close the activity.
        val hashData = StringUtils.substringAfterLast(mUrl, "#/")

        // StringUtils returns null for a null mUrl (no page has finished yet) and an empty string
        // when there is no "#/", so both cases go to goBack(); e.g. ".../mgtWeb#/my" closes the
        // screen, but ".../mgtWeb#/my/info" does not.
        if (hashData == "homepage" || hashData == "my" || mUrl == "about:blank") super.onBackPressed()
        else {
            // Let the web page handle back navigation within its own routes
            mViewBinding?.webView?.post {
                mViewBinding?.webView?.evaluateJavascript("javascript:goBack()") {}
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The WebView is stopped, its history cleared and then destroyed after super.onDestroy; it
        // must not be used after destroy().
        mViewBinding?.webView?.stopLoading()
        mViewBinding?.webView?.clearHistory()
        mViewBinding?.webView?.removeAllViews()
        mViewBinding?.webView?.destroy()
    }

    private fun initView() {
        (mViewBinding?.webView?.layoutParams as ConstraintLayout.LayoutParams).topMargin = this.getStatusBarHeight()
        // Assigning the params back makes the view lay itself out again, with a top margin equal
        // to the status bar height.
        mViewBinding?.webView?.layoutParams = mViewBinding?.webView?.layoutParams

        mViewBinding!!.webView.settings.usePortalDefaults()

        mWebClient = InterceptWebChromeClient(this)
        mViewBinding?.webView?.webChromeClient = mWebClient
        mViewBinding?.webView?.webViewClient = MyWebViewClient()

        mWebClient?.setOnProgressChanged(object : InterceptWebChromeClient.OnProgressChanged {
            override fun onProgressChanged(progress: Int) {
                // At 100 the bar is hidden; any other value is passed to setWebProgress.
                if (progress == 100) mViewBinding?.webProgress?.hide()
                else {
                    mViewBinding?.webProgress?.setWebProgress(progress)
                }
            }
        })

        val token = PreferenceUtils.getInstance(this@MasterActivity)?.getStringParam("local_token")
        val permission = PreferenceUtils.getInstance(this@MasterActivity)?.getStringParam("nickname")
        val cookieManager = CookieManager.getInstance()
        // The language cookie is always AppLanguage.ZH, whatever the device locale.
        val language = AppLanguage.ZH.value
        val communityId = PreferenceUtils.getInstance(this@MasterActivity)?.getStringParam("town_id")
        val communityName = PreferenceUtils.getInstance(this@MasterActivity)?.getStringParam("sip_accounts")
        val username = PreferenceUtils.getInstance(this@MasterActivity)?.getStringParam("user_account")
        val level = PreferenceUtils.getInstance(this@MasterActivity)?.getStringParam("level")
        val parentId = PreferenceUtils.getInstance(this@MasterActivity)?.getStringParam("parentId")
        val commCloudId = PreferenceUtils.getInstance(this@MasterActivity)?.getStringParam("commCloudId")
        val userId = PreferenceUtils.getInstance(this@MasterActivity)?.getStringParam("userId")
        val cloudUrl =
            "https://" + PreferenceUtils.getInstance(this@MasterActivity)?.getStringParam("cloud_ip") + "/mgtWeb"
        // Every cookie is set on cloudUrl with path=/ and a double-quoted value before loadUrl, so
        // the initial request already carries them.
        cookieManager.setCookie(cloudUrl, "language=\"${language}\";path=/")
        cookieManager.setCookie(cloudUrl, "token=\"${token}\";path=/")
        cookieManager.setCookie(cloudUrl, "permission=\"${permission}\";path=/")
        cookieManager.setCookie(cloudUrl, "username=\"${username}\";path=/")
        cookieManager.setCookie(cloudUrl, "town_id=\"${communityId}\";path=/")
        // The community name goes through CommonUtils.cnToUnicode, and every backslash-u sequence
        // is removed from the result before it is quoted.
        cookieManager.setCookie(
            cloudUrl, "town_name=\"${CommonUtils.cnToUnicode(communityName.toString()).replace("\\u", "")}\";path=/"
        )
        cookieManager.setCookie(cloudUrl, "level=\"${level}\";path=/")
        cookieManager.setCookie(cloudUrl, "parentId=\"${parentId}\";path=/")
        cookieManager.setCookie(cloudUrl, "commCloudId=\"${commCloudId}\";path=/")
        cookieManager.setCookie(cloudUrl, "userId=\"${userId}\";path=/")

        mViewBinding?.webView?.loadUrl(cloudUrl)

        mViewBinding?.networkRefresh?.setOnClickListener {
            // Retry reloads the same cloudUrl, and only when CommonUtils.isSingleClick() returns
            // true.
            if (CommonUtils.isSingleClick()) mViewBinding?.webView?.loadUrl(cloudUrl)
        }
    }

    private fun callPhone(phoneNum: String) {
        // ACTION_DIAL opens the dialer with the number filled in; the user still has to place the
        // call.
        val intent = Intent(Intent.ACTION_DIAL)
        val data = Uri.parse("tel:$phoneNum")
        intent.data = data
        startActivity(intent)
    }

    private fun getStatusBarHeight(): Int {
        var result = 0
        // Looks up the platform status_bar_height dimension; getIdentifier returns 0 when it is
        // absent, which leaves the result at 0.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = resources.getDimensionPixelOffset(resourceId)
        }
        return result
    }

    inner class MyWebViewClient : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            try {
                val uri = request?.url
                Log.w(javaClass.name, "uri=${uri}")
                val scheme = uri?.scheme
                // "js://" URLs are commands sent from the web page to the app
                if (scheme == "js") {
                    // Only the authority selects the command; an unknown authority does nothing,
                    // but the URL is still consumed by the return true below.
                    when (uri?.authority) {
                        "logout" -> {
                            // Blanks app_token and nickname and sets identity to 0 (onResume sets
                            // it to 5) before LoginActivity is started and this screen exits.
                            PreferenceUtils.getInstance(this@MasterActivity)?.saveParam("app_token", "")
                            PreferenceUtils.getInstance(this@MasterActivity)?.saveParam("nickname", "")
                            PreferenceUtils.getInstance(this@MasterActivity)?.saveParam("identity", 0)

                            startActivity(Intent(this@MasterActivity, LoginActivity::class.java))
                            exit()
                        }
                        "callPhone" -> {
                            val phoneNum = uri?.getQueryParameter("param").toString()
                            callPhone(phoneNum)
                        }
                    }
                    return true
                }
            } catch (e: MalformedURLException) {
                LogCatUtil.log_exception(e)
            }
            return super.shouldOverrideUrlLoading(view, request)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            // mUrl feeds onBackPressed; the error view is shown only while about:blank is the
            // finished page.
            mUrl = url
            mViewBinding?.networkErrorView?.visibility = if (url == "about:blank") View.VISIBLE else View.GONE
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            // Only a main-frame failure replaces the page with about:blank, whose onPageFinished
            // then shows the error view; failed subresources leave the page as it is.
            if (request?.isForMainFrame == true) mViewBinding?.webView?.loadUrl("about:blank")
        }

    }

}

/** The WebView settings of the portal pages (MasterActivity, WebViewActivity). */
internal fun WebSettings.usePortalDefaults() {
    // Pages are always fetched from the network, never from the HTTP cache.
    cacheMode = WebSettings.LOAD_NO_CACHE
    useWideViewPort = true
    loadWithOverviewMode = true
    domStorageEnabled = true
    defaultTextEncodingName = "UTF-8"
    allowContentAccess = true
    // File URLs get no access, while JavaScript and DOM storage are on for the web app.
    allowFileAccess = false
    allowFileAccessFromFileURLs = false
    allowUniversalAccessFromFileURLs = false
    javaScriptEnabled = true
    // textZoom 100 keeps page text at its own size, whatever the system font scale.
    textZoom = 100
}
