/*
 * Handles the delete-device response: a body with code 0 closes the screen through
 * activity.exit(), while a non-zero code or a null body shows the clean_fail toast.
 */
package com.torrilor.icommunity.kotlin

import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.BasicMessage

class DeleteDeviceObserver(private val activity: DeviceModifyActivity) :
    ApiResponseObserver<BasicMessage>(activity) {
    override fun onSuccess(value: BasicMessage?) {
        value?.let {
            if (it.code == 0)
                activity.exit()
            else
                activity.showSingleToast(R.string.clean_fail)
        } ?: activity.showSingleToast(R.string.clean_fail)
    }
}
