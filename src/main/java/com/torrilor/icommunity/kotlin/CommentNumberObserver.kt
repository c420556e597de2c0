/*
 * Updates the activity's mCount badge from a comment-count response, but only when it has code 0
 * and state 1. A null value or any other code or state leaves the badge unchanged.
 */
package com.torrilor.icommunity.kotlin

import android.view.View
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.ForumComment

class CommentNumberObserver(private val activity: RootActivity) : ApiResponseObserver<ForumComment>(activity) {
    override fun onSuccess(value: ForumComment?) {
        value?.let {
            if (it.code == 0 && it.state == 1) {
                // A total of 0 hides the badge. Totals of 101 and up show "99", so 250 displays
                // "99". Every other total is shown as is, for example 42 shows "42" and 100 shows
                // "100".
                when(it.total) {
                    0 -> {
                        activity.mCount?.visibility = View.GONE
                    }
                    in 101..Int.MAX_VALUE -> {
                        activity.mCount?.text = "99"
                        activity.mCount?.visibility = View.VISIBLE
                    }
                    else -> {
                        activity.mCount?.text = it.total.toString()
                        activity.mCount?.visibility = View.VISIBLE
                    }
                }
            }
        }
    }
}
