/*
 * Fills a location picker from a location list reply with code 0, choosing the helper by the
 * owner's runtime type. Each helper copies names in reply order. It records as mSwitchLocationItem
 * the index of the name equal to the current mLocation value; with no match, the earlier index
 * stays.
 */
package com.torrilor.icommunity.kotlin

import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.model.AllLocationInfoResult
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver

/**
 * One observer for the location picker of the operation screen and of DeviceModifyActivity.
 */
class LocationInfoObserver(private val activity: BaseActivity) : ApiResponseObserver<AllLocationInfoResult?>(activity) {
    override fun onSuccess(value: AllLocationInfoResult?) {
        if (value?.code == 0) {
            when (activity) {
                is CloudDeviceOperationActivity -> showOperationLocations(activity, value)
                is DeviceModifyActivity -> showDeviceLocations(activity, value)
            }
        }
    }

    private fun showOperationLocations(activity: CloudDeviceOperationActivity, value: AllLocationInfoResult) {
        //total可能为0
        activity.mLocationArray = arrayOfNulls(value.total)
        var index = 0
        for (result in value.locations!!) {
            activity.mLocationArray!![index] = result.name
            // With duplicate names the last match wins: names A, B, A with current value A select
            // index 2.
            if (activity.mLocationArray!![index] == activity.mLocation?.value) {
                activity.mSwitchLocationItem = index
            }
            index++
        }
        // For category 1, the current location is reset to the first name, or to the "none" string
        // when the array is empty (for example, total 0). Other categories keep the current value
        // and skip the refresh.
        if (activity.mCate == 1) {
            if (activity.mLocationArray!!.isNotEmpty()) {
                activity.mLocation?.value = activity.mLocationArray!![0]
            } else {
                activity.mLocation?.value = activity.getString(R.string.none)
            }
            activity.mInfoAdapter?.refresh(activity.mInfo)
        }
    }

    private fun showDeviceLocations(activity: DeviceModifyActivity, value: AllLocationInfoResult) {
        // The array is sized from total, so more locations than total throw; DeviceModifyActivity
        // holds names only, so slots left empty are dropped.
        val names = arrayOfNulls<String>(value.total)
        var i = 0
        value.locations!!.forEach {
            names[i] = it.name
            if (names[i] == activity.mLocation?.value) {
                activity.mSwitchLocationItem = i
            }
            i++
        }
        activity.mLocationArray = names.filterNotNull().toTypedArray()
        activity.mAdapter?.refresh(activity.mInfo)
    }
}
