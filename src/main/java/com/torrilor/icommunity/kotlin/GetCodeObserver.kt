/*
 * Stores the authorization codes returned for the device on DeviceModifyActivity, tagging each
 * with mDeviceObj's id. A total of 1 keeps just the first key in mCode; any other total keeps the
 * whole response in mList with its total set to 1; a null body or non-zero code stores nothing.
 */
package com.torrilor.icommunity.kotlin

import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.CodeInfo

class GetCodeObserver(private val activity: DeviceModifyActivity) :
    ApiResponseObserver<CodeInfo>(activity) {
    override fun onSuccess(value: CodeInfo?) {
        value?.let {
            if (it.code == 0) {
                if (it.total == 1) {
                    val info = it.keys?.get(0)
                    info?.deviceId = activity.mDeviceObj?.id
                    activity.mCode = info
                } else {
                    it.keys?.forEach { info ->
                        info.deviceId = activity.mDeviceObj?.id
                    }
                    activity.mList = it
                    activity.mList?.total = 1
                }
            }
        }
    }

}
