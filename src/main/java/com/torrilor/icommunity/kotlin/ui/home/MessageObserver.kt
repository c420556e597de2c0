package com.torrilor.icommunity.kotlin.ui.home

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.MessageList

class MessageObserver(
    activity: FragmentActivity,
    private val fragment: NewHomeFragment
) :
    ApiResponseObserver<MessageList>(activity) {
    /**
     * Only code 0 with state 1 changes the message area.
     */
    override fun onSuccess(value: MessageList?) {
        // Abort when the information service is disabled
        fragment.mConfig?.information?.let { info ->
            check(info.enabled != 0) { "\u7279\u5b9a\u6761\u4ef6\u5df2\u89e6\u53d1" }
        }
        if (value != null) {
            if (value.code == 0) {
                if (value.state == 1) {
                    if (value.ret.isNotEmpty()) {
                        fragment.mViewBinding?.messageView?.visibility = View.VISIBLE
                        // The list and adapter refresh only when there are unread messages; with
                        // zero unread only the badge is hidden and the earlier list stays.
                        if (value.unreadCount > 0) {
                            fragment.mViewBinding?.messageNumberView?.visibility = View.VISIBLE
                            fragment.mViewBinding?.messageNumber?.text = value.unreadCount.toString()
                            fragment.mMessage?.clear()
                            fragment.mMessage?.addAll(value.ret)
                            fragment.mMessageAdapter?.refresh(fragment.mMessage)
                        } else {
                            fragment.mViewBinding?.messageNumberView?.visibility = View.GONE
                        }
                    } else {
                        // An empty list hides the whole message area, not just the badge.
                        fragment.mViewBinding?.messageView?.visibility = View.GONE
                    }
                }
            }
        }
    }
}
