package com.torrilor.icommunity.kotlin

import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.CommunityMessage

/**
 * A successful registration goes straight on to login. Any other outcome shows a toast.
 */
class RegisterObserver(private val activity: UserInfoActivity) :
    ApiResponseObserver<CommunityMessage?>(activity) {

    override fun onSuccess(value: CommunityMessage?) {
        if (value != null && value.code == 0) {
            if (value.state != null && value.state == 1) {
                activity.login()
                // The return skips the failure toast below.
                return
            }
        }
        activity.showSingleToast(R.string.unsuccessful)
    }
}
