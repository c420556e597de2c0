/*
 * Shows the newest bulletin in the home notice area. A successful response (code 0, state 1) with
 * entries shows the first title, the total count and a formatted start date, and enables the
 * notice view. A successful empty list shows the empty-notice view and disables the tap target.
 * Any other response leaves the views unchanged. A disabled information service in the config
 * makes the check throw IllegalStateException.
 */
package com.torrilor.icommunity.kotlin.ui.home

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.NewsList
import com.torrilor.icommunity.kotlin.utils.DateUtils

class BulletinObserver(
    activity: FragmentActivity,
    private val fragment: NewHomeFragment
) :
    ApiResponseObserver<NewsList>(activity) {
    override fun onSuccess(value: NewsList?) {
        // Abort when the information service is disabled
        fragment.mConfig?.information?.let { info ->
            check(info.enabled != 0) { "\u7279\u5b9a\u6761\u4ef6\u5df2\u89e6\u53d1" }
        }
        if (value != null) {
            if (value.code == 0) {
                if (value.state == 1) {
                    if (value.ret.isNotEmpty()) {
                        fragment.mViewBinding?.let {
                            it.noticeNext.visibility = View.VISIBLE
                            it.noticeNull.visibility = View.GONE
                            it.noticeText.visibility = View.VISIBLE
                            it.noticeDate.visibility = View.VISIBLE
                            it.noticeNumberView.visibility = View.VISIBLE
                            it.noticeText.text = value.ret[0].title
                            // This is the server's total count, which can differ from the number
                            // of entries returned.
                            it.noticeNumber.text = value.total.toString()
                        }
                        // Internal builds show year first, others day first.
                        val dateFormat = if (fragment.mIsInternal) {
                            "yyyy/MM/dd"
                        } else {
                            "dd/MM/yyyy"
                        }
                        fragment.mViewBinding?.noticeDate?.text =
                            value.ret[0].startTime?.let { time -> DateUtils.getCurrentTime(time * 1000, dateFormat) }
                        fragment.mViewBinding?.noticeView?.isEnabled = true
                    } else {
                        fragment.mViewBinding?.let {
                            it.noticeNull.visibility = View.VISIBLE
                            it.noticeText.visibility = View.GONE
                            it.noticeDate.visibility = View.GONE
                            it.noticeNumberView.visibility = View.GONE
                            // INVISIBLE rather than GONE keeps the arrow's space in the layout.
                            it.noticeNext.visibility = View.INVISIBLE
                            it.noticeView.isEnabled = false
                        }
                    }
                }
            }
        }
    }
}
