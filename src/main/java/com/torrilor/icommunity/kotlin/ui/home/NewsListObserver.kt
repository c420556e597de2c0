/*
 * Handles the news reply for NewHomeFragment: a successful reply is stored on the fragment, which
 * is then asked to redraw its news view.
 */
package com.torrilor.icommunity.kotlin.ui.home

import androidx.fragment.app.FragmentActivity
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.NewsList

class NewsListObserver(activity: FragmentActivity, private val fragment: NewHomeFragment) :
    ApiResponseObserver<NewsList>(activity) {
    /**
     * Only code 0 with state 1 replaces the news shown.
     */
    override fun onSuccess(value: NewsList?) {
        // Abort when the information service is disabled
        fragment.mConfig?.information?.let { info ->
            check(info.enabled != 0) { "\u7279\u5b9a\u6761\u4ef6\u5df2\u89e6\u53d1" }
        }
        // A null reply fails the first test, so value is non-null in the second.
        if (value?.code == 0 && value.state == 1) {
            fragment.mNewsObj = value
            fragment.setNewsView()
        }
    }
}
