/*
 * Carries a page of bill entries in ret, with total as a separate count starting at 0.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class PayBill : CommunityBase() {

    var total: Int = 0

    var ret: ArrayList<Bill> = ArrayList()

    class Bill : Serializable {
        var orderNo: String? = null
        // Amounts such as totalAmount and realPayAmount are Doubles, while payAmountMin is a Long.
        var totalAmount: Double? = null
        var payAmountMin: Long? = null
        var serviceFeeExpire: Long? = null
        var carPosId: Int? = null
        var carPosNo: String? = null
        var roomId: Int? = null
        var chargeTime: Long? = null
        var payMstId: Int? = null
        var realPayAmount: Double? = null
        var lastServiceFeeExpire: Long? = null
        var payState: Int? = null
        var payType: Int? = null

        // title is the only non-null field of Bill, so it never reads as null.
        var title: String = ""
    }
}
