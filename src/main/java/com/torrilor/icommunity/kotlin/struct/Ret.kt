/*
 * Serializable bundle of a Qrcode and a device list, both created non-null, plus nullable
 * building, unit and room strings.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class Ret : Serializable {
    var qrcode: Qrcode = Qrcode()
    var deviceInfo: ArrayList<AccessDeviceInfo> = arrayListOf()
    var buildingNo: String? = null
    var roomNo: String? = null
    var unitNo: String? = null
}
