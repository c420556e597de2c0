/*
 * Handles the camera-modify response: a non-zero code or a null body shows the to_modify_fail
 * toast, and a code of 0 leaves the screen unchanged.
 */
package com.torrilor.icommunity.kotlin

import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.BasicMessage

class ModifyAvLinkCameraObserver(private val activity: DeviceModifyActivity) :
    ApiResponseObserver<BasicMessage>(activity) {
    override fun onSuccess(value: BasicMessage?) {
        value?.let {
            if (value.code != 0) {
                activity.showSingleToast(R.string.to_modify_fail)
            }
        } ?: activity.showSingleToast(R.string.to_modify_fail)
    }
}
