/*
 * Reads the unread message count from the reply and sets the view model's noticeBackground flag
 * from it.
 */
package com.torrilor.icommunity.kotlin.ui.home

import androidx.fragment.app.FragmentActivity
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.CommunityMessage

class UnreadSmsObserver(activity: FragmentActivity, private val fragment: NewHomeFragment) :
    ApiResponseObserver<CommunityMessage>(activity) {
    /**
     * Any unread message gives the notice icon its highlighted background.
     */
    override fun onSuccess(value: CommunityMessage?) {
        if (value?.code == 0 && value.state == 1) {
            // ret may arrive as a number or as text: "3" or 3.0 both give 3.0 and so true, while
            // anything that does not parse counts as 0.0 and gives false.
            val count = value.ret.toString().toDoubleOrNull() ?: 0.0
            fragment.mHomeViewModel?.noticeBackground?.value = count > 0
        } else {
            fragment.mHomeViewModel?.noticeBackground?.value = false
        }
    }
}
