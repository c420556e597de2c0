/*
 * Shows a local HTML page from the app assets in a WebView. The page and the toolbar title are
 * picked by the int extra "type": 0 privacy policy, 1 help, 2 user license, 3 logoff agreement.
 */
package com.torrilor.icommunity.kotlin

import android.os.Bundle
import android.webkit.WebView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import java.util.Locale

class HelpActivity : BaseActivity() {
    /**
     * Stays 0 when the extra is absent, so the privacy page opens by default.
     */
    private var mType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cloud_activity_help)
        val mToolBar: TitleBar = findViewById(R.id.toolbar_no_scroll)
        initToolbar(mToolBar)
        val intent = intent
        if (intent.hasExtra("type")) {
            mType = intent.getIntExtra("type", 0)
        }
        // Stays empty for a type outside 0 to 3, and in that case no title is set either.
        var helpUrl = ""
        when (mType) {
            0 -> {
                mToolBar.setMyCenterTitle(getString(R.string.privacy_policy))
                helpUrl =
                    if (Locale.getDefault().language == "zh") "file:///android_asset/guide/privacy.html" else "file:///android_asset/guide/privacy.html"
            }
            1 -> {
                mToolBar.setMyCenterTitle(getString(R.string.help))
                // The help page is the only one here that uses different files by language:
                // help_cn when the default locale language is "zh", help_en otherwise.
                helpUrl =
                    if (Locale.getDefault().language == "zh") "file:///android_asset/guide/help_cn.html" else "file:///android_asset/guide/help_en.html"
            }
            2 -> {
                mToolBar.setMyCenterTitle(getString(R.string.user_license))
                helpUrl =
                    if (Locale.getDefault().language == "zh") "file:///android_asset/guide/service.html" else "file:///android_asset/guide/service.html"
            }
            3 -> {
                mToolBar.setMyCenterTitle(getString(R.string.logoff_agreement))
                // The logoff agreement uses one file for every locale.
                helpUrl = "file:///android_asset/guide/cancel.html"
            }
            else -> {
            }
        }

        val mWebview: WebView = findViewById(R.id.help_web_view)
        mWebview.loadUrl(helpUrl)
    }
}
