/*
 * Shows the outcome of an automatic device add as a toast on the operation screen, and closes that
 * screen two seconds after a successful save.
 */
package com.torrilor.icommunity.kotlin

import android.os.Handler
import android.os.Looper
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.model.DeviceInfoResult
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver

class AutoAddDeviceObserver(private val activity: CloudDeviceOperationActivity) : ApiResponseObserver<DeviceInfoResult?>(activity) {
    override fun onSuccess(value: DeviceInfoResult?) {
        // A null reply falls to the last branch, so it is reported as an existing binding; code 2
        // alone maps to the device limit.
        val resId: Int = if (value?.code == 0) {
            R.string.saved_done
        } else if (value?.code == 2) {
            R.string.device_limit
        } else {
            R.string.account_binding_exist
        }
        activity.showSingleToast(resId)
        if (R.string.saved_done == resId) {
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({ activity.exit() }, 2000)
        }
    }

}
