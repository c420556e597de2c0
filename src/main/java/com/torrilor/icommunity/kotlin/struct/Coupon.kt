/*
 * Serializable coupon record with a nullable amount, shop id and user id.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class Coupon : Serializable {
    var amount: Double? = null
    var shopId: Int? = null
    var userId: String? = null
}
