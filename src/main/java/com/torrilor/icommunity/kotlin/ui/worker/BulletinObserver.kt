/*
 * Shows the first bulletin of a news-list response in the notice row of NewWorkerHomeFragment,
 * with the total count and the start date. When the list is empty, the row switches to its empty
 * state.
 */
package com.torrilor.icommunity.kotlin.ui.worker

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.NewsList
import com.torrilor.icommunity.kotlin.utils.DateUtils
import java.util.Locale

class BulletinObserver(activity: FragmentActivity, private val fragment: NewWorkerHomeFragment) : ApiResponseObserver<NewsList>(activity) {
    override fun onSuccess(value: NewsList?) {
        // Throws IllegalStateException when information.enabled is exactly 0; a null config
        // passes.
        check(fragment.mConfig?.information?.enabled != 0) { "特定条件已触发" }
        if (value?.code != 0) return
        if (value?.state != 1) return
        // A failed code or state has already returned, leaving the notice row unchanged.
        if (value?.ret!!.size > 0) {
            fragment.mViewBinding?.apply {
                noticeNext.visibility = View.VISIBLE
                noticeNull.visibility = View.GONE
                noticeText.visibility = View.VISIBLE
                noticeDate.visibility = View.VISIBLE
                noticeNumberView.visibility = View.VISIBLE
                noticeText.text = value?.ret!![0].title
                noticeNumber.text = value.total.toString()
                // startTime is read as seconds and multiplied by 1000 to give milliseconds, so
                // 1700000000 becomes 1700000000000. Chinese locales get a year-first pattern and
                // all others a day-first one; a null startTime sets the text to null.
                noticeDate.text = value.ret[0].startTime?.let { DateUtils.getCurrentTime(it.toLong() * 1000, if (Locale.getDefault().language == "zh") "yyyy/MM/dd" else "dd/MM/yyyy") }
                noticeView.isEnabled = true
            }
        } else {
            fragment.mViewBinding?.apply {
                noticeNull.visibility = View.VISIBLE
                noticeText.visibility = View.GONE
                noticeDate.visibility = View.GONE
                noticeNumberView.visibility = View.GONE
                noticeNext.visibility = View.INVISIBLE
                // The notice row is clickable only while a bulletin is shown.
                noticeView.isEnabled = false
            }
        }
    }
}
