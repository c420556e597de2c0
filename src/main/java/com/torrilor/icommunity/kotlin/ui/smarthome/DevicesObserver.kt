/*
 * Applies a device-list response to the security section of SmartHomeFragment: on code 0 the
 * devices are appended to mSecurityData and the security adapter is refreshed. Whether securityRv
 * or its empty view shows depends only on the size of mSecurityData, checked for every response,
 * with a null list counted as 0.
 */
package com.torrilor.icommunity.kotlin.ui.smarthome

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.DeviceListInfo

class DevicesObserver(
    private val owner: SmartHomeFragment,
    activity: FragmentActivity
) : ApiResponseObserver<DeviceListInfo>(activity) {

    override fun onSuccess(t: DeviceListInfo?) {
        if (t?.code == 0) {
            owner.mSecurityData?.addAll(t.devices)
            owner.mSecurityAdapter?.refresh(owner.mSecurityData)
        }
        if (owner.mSecurityData?.size ?: 0 > 0) {
            owner.mViewBinding?.securityRv?.visibility = View.VISIBLE
            owner.mViewBinding?.noDevice?.visibility = View.GONE
        } else {
            owner.mViewBinding?.securityRv?.visibility = View.GONE
            owner.mViewBinding?.noDevice?.visibility = View.VISIBLE
        }
    }
}
