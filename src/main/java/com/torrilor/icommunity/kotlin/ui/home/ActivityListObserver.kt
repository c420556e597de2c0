/*
 * When the fragment's config marks the information service disabled, the check throws
 * IllegalStateException; otherwise a non-null response with code 0 and state 1 is stored on the
 * fragment and its activity view is redrawn.
 */
package com.torrilor.icommunity.kotlin.ui.home

import androidx.fragment.app.FragmentActivity
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.ActivityList

class ActivityListObserver(activity: FragmentActivity, private val fragment: NewHomeFragment) :
    ApiResponseObserver<ActivityList>(activity) {
    override fun onSuccess(value: ActivityList?) {
        // Abort when the information service is disabled
        fragment.mConfig?.information?.let { info ->
            check(info.enabled != 0) { "\u7279\u5b9a\u6761\u4ef6\u5df2\u89e6\u53d1" }
        }
        // Any other response leaves the fragment unchanged.
        if (value != null) {
            if (value.code == 0) {
                if (value.state == 1) {
                    fragment.mActivityObj = value
                    fragment.setActivityView()
                }
            }
        }
    }
}
