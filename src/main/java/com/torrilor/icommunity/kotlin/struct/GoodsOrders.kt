/*
 * Describes an order with buyer and shop fields, a totalPrice, and a productList of GoodsNumber
 * rows, each naming a product and its count; totalPrice is not summed from productList here.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class GoodsOrders : BasicMessage() {
    var app_id: String? = null
    var userId: String? = null
    var name: String? = null
    var totalPrice: Double? = null
    var shopId: Int? = null
    var role: Int? = null
    var productList = ArrayList<GoodsNumber>()

    class GoodsNumber : Serializable {
        var proName: String? = null
        var proId: Int? = null
        var proCount: Int? = null
    }
}
