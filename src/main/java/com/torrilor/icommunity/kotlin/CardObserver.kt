/*
 * Fills the activity's info list with a card count once a card-list request succeeds, then redraws
 * the adapter.
 */
package com.torrilor.icommunity.kotlin

import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.CardList

class CardObserver(private val activity: CloudDeviceOperationActivity) :
        ApiResponseObserver<CardList?>(activity) {
    override fun onSuccess(value: CardList?) {
        // Only code 0, state 1 and a non-null ret lead to an update; any other response is ignored
        // with no feedback.
        if (value != null && value.code == 0) {
            if (value.state != null && value.state == 1) {
                if (value.ret != null) {
                    // Slot 8 holds the count text, so three cards show "3" plus the ticket_unit
                    // string; a shorter list skips this step but still refreshes.
                    val temp = activity.mInfo.getOrNull(8)
                    if (temp != null) {
                        temp.value = value.ret!!.size.toString() + activity.getString(R.string.ticket_unit)
                    }
                    activity.mInfoAdapter?.refresh(activity.mInfo)
                }
            }
        }
    }

}
