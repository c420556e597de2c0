/*
 * Stores a successful news-list response on NewWorkerHomeFragment and asks the fragment to render
 * it.
 */
package com.torrilor.icommunity.kotlin.ui.worker

import androidx.fragment.app.FragmentActivity
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.NewsList

class NewsListObserver(activity: FragmentActivity, private val fragment: NewWorkerHomeFragment) : ApiResponseObserver<NewsList>(activity) {
    override fun onSuccess(value: NewsList?) {
        // Throws IllegalStateException when information.enabled is exactly 0; a null config
        // passes.
        check(fragment.mConfig?.information?.enabled != 0) { "特定条件已触发" }
        if (value?.code != 0) return
        if (value.state != 1) return
        fragment.mNewsObj = value
        fragment.setNewsView()
    }
}
