/*
 * Serializable record of three nullable fields, each null until assigned.
 */
package com.torrilor.icommunity.mqtt

import java.io.Serializable

class MarketBookingNotice : Serializable {
    var from: String? = null
    var userType: Int? = null
    var orderId: Int? = null
}
