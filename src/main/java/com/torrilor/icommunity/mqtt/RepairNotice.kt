/*
 * Serializable repair record: identifying and contact fields default to empty strings, while the
 * scheduling and address details are nullable.
 */
package com.torrilor.icommunity.mqtt

import java.io.Serializable

class RepairNotice : Serializable {
    var roomNo: String = ""
    var repairNo: String = ""
    var maintainer: String = ""
    var linkPhone: String = ""
    var serviceTime: String = ""
    var repairMasterId: String = ""
    var inviteeName: String ?= null
    var visitDate: Long ?= null
    var serviceDate: Long ?= null
    var repairType: Int ?= null
    var visitTime: String ?= null
    var repairAddress: String ?= null

    /**
     * buildingDes, unitDes and roomDes start empty, unlike the nullable fields above.
     */
    var buildingDes: String = ""
    var unitDes: String = ""
    var roomDes: String = ""
}
