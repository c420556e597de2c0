/*
 * Serializable holder of fee fields, all nullable, so values missing from the source stay null.
 */
package com.torrilor.icommunity.mqtt

import java.io.Serializable

class PayFee : Serializable{
    var building: String ?= null
    var unit: String ?= null
    var room: String ?= null
    var carNo: String ?= null
    var payType: Int ?= null
    var expireDate: Long ?= null
}
