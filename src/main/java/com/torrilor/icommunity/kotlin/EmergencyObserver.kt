/*
 * Opens the activity's emergency dialog only for a response with code 0, state 1 and a total above
 * zero. Any other response is ignored.
 */
package com.torrilor.icommunity.kotlin

import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.Emergency

class EmergencyObserver(private val activity: RootActivity) : ApiResponseObserver<Emergency>(activity) {
    override fun onSuccess(value: Emergency?) {
        value?.let {
            if (it.code == 0 && it.state == 1 ) {
                if (it.total > 0) {
                    activity.showEmergencyDialog(it)
                }
            }
        }
    }
}
