/*
 * Carries the coupon id and user id used to request coupons.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

/**
 * 获取优惠券params
 */
class TicketInfo : Serializable {
    var couponId: Int? = null//优惠券Id
    var userId: String? = null//住户Id
}
