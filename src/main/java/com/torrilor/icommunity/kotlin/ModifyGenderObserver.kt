/*
 * Shows the to_modify_fail toast when the response is null or its code is nonzero; a reply with
 * code 0 gets no feedback.
 */
package com.torrilor.icommunity.kotlin

import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.CommunityBase

class ModifyGenderObserver(private val activity: CloudDeviceOperationActivity) :
        ApiResponseObserver<CommunityBase?>(activity) {
    override fun onSuccess(value: CommunityBase?) {
        // State is not checked here, so code 0 alone counts as success.
        if (value == null || value.code != 0) {
            activity.showSingleToast(R.string.to_modify_fail)
        }
    }

}
