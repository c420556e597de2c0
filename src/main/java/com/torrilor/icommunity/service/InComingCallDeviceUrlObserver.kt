/*
 * Chooses the video source for the incoming call screen from a device response and starts loading
 * it.
 */
package com.torrilor.icommunity.service

import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.DeviceShowInfo

class InComingCallDeviceUrlObserver(
    private val activity: InComingCallActivity,
    private val id: String
) :
    ApiResponseObserver<DeviceShowInfo?>(activity) {
    override fun onSuccess(value: DeviceShowInfo?) {
        if (value == null) return
        if (value.code == 0) {
            // Responses with no model, or a model containing ECP, ADT or SCP, load no video.
            if (value.model != null && !value.model!!.contains("ECP")
                    && !value.model!!.contains("ADT") && !value.model!!.contains("SCP")
            ) {
                // With video_transfer 2 the id given at construction becomes the URL; otherwise
                // the server's video_url is used.
                activity.mVideoUrl = if (value.video_transfer == 2) id else value.video_url
                activity.loadVideo()
            }
        }
    }
}
