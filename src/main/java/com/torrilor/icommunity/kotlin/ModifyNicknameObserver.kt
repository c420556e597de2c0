/*
 * Handles the nickname-change response. A null body or a nonzero code shows a failure toast.
 * Otherwise activity.mName is stored under "nickname", read when the response arrives, so whatever
 * the activity holds at that moment is saved.
 */
package com.torrilor.icommunity.kotlin

import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.CommunityBase
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils

class ModifyNicknameObserver(
    private val activity: CloudDeviceOperationActivity,
) : ApiResponseObserver<CommunityBase?>(activity) {

    override fun onSuccess(value: CommunityBase?) {
        if (value == null || value.code != 0) {
            activity.showSingleToast(R.string.to_modify_fail)
        } else {
            PreferenceUtils.getInstance(activity)?.saveParam("nickname", activity.mName)
        }
    }

}
