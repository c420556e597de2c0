/*
 * Processes the reply to a delete-post request. A delete counts as successful only when code is 0
 * and state is 1. On success, types 3, 4 and 5 reload page 1 of the user's own forum, trading or
 * lease list, and other types reload nothing. A success or failure toast is shown either way.
 */
package com.torrilor.icommunity.kotlin.ui.community

import androidx.fragment.app.FragmentActivity

import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.CommunityMessage

class DeletePostObserver(private val fragment: CommunityTabFragment, activity: FragmentActivity?)
    : ApiResponseObserver<CommunityMessage>(activity!!) {

    override fun onSuccess(value: CommunityMessage?) {
        val status = value != null && value.code == 0 && value.state == 1
        val tipResid: Int
        if (status) {
            // Only the types listing the user's own posts are reloaded here.
            when (fragment.mType) {
                3 -> {
                    fragment.getMyForumList(1)
                }
                4 -> {
                    fragment.getMyTradingList(1)
                }
                5 -> {
                    fragment.getMyLeaseList(1)
                }
                else -> {
                }
            }
            tipResid = R.string.clean_successful
        } else {
            tipResid = R.string.clean_fail
        }
        fragment.showSingleToast(tipResid)
    }
}
