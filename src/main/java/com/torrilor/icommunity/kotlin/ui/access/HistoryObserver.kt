/*
 * Fills AccessActivity's visitor list from a VisitorHistory response when code is 0 and state is
 * 1, then refreshes the adapter with it.
 */
package com.torrilor.icommunity.kotlin.ui.access

import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.VisitorHistory

class HistoryObserver(private val activity: AccessActivity) :
    ApiResponseObserver<VisitorHistory>(activity) {

    override fun onSuccess(value: VisitorHistory?) {
        if (value != null && value.code == 0) {
            if (value.state != null && value.state == 1) {
                // The list is cleared and refilled in place, so the list object passed to the
                // adapter stays the same.
                activity.mVisitorData.clear()
                activity.mVisitorData.addAll(value.ret)

                activity.mVisitorAdapter?.refresh(activity.mVisitorData)
            }
        }
    }
}
