/*
 * Handles the config-modify response: a non-zero code or a null body shows the
 * no_permission_to_modify toast, and a code of 0 does nothing further.
 */
package com.torrilor.icommunity.kotlin

import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.BasicMessage

class ModifyAvLinkConfigObserver(private val activity: DeviceModifyActivity) :
    ApiResponseObserver<BasicMessage>(activity) {
    override fun onSuccess(value: BasicMessage?) {
        value?.let {
            if (value.code != 0) {
                activity.showSingleToast(R.string.no_permission_to_modify)
            }
        } ?: activity.showSingleToast(R.string.no_permission_to_modify)
    }
}
