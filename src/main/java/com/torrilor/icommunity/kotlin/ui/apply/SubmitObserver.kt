/*
 * Handles the submit reply: it dismisses the progress dialog first, then either switches the
 * screen to the review state or shows a toast.
 */
package com.torrilor.icommunity.kotlin.ui.apply

import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.CommunityMessage

/**
 * Corresponds with {@link OpenShopActivity}.
 */
class SubmitObserver(private val activity: OpenShopActivity) :
    ApiResponseObserver<CommunityMessage>(activity) {
    override fun onSuccess(value: CommunityMessage?) {
        // The dialog is dismissed before any branch, so it also closes for null or failed replies.
        activity.mProgressDialog?.dismiss()

        // A null reply fails this test and falls through to the generic failure toast.
        if (value?.code == 0) {
            when (value.state) {
                // Repaints progress2, progress3 and line2, hides the form and shows the review
                // panel labelled as in review.
                1 -> activity.mViewBinding?.apply {
                    progress2.setBackgroundResource(R.drawable.zc_icon_circle3)
                    progress3.setBackgroundResource(R.drawable.zc_icon_circle1)
                    line2.setBackgroundResource(R.color.light_blue)
                    dataSubmitLayout.visibility = View.GONE
                    val drawable = ResourcesCompat.getDrawable(
                        activity.resources,
                        R.drawable.zc_icon_shenhezhong, null
                    )
                    // setCompoundDrawables draws with the drawable's own bounds, so they are set
                    // to its minimum size first or the icon would not show.
                    drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    applyStatus.setCompoundDrawables(null, drawable, null, null)
                    reviewProgressLayout.visibility = View.VISIBLE
                    applyStatus.text = activity.getString(R.string.in_review)
                }
                // State 2 has its own message; every other state counts as unsuccessful.
                2 -> activity.showSingleToast(R.string.shop_exist)
                else -> activity.showSingleToast(R.string.unsuccessful)
            }
        } else {
            activity.showSingleToast(R.string.unsuccessful)
        }
    }
}
