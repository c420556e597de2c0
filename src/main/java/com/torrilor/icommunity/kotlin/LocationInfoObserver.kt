package com.torrilor.icommunity.kotlin

import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.model.AllLocationInfoResult
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver

class LocationInfoObserver(private val activity: CloudDeviceOperationActivity) : ApiResponseObserver<AllLocationInfoResult?>(activity) {
    override fun onSuccess(value: AllLocationInfoResult?) {
        if (value?.code == 0) {
            //total可能为0
            activity.mLocationArray = arrayOfNulls(value.total)
            var index = 0
            for (result in value.locations!!) {
                activity.mLocationArray!![index] = result.name
                // Remembers the position of the currently shown location so the picker can open on
                // it.
                if (activity.mLocationArray!![index] == activity.mLocation?.value) {
                    activity.mSwitchLocationItem = index
                }
                index++
            }
            // For mCate 1 the shown location is reset to the first entry, or to the "none" text
            // when the list is empty.
            if (activity.mCate == 1) {
                if (activity.mLocationArray!!.isNotEmpty()) {
                    activity.mLocation?.value = activity.mLocationArray!![0]
                } else {
                    activity.mLocation?.value = activity.getString(R.string.none)
                }
                activity.mAdapter2?.refresh(activity.mInfo)
            }
        }
    }
}
