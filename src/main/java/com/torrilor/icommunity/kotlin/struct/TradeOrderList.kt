/*
 * One page of shop orders: a total count plus TradeOrderBean rows, with the list starting empty
 * rather than null. Every order field is nullable, so a reply or a request may fill only the
 * fields it needs.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

/**
 * A page of a shop's orders; the same bean names the order (orderMstId), its new status and the
 * user in an order action.
 */
class TradeOrderList : CommunityBase() {
    var total: Int = 0
    var ret: ArrayList<TradeOrderBean> = ArrayList()

    class TradeOrderBean : Serializable {
        var orderMstId: Int? = null
        var orderNo: String? = null
        var orderStatus: Int? = null
        var userId: String? = null
        /** Times in seconds. */
        var orderTime: Long? = null
        var bookStartTime: Long? = null
        var bookEndTime: Long? = null
        var actualAmount: Double? = null
        var consignee: String? = null
        var tel: String? = null
        var address: String? = null
        /** 3 is a booking shop. */
        var shopTypeFlag: Int? = null
        var carWashMode: Int? = null
        var carLicense: String? = null
        var carNo: String? = null
        var boxStatus: Int? = null
        // Both the list and each entry in it may be null, so readers must check both levels.
        var productList: ArrayList<GoodsOrders.GoodsNumber?>? = null
    }
}
