package com.torrilor.icommunity.kotlin

import com.torrilor.icommunity.kotlin.model.AllLocationInfoResult
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver

class LocationInfoObserver(private val activity: DeviceModifyActivity) :
    ApiResponseObserver<AllLocationInfoResult>(activity) {
    override fun onSuccess(value: AllLocationInfoResult?) {
        value?.let {
            if (value.code == 0) {
                // The array is sized from total, so more locations than total throw, and fewer
                // leave null slots.
                activity.mLocationArray = arrayOfNulls(value.total)

                var i = 0
                value.locations!!.forEach {
                    activity.mLocationArray!![i] = it.name
                    // Picks the saved location's position for the switcher; the last duplicate
                    // name wins.
                    if (activity.mLocationArray!![i] == activity.mLocation?.value) {
                        activity.mSwitchLocationItem = i
                    }
                    i++
                }
                activity.mAdapter?.refresh(activity.mInfo)
            }
        }
    }
}
