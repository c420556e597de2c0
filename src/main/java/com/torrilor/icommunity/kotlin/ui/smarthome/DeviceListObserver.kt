/*
 * Applies a device-list response to SmartHomeFragment. On code 0 it rebuilds mDevMap, mapping each
 * device id to its index in this response, appends the devices to mDevices and refreshes the
 * adapter. The list or its empty view is then chosen by the size of mDevices, checked for every
 * response, so a call with any other code still sets visibility.
 */
package com.torrilor.icommunity.kotlin.ui.smarthome

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.DeviceListInfo

class DeviceListObserver(
    private val owner: SmartHomeFragment,
    activity: FragmentActivity
) : ApiResponseObserver<DeviceListInfo>(activity) {

    override fun onSuccess(t: DeviceListInfo?) {
        if (t?.code == 0) {
            owner.mDevMap.clear()
            var index = 0
            t.devices.forEach {
                owner.mDevMap[it.id] = index
                index++
            }
            owner.mDevices?.addAll(t.devices)
            owner.mDeviceAdapter?.refresh(owner.mDevices)
        }
        if (owner.mDevices?.size ?: 0 > 0) {
            owner.mViewBinding?.deviceRv?.visibility = View.VISIBLE
            owner.mViewBinding?.noDevice1?.visibility = View.GONE
        } else {
            owner.mViewBinding?.deviceRv?.visibility = View.GONE
            owner.mViewBinding?.noDevice1?.visibility = View.VISIBLE
        }
    }
}
