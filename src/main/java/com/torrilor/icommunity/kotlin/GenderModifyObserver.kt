/*
 * Shows the modify-failure toast on the operation screen when the reply code is not 0, including a
 * null reply; a success shows nothing.
 */
package com.torrilor.icommunity.kotlin

import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.CommunityBase

class GenderModifyObserver(private val activity: CloudDeviceOperationActivity) : ApiResponseObserver<CommunityBase?>(activity) {
    override fun onSuccess(value: CommunityBase?) {
        if (value?.code != 0) {
            activity.showSingleToast(R.string.to_modify_fail)
        }
    }

}
