/*
 * Extends CommunityBase with a result that holds a coupon value and a coupon code, both nullable.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class CouponResult : CommunityBase() {
    var ret = CouponBean()

    class CouponBean : Serializable {
        var couponValue: Double? = null
        var couponCode: String? = null
    }
}
