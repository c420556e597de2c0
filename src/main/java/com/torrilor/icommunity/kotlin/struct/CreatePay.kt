/*
 * Extends CommunityBase with a PayBean result that describes a payment: type, fee, order type,
 * body, trade number and expiry.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class CreatePay : CommunityBase() {
    var ret = PayBean()

    class PayBean : Serializable {
        var type: Int? = null
        var total_fee: Long? = null
        // This is the only PayBean field with a non-null default, so order_type is 1 unless it is
        // set.
        var order_type: Int = 1
        var body: String? = null
        var out_trade_no: String? = null
        var time_expire: String? = null
    }
}
