/*
 * Pairs a nullable order id with a nullable user type.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class OrderBean : Serializable {
    var orderId: Int? = null
    var userType: Int? = null
}
