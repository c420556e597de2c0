/*
 * Visitor QR data with nullable start, end and expiry times and openCount, plus non-null qrcode
 * and deviceInfo defaults.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class VisitorQrcode : Serializable {
    var endTime: Long? = null
    var expireTime: Long? = null
    var openCount: Int? = null
    var startTime: Long? = null
    var qrcode: Qrcode = Qrcode()
    var deviceInfo: ArrayList<AccessDeviceInfo> = ArrayList() //访客在授权范围内可通行的设备列表
}
