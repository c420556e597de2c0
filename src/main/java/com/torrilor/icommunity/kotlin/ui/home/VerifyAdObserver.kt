/*
 * Handles the server's check of a tapped banner by either passing that banner to the fragment's
 * perform or reloading the banner list. The banner is fixed when the observer is built, so each
 * check needs its own observer.
 */
package com.torrilor.icommunity.kotlin.ui.home

import androidx.fragment.app.FragmentActivity
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.BannerInfo
import com.torrilor.icommunity.kotlin.struct.CommunityBase

internal class VerifyAdObserver(
    activity: FragmentActivity,
    private val fragment: NewHomeFragment,
    private val bean: BannerInfo
) : ApiResponseObserver<CommunityBase>(activity) {
    /**
     * A banner still valid (code 0, state 1) is opened; otherwise the banners are loaded again.
     */
    override fun onSuccess(value: CommunityBase?) {
        // A null reply or a null state fails this test and takes the reload branch.
        if (value?.code == 0 && value.state?.toInt() == 1) {
            fragment.perform(bean)
        } else {
            fragment.mViewBinding?.isGallery?.releaseResource()
            fragment.getBanner()
        }
    }
}
