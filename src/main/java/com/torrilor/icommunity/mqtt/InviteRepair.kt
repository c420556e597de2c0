/*
 * Serializable repair record whose nullable fields start null, while the three description strings
 * default to empty and the worker list to an empty ArrayList.
 */
package com.torrilor.icommunity.mqtt

import com.torrilor.icommunity.kotlin.struct.UserConf

import java.io.Serializable
import java.util.ArrayList

class InviteRepair : Serializable {
    var repairMasterId: Int? = null
    var picPath: String? = null
    var repairNo: String? = null
    var repairType: Int? = null
    var repairTitle: String? = null
    var des: String? = null

    var invitationId: Int? = null
    var priorityLevel: Int? = null
    var visitDate: Long? = null
    var maintainer: String? = null
    var maintainerAvatar: String? = null
    var primaryTaskName: String? = null
    var roomNo: String? = null
    var visitTime: String? = null
    var primaryDeptName: String? = null
    var linkPhone: String? = null
    var repairAddress: String? = null

    var buildingDes: String = ""
    var unitDes: String = ""
    var roomDes: String = ""

    /**
     * Java serialization also writes each element of this list, so WorkerInfo must itself be
     * Serializable or writing fails.
     */
    var secondDeptTaskName: ArrayList<UserConf.WorkerInfo> = arrayListOf()
}
