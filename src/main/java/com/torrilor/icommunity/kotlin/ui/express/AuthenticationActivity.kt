/*
 * Shows the identity authentication screen with a titled toolbar. Pressing submit writes an empty
 * string into the view model's webView LiveData, and the observer on that LiveData opens
 * MessageActivity with category 3 and then calls exit().
 */
package com.torrilor.icommunity.kotlin.ui.express

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.MessageActivity
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.viewmodel.HomeViewModel

/**
 * 身份认证
 *
 */
class AuthenticationActivity : BaseActivity() {

    private var mHomeViewModel: HomeViewModel? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_authentication)
        //声明toolbar
        val toolbar = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(toolbar)
        toolbar.setMyCenterTitle(getString(R.string.authentication))

        // Scoped to this activity, so the click handler and the observer share one view model.
        mHomeViewModel = ViewModelProvider(this).get(HomeViewModel::class.java)

        // Skipped if webView is null; onChanged runs on every set value, empty included.
        mHomeViewModel!!.webView?.observe(this, object : Observer<String> {
            override fun onChanged(s: String?) {
                val intent = Intent()
                intent.setClass(this@AuthenticationActivity, MessageActivity::class.java)
                intent.putExtra("category", 3)
                startActivity(intent)
                exit()
            }
        })

        findViewById<TextView>(R.id.submit_for_certification).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // Click callbacks run on the main thread, as setValue requires, so the observer
                // fires at once.
                mHomeViewModel?.webView?.setValue("")
            }
        })

    }
}
