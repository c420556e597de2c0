/*
 * Handles the lift-info response for SmartHomeFragment. When the code is 0 and the total is
 * positive, it clears the fragment's floor list and requests a lift code for each listed device.
 * Any other outcome, including a null response, reveals the no-device view.
 */
package com.torrilor.icommunity.kotlin.ui.smarthome

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.LiftInfo

// 获取楼层信息
class LiftInfoObserver(private val fragment: SmartHomeFragment, context: FragmentActivity) : ApiResponseObserver<LiftInfo>(context) {
    override fun onSuccess(value: LiftInfo?) {
        if (value != null) {
            if (value.code == 0 && value.total!! > 0) {

                fragment.mFloors?.clear()

                // 逐个设备获取电梯编码
                for (i in value.devices!!) {
                    // The id and name are turned into strings by interpolation, so a null one
                    // arrives as the text "null".
                    fragment.getLiftCode("${i.id}", "${i.name}")
                }
            } else {

                fragment.mViewBinding?.noDevice?.visibility = View.VISIBLE
            }
        } else {

            fragment.mViewBinding?.noDevice?.visibility = View.VISIBLE
        }
    }
}
