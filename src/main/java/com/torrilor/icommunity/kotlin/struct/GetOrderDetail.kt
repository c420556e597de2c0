/*
 * Carries one order id; orderMstId defaults to 0, not null.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class GetOrderDetail : Serializable {
    var orderMstId = 0
}
