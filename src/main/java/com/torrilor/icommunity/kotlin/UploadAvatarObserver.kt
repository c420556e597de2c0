/*
 * On a reply with code 0 and state 1, points the first info row at the activity's mPtah and
 * redraws the adapter.
 */
package com.torrilor.icommunity.kotlin

import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.CommunityBase

class UploadAvatarObserver(private val activity: CloudDeviceOperationActivity) :
    ApiResponseObserver<CommunityBase?>(activity) {
    override fun onSuccess(value: CommunityBase?) {
        if (value != null && value.code == 0) {
            if (value.state != null && value.state == 1) {
                // If mInfo is empty, the url assignment is skipped, but the refresh below still
                // runs.
                activity.mInfo.getOrNull(0)?.url = activity.mPtah
                activity.mInfoAdapter?.refresh(activity.mInfo)
            }
        }
    }
}
