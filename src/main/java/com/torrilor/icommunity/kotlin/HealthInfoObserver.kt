package com.torrilor.icommunity.kotlin

import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.HealthInfo

class HealthInfoObserver(private val activity: CloudDeviceOperationActivity) : ApiResponseObserver<HealthInfo?>(activity) {
    override fun onSuccess(value: HealthInfo?) {
        if (value?.code == 0) {
            if (value.state != null && value.state == 1) {
                // A negative value means not set and leaves the row unchanged; otherwise it
                // indexes R.array.economics, for example 0 picks the first entry.
                if (value.ret.health.economics!! >= 0) {
                    activity.mInfo[0].value = activity.resources
                            .getStringArray(R.array.economics)[value.ret.health.economics!!]
                }
                // Same rule for medical insurance, indexed into R.array.medical_type and written
                // to row 1.
                if (value.ret.health.mediInsurance!! >= 0) {
                    activity.mInfo[1].value = activity.resources
                            .getStringArray(R.array.medical_type)[value.ret.health.mediInsurance!!]
                }
                activity.mAdapter2?.refresh(activity.mInfo)
            }
        }
    }
}
