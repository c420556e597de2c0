/*
 * Fills the home banner area from a banner response. Several entries go into the image gallery,
 * one entry goes to the fragment's single-ad view, and anything else shows the bundled default
 * image. A disabled information service in the fragment's config makes the check throw
 * IllegalStateException.
 */
package com.torrilor.icommunity.kotlin.ui.home

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.BannerRet

class BannerObserver(
    activity: FragmentActivity,
    private val fragment: NewHomeFragment
) :
    ApiResponseObserver<BannerRet>(activity) {
    override fun onSuccess(value: BannerRet?) {
        // Abort when the information service is disabled
        fragment.mConfig?.information?.let { info ->
            check(info.enabled != 0) { "\u7279\u5b9a\u6761\u4ef6\u5df2\u89e6\u53d1" }
        }
        // The gallery is released before any branch runs, so images from an earlier response are
        // not kept when new ones are added or the default is shown.
        fragment.mViewBinding?.isGallery?.releaseResource()
        if (value != null) {
            if (value.code == 0) {
                if (value.state == 1 && value.ret.isNotEmpty()) {
                    fragment.mBannerData.addAll(value.ret)
                    // For example, two entries hide the banner and card and fill the gallery,
                    // while exactly one entry goes to singleAd.
                    if (value.ret.size > 1) {
                        fragment.mViewBinding?.banner?.visibility = View.GONE
                        fragment.mViewBinding?.card?.visibility = View.GONE
                        fragment.mViewBinding?.isGallery?.visibility = View.VISIBLE
                        value.ret.forEach {
                            // A flag of 1 gives the ad label, 2 gives the center label, and any
                            // other value gives an empty tag.
                            val tag = when (it.flag) {
                                1 -> {
                                    fragment.getString(R.string.ad)
                                }
                                2 -> {
                                    fragment.getString(R.string.center)
                                }
                                else -> {
                                    ""
                                }
                            }
                            fragment.mViewBinding?.isGallery?.addImageTitle(it.path, tag, 0)
                        }
                        // The gallery is committed only after every image has been added.
                        fragment.mViewBinding?.isGallery?.commit()
                    } else {
                        fragment.singleAd(value.ret[0])
                    }
                    // Returning here skips the fallback, which runs for a null response, a
                    // non-zero code, any other state or an empty list.
                    return
                }
            }
        }
        // Fall back to the default banner image
        fragment.mViewBinding?.isGallery?.visibility = View.INVISIBLE
        fragment.mViewBinding?.card?.visibility = View.GONE
        // Loading with Glide needs the host activity, so the default image is skipped if the
        // fragment is detached, though the banner is still made visible.
        fragment.activity?.let {
            fragment.mViewBinding?.banner?.let { view ->
                Glide.with(it).load(R.drawable.bg_homebanner).into(view)
            }
        }
        fragment.mViewBinding?.banner?.visibility = View.VISIBLE
    }
}
