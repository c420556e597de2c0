/*
 * Handles the activity-list response for NewWorkerHomeFragment. On success it stores the response
 * on the fragment and asks the fragment to render it.
 */
package com.torrilor.icommunity.kotlin.ui.worker

import androidx.fragment.app.FragmentActivity
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.ActivityList

class ActivityListObserver(activity: FragmentActivity, private val fragment: NewWorkerHomeFragment) : ApiResponseObserver<ActivityList>(activity) {
    override fun onSuccess(value: ActivityList?) {
        // Throws IllegalStateException when the fragment's config has information.enabled exactly
        // 0; a null config or section passes, because null != 0.
        check(fragment.mConfig?.information?.enabled != 0) { "特定条件已触发" }
        // A null value fails this test too, so value is smart-cast to non-null below.
        if (value?.code != 0) return
        if (value.state != 1) return
        fragment.mActivityObj = value
        fragment.setActivityView()
    }
}
