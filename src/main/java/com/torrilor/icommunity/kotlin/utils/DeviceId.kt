/*
 * Builds a per-install device id string once and keeps it in sDeviceId for every later call.
 */
package com.torrilor.icommunity.kotlin.utils

import android.provider.Settings

private var sDeviceId: String? = null

/**
 * This phone's id towards the cloud and the devices: ANDROID_ID with the app's suffix, the same
 * string the code login (VerificationCodeActivity) sends as device_id. Read once through the
 * screen on top; "" while no screen is open yet.
 */
fun getIPhoneDeviceID(): String {
    sDeviceId?.let { return it }
    // Nothing is cached on this early return, so a later call made with a screen open still builds
    // the id.
    val context = ActivityStack.getTopStack() ?: return ""
    val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    return (androidId + "iCommunity").also { sDeviceId = it }
}
