package com.torrilor.icommunity.kotlin

import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.CommunityBase
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils

/**
 * Saves the nickname locally only after the server accepts it.
 */
class ModifyNicknameObserver(private val activity: UserInfoActivity) :
        ApiResponseObserver<CommunityBase>(activity) {
    override fun onSuccess(value: CommunityBase?) {
        if (value != null && value.code == 0) {
            // Stores the nickname from row 1, which is assumed to hold the edited value.
            PreferenceUtils.getInstance(activity)?.saveParam("nickname", activity.mData?.get(1)?.value)
        } else {
            activity.showSingleToast(R.string.to_modify_fail)
        }
    }

}
