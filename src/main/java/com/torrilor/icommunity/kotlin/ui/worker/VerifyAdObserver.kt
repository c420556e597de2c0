/*
 * Handles the reply to a banner check. With code 0 and state 1 the fragment acts on that banner.
 * Otherwise the gallery's resources are released and the banner list is requested again.
 */
package com.torrilor.icommunity.kotlin.ui.worker

import androidx.fragment.app.FragmentActivity

import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.BannerInfo
import com.torrilor.icommunity.kotlin.struct.CommunityBase

internal class VerifyAdObserver(activity: FragmentActivity,
                                private val fragment: NewWorkerHomeFragment,
                                private val bean: BannerInfo)
    : ApiResponseObserver<CommunityBase>(activity) {
    override fun onSuccess(t: CommunityBase?) {
        if (t?.code == 0 && t?.state?.toInt() == 1)
            fragment.perform(bean)
        else {
            // Released before getBanner is called, so the gallery's current content is dropped
            // before new banners are requested.
            fragment.mViewBinding?.isGallery?.releaseResource()
            fragment.getBanner()
        }
    }
}
