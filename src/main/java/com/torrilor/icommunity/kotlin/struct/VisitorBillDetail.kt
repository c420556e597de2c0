/*
 * Wraps one visitor bill detail in ret, a nested Serializable bean of nullable parking and payment
 * fields, so any field left unset stays null.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class VisitorBillDetail : CommunityBase() {
    var ret: VisitorBillDetailBean = VisitorBillDetailBean()

    class VisitorBillDetailBean :Serializable{
        var acprId: Int? = null
        var carLicence: String? = null
        var desc: String? = null
        // enterTime, payTime, refundTime, parkingMinute and payActualTotal are Long, whereas
        // payTotal, payDiscountTotal and remainLeaveTime are Int.
        var enterTime: Long? = null
        var orderNo: String? = null
        var orderType: Int? = null
        var parkId: String? = null
        var parkName: String? = null
        var parkingMinute: Long? = null
        var payActualTotal: Long? = null
        var payDiscountTotal: Int? = null
        var payNo: String? = null
        var payMode: Int? = null
        var payState: Int? = null
        var payTime: Long? = null
        var payTotal: Int? = null
        var reason: String? = null
        var refundTime: Long? = null
        var remainLeaveTime: Int? = null
        var userId: String? = null
    }
}
