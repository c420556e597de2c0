/*
 * Extends CommunityBase with a PayBeanNew result: order type, order number, title, total fee, pay
 * mode, pay id and a minimum amount.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class CreatePayNew : CommunityBase() {
    var ret = PayBeanNew()

    /**
     * Every field starts null, so each one must be checked before it is used.
     */
    class PayBeanNew : Serializable {
        var orderType: Int? = null
        var orderNo: String? = null
        var title: String? = null
        var totalFee: Double? = null
        var payMode: Int? = null
        var payMstId: Int? = null
        var payAmountMin: Long? = null
    }
}
