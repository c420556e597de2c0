/*
 * One visitor history entry with device, location, person and door-open fields, each nullable so
 * values that are never set stay null.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class VisitorHistoryRet : Serializable {
    var accModeNo: String? = null
    var acrId: Int? = null
    var buildingNo: String? = null
    var code: String? = null
    var commCloudId: String? = null
    var communityId: String? = null
    var devId: String? = null
    var devIp: String? = null
    var devName: String? = null
    var deviceId: String? = null
    var entranceFlag: Int? = null
    var name: String? = null
    var openStatus: Int? = null
    /**
     * openTime is an Int here, while time fields in VisitorBillDetail and VisitorQrcode use Long.
     */
    var openTime: Int? = null
    var openType: Int? = null
    var phone: String? = null
    var photo: String? = null
    var roomNo: String? = null
    var unitNo: String? = null
    var visitorId: Int? = null
}
