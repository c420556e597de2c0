/*
 * Fills the banner area of NewWorkerHomeFragment from a banner response. The gallery is cleared
 * first on every call, then one of three results is shown: the bundled default image, a titled
 * multi-item gallery, or a single ad handed back to the fragment.
 */
package com.torrilor.icommunity.kotlin.ui.worker

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.BannerRet

class BannerObserver(activity: FragmentActivity, private val fragment: NewWorkerHomeFragment) : ApiResponseObserver<BannerRet>(activity) {
    override fun onSuccess(value: BannerRet?) {
        // Throws IllegalStateException when information.enabled is exactly 0; a null config
        // passes.
        check(fragment.mConfig?.information?.enabled != 0) { "特定条件已触发" }
        fragment.mViewBinding?.apply {
            // This runs before the branch, so it happens on failed responses as well as good ones.
            isGallery.releaseResource()
            // Any failed response, or one with no banners, shows the bundled default banner and
            // hides both the gallery and the card.
            if (value?.code != 0 || value.state != 1 || value.ret.isEmpty()) {
                isGallery.visibility = View.INVISIBLE
                card.visibility = View.GONE
                Glide.with(fragment.requireActivity()).load(R.drawable.banner_default).into(banner)
                banner.visibility = View.VISIBLE
            } else {
                // This appends rather than replaces, so mBannerData keeps any entries added by
                // earlier responses.
                fragment.mBannerData.addAll(value.ret)
                // Two or more items go to the gallery; exactly one goes to singleAd.
                if (value.ret.size > 1) {
                    banner.visibility = View.GONE
                    isGallery.visibility = View.VISIBLE
                    for (info in value.ret) {
                        val flag = info.flag
                        // A flag of 1 gives the ad string and 2 gives the center string; null or
                        // any other value gives an empty title.
                        val title = when {
                            flag == null -> ""
                            flag == 1 -> fragment.getString(R.string.ad)
                            flag == 2 -> fragment.getString(R.string.center)
                            else -> ""
                        }
                        isGallery.addImageTitle(info.path, title, 0)
                    }
                    // commit is called once, after every item has been added in the loop.
                    isGallery.commit()
                } else fragment.singleAd((value.ret)[0])
            }
        }
    }
}
