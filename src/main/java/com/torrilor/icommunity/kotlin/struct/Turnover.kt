/*
 * A BasicMessage response whose ret defaults to an empty TurnoverBean holding order counts,
 * product count and trade total.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

/**
 * 营业额信息对象
 */
class Turnover : BasicMessage() {
    var state: Int? = null
    var ret: TurnoverBean = TurnoverBean()

    class TurnoverBean : Serializable {
        var bookingOrders: Int? = null//订位订单数
        var productOrders: Int? = null//商品订单数
        var products: Int? = null //商品总数
        var tradeTotal: Double? = null//交易总额
    }
}
