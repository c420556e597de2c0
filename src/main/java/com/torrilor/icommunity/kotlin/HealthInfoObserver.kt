/*
 * Accepts a health reply only when code is 0 and state is 1, then dispatches on the owner's
 * runtime type; any other BaseActivity gets nothing. Both paths read value.ret.health. The
 * operation path writes into the activity's mInfo rows and refreshes mInfoAdapter, while the other
 * replaces a list held by the view model.
 */
package com.torrilor.icommunity.kotlin

import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.HealthInfo

/**
 * One observer for two owners: on the operation screen it fills the income source and medical
 * insurance rows; on HealthInfoActivity it turns the health record into "key:value" lines and
 * publishes them through the activity's view model.
 */
class HealthInfoObserver(private val activity: BaseActivity) : ApiResponseObserver<HealthInfo?>(activity) {
    override fun onSuccess(value: HealthInfo?) {
        if (value?.code == 0) {
            if (value.state != null && value.state == 1) {
                when (activity) {
                    is CloudDeviceOperationActivity -> showOtherInfo(activity, value)
                    is HealthInfoActivity -> showHealth(activity, value)
                }
            }
        }
    }

    private fun showOtherInfo(activity: CloudDeviceOperationActivity, value: HealthInfo) {
        // A code below 0 leaves the row as it was. Otherwise the code indexes the string array, so
        // economics 2 shows the third entry of R.array.economics. mediInsurance follows the same
        // rule with R.array.medical_type in row 1.
        if (value.ret.health.economics!! >= 0) {
            activity.mInfo[0].value = activity.resources
                    .getStringArray(R.array.economics)[value.ret.health.economics!!]
        }
        if (value.ret.health.mediInsurance!! >= 0) {
            activity.mInfo[1].value = activity.resources
                    .getStringArray(R.array.medical_type)[value.ret.health.mediInsurance!!]
        }
        activity.mInfoAdapter?.refresh(activity.mInfo)
    }

    private fun showHealth(activity: HealthInfoActivity, value: HealthInfo) {
        val itemList: MutableList<String> = ArrayList()
        // Height and weight appear only when above 0, the vision and description fields only when
        // non-empty, and blood type when 0 or more. For example, height 170 becomes "height:170"
        // and height 0 adds no line.
        if (value.ret.health.height!! >0){
            itemList.add("height:" + value.ret.health.height)
        }
        if (value.ret.health.weight!!>0){
            itemList.add("weight:" + value.ret.health.weight)
        }
        if (!value.ret.health.leftVision.isNullOrEmpty()) {
            itemList.add("leftVision:" + value.ret.health.leftVision)
        }
        if (!value.ret.health.rightVision.isNullOrEmpty()) {
            itemList.add("rightVision:" + value.ret.health.rightVision)
        }
        if (!value.ret.health.des.isNullOrEmpty()) {
            itemList.add("des:" + value.ret.health.des)
        }
        if (value.ret.health.bloodType!!>=0){
            itemList.add("bloodType:" + value.ret.health.bloodType)
        }
        // The six fields from here on are added with no range or emptiness check.
        itemList.add("leftHearing:" + value.ret.health.leftHearing)
        itemList.add("rightHearing:" + value.ret.health.rightHearing)
        itemList.add("walking:" + value.ret.health.walking)
        itemList.add("disability:" + value.ret.health.disability)
        itemList.add("disease:" + value.ret.health.disease)
        itemList.add("mentalStatus:" + value.ret.health.mentalStatus)
        // The assignment replaces the previous list in one step; with mViewModel or communityInfo
        // null, the built list is discarded.
        activity.mViewModel?.communityInfo?.value = itemList
    }
}
