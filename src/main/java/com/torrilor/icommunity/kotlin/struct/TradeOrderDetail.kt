/*
 * A CommunityBase response whose ret holds a single QR code string, empty by default.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

/**
 * 交易订单对象
 */
class TradeOrderDetail : CommunityBase() {
    var ret: OrderInfoBean = OrderInfoBean()

    class OrderInfoBean : Serializable {
        var QRcode = ""
    }
}
