package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

/**
 * A visitor pass: who invites whom, for which room, the way in (QR code or password) and its
 * validity (times in seconds).
 */
class VisitorContent : Serializable {
    var id: Int = 0
    var appPhone: String? = null
    var userId: String? = null
    var roomNo: String? = null
    var address: String = ""
    var ownerName: String? = null
    var ownerPhone: String? = null
    var name: String? = null
    var visitorName: String? = null
    var visitorPhone: String? = null
    var visitorCount: Int? = null
    var visitors: Int = 0
    var carNo: String? = null
    var parkId: Long? = null
    var reason: Int? = null
    var reasonType: Int? = null
    var payMode: Int? = null
    var openFlag: Int? = null
    var openCount: Int? = null
    var password: String? = null
    var devInfo: String? = null
    var startTime: Long? = null
    var endTime: Long? = null
    var startline: Long? = null
    var deadline: Long? = null
    var createTime: Long? = null
    var status: Int = 0
    var hasPassRec: Int? = null
}
