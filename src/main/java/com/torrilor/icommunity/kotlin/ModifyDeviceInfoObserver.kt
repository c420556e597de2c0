/*
 * Handles the device-info modify response by showing the to_modify_fail toast only for a non-zero
 * code; a null body or code 0 shows nothing.
 */
package com.torrilor.icommunity.kotlin

import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.BasicMessage

class ModifyDeviceInfoObserver(private val activity: DeviceModifyActivity) :
    ApiResponseObserver<BasicMessage>(activity) {
    override fun onSuccess(value: BasicMessage?) {
        value?.let {
            if (value.code != 0) {
                activity.showSingleToast(R.string.to_modify_fail)
            }
        }
    }
}
