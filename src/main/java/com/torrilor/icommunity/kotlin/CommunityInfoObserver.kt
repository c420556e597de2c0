/*
 * Fetches community info on an IO thread and delivers it on the main thread to
 * CommunityInfoObserver; failures go to CommunityInfoErrorLogger. If RetrofitClient.api() returns
 * null, the safe-call chain makes no request and returns null instead of a Disposable. On code 0
 * the observer saves the forum flag, name and id to preferences. On a RootActivity it then shows
 * the community nav tab only when the forum flag equals 1, so any other value hides it.
 */
package com.torrilor.icommunity.kotlin

import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.CommunityInfo
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/** Serves the resident's RootActivity and the seller's start (SellerHomeActivity, CheckProgressActivity, SellerManagementActivity). */
class CommunityInfoObserver(private val activity: BaseActivity) : ApiResponseObserver<CommunityInfo>(activity) {
    override fun onSuccess(value: CommunityInfo?) {
        value?.let {
            if (it.code == 0) {
                val enabled = it.conf.forum.enabled
                // These three preferences are written before the tab is toggled. A response with
                // any code other than 0 leaves all stored values as they were.
                PreferenceUtils.getInstance(activity)?.saveParam("forum_service", enabled)
                PreferenceUtils.getInstance(activity)?.saveParam("key_compound_name", it.name)
                PreferenceUtils.getInstance(activity)?.saveParam("community_id", it.id)
                (activity as? RootActivity)?.mViewBinding?.navView?.menu?.findItem(R.id.navigation_community)?.isVisible = enabled == 1
            }
        }
    }
}

/** Asks for the community; the observer keeps it as the homes do (and, on the resident home, the forum tab). */
fun BaseActivity.getCommunityInfo(): Disposable? = RetrofitClient.api()?.getCommunityInfo()
    ?.subscribeOn(Schedulers.io())
    ?.observeOn(AndroidSchedulers.mainThread())
    ?.subscribe(CommunityInfoObserver(this), CommunityInfoErrorLogger)
