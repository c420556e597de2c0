/*
 * Shows a single photo inside the gallery browser and lets the user close it by tapping or swiping
 * down. Paths starting with "/files/" are loaded with Glide from the stored cloud host, with a
 * token cookie header; any other string is loaded as given. A gesture view allows a swipe only
 * while the photo is not zoomed, and swipe progress fades the background.
 */
package com.torrilor.icommunity.kotlin.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.PhotoBrowserBinding
import com.torrilor.icommunity.kotlin.GalleryBrowserActivity
import com.torrilor.icommunity.kotlin.customwidget.GestureView
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils

class PhotoBrowserFragment : Fragment() {

    /**
     * Set in onCreateView and then read only through safe calls, so later steps do nothing if it
     * is null.
     */
    private var mViewBinding: PhotoBrowserBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mViewBinding = PhotoBrowserBinding.inflate(inflater, container, false)
        return mViewBinding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws if the fragment was created without an arguments bundle.
        val pic = requireArguments().getString("content")
        // Server-relative paths are fetched from the cloud host with the app token cookie
        if (pic != null && pic.startsWith("/files/")) {
            val cloudIp = activity?.let { PreferenceUtils.getInstance(it) }?.getStringParam("cloud_ip")
            val picUrl = "https://" + cloudIp + "/api/v2/community/rpc/" + pic
            val token = activity?.let { PreferenceUtils.getInstance(it) }?.getStringParam("app_token")
            val url = GlideUrl(picUrl,
                LazyHeaders.Builder()
                    .addHeader("Cookie", "token=$token")
                    .addHeader("Content-type", "application/json")
                    .build()
            )
            // The same drawable is shown while the image loads and if loading fails.
            mViewBinding?.photoView?.let {
                Glide.with(this)
                    .load(url)
                    .placeholder(R.drawable.home_bg_huodong)
                    .error(R.drawable.home_bg_huodong)
                    .into(it)
            }
        }else{
            mViewBinding?.photoView?.let {
                Glide.with(this)
                    .load(pic)
                    .placeholder(R.drawable.home_bg_huodong)
                    .error(R.drawable.home_bg_huodong)
                    .into(it)
            }
        }

        // Casting assumes the host is a GalleryBrowserActivity; any other host throws
        // ClassCastException here.
        mViewBinding?.photoView?.setOnClickListener {
            (activity as GalleryBrowserActivity).finishBrowser()
        }

        mViewBinding?.gesture?.setOnGestureListener(object : GestureView.OnCanSwipeListener{
            override fun canSwipe(): Boolean {
                // Exact comparison with 1.0 means any zoom blocks the swipe, so dragging a zoomed
                // photo is not treated as a dismiss.
                return mViewBinding?.photoView?.scale?.toDouble() == 1.0
            }
        })

        mViewBinding?.gesture?.setOnSwipeListener(object : GestureView.OnSwipeListener{
            override fun onSwiping(percent: Float) {
                // For example, percent 100 gives 1 - 0.2 = 0.8; percent 350 or more is clamped to
                // 0.3, and a negative percent is clamped to 1.0.
                var alpha = 1 - percent / 500
                if (alpha < 0.3) {
                    alpha = 0.3f
                }
                if (alpha > 1.0) {
                    alpha = 1.0f
                }
                mViewBinding?.browserBg?.alpha = alpha
            }

            override fun overSwipe() {
                // Puts the background back to fully opaque, undoing the fade set in onSwiping.
                mViewBinding?.browserBg?.alpha = 1.0f
            }

            // Closes the browser in the same way as tapping the photo.
            override fun downSwipe() {
                (activity as GalleryBrowserActivity).finishBrowser()
            }

        })
    }
}
