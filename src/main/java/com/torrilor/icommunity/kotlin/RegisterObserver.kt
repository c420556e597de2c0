package com.torrilor.icommunity.kotlin

import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.CommunityMessage

/**
 * A successful registration goes straight on to login. Any other outcome shows a toast.
 * Serves both owners (UserInfoActivity, CloudDeviceOperationActivity): each passes itself and
 * its own login function.
 */
class RegisterObserver(
    private val activity: BaseActivity,
    private val login: () -> Unit,
) : ApiResponseObserver<CommunityMessage?>(activity) {

    override fun onSuccess(value: CommunityMessage?) {
        // Success needs code 0 and state 1; any other state is treated as failed registration.
        if (value == null || value.code != 0 || value.state != 1) {
            activity.showSingleToast(R.string.unsuccessful)
        } else {
            // Logs in straight after registering, reusing the activity's current credentials.
            login()
        }
    }

}
