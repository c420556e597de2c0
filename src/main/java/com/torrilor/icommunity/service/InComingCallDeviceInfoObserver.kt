/*
 * Applies a device info response to the incoming call screen. On code 0 with a channel, it stores
 * the channel count on the activity and shows the camera control only for several channels.
 */
package com.torrilor.icommunity.service

import android.view.View
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.DeviceShowInfo

class InComingCallDeviceInfoObserver(private val activity: InComingCallActivity) :
    ApiResponseObserver<DeviceShowInfo?>(activity) {
    override fun onSuccess(value: DeviceShowInfo?) {
        if (value == null) return
        if (value.code == 0) {
            if (value.info?.channel != null) {
                activity.mChannel = value.info!!.channel!!.toInt()
                activity.mViewBinding?.apply {
                    // For example, a channel count of 2 shows the control, while 1 hides it.
                    cameraControl.visibility = if (activity.mChannel > 1) View.VISIBLE else View.GONE
                }
            }
        }

    }
}
