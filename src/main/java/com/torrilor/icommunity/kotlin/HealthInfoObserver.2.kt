package com.torrilor.icommunity.kotlin

import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.HealthInfo

/**
 * Turns the health record into "key:value" lines and publishes them through the activity's view
 * model.
 */
class HealthInfoObserver(private val activity: HealthInfoActivity) :ApiResponseObserver<HealthInfo>(activity) {
    override fun onSuccess(value: HealthInfo?) {
        if (value != null && value.code == 0 && value.state == 1) {
            val itemList: MutableList<String> = ArrayList()
            // Height, weight and bloodType must be non-null or this throws; height and weight show
            // only when above zero, bloodType when zero or more.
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
            // These six fields are always added, even when null, which yields text like
            // "walking:null".
            itemList.add("leftHearing:" + value.ret.health.leftHearing)
            itemList.add("rightHearing:" + value.ret.health.rightHearing)
            itemList.add("walking:" + value.ret.health.walking)
            itemList.add("disability:" + value.ret.health.disability)
            itemList.add("disease:" + value.ret.health.disease)
            itemList.add("mentalStatus:" + value.ret.health.mentalStatus)
            activity.mViewModel?.communityInfo?.value = itemList
        }
    }
}
