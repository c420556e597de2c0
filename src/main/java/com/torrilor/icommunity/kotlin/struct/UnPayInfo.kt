/*
 * A CommunityBase response listing unpaid months, each with a payment state and monthly fee, plus
 * a benefit amount.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

/**
 * u未付账信息
 */
class UnPayInfo : CommunityBase() {
    var ret = Result()

    class Result : Serializable {
        // Starts empty, so having no unpaid months gives an empty list.
        var unpayMonth = ArrayList<UnPay>()
        var benefit: Double? = null//优惠
    }

    class UnPay : Serializable {
        var month: String? = null//月份
        var payState: Int? = null//支付状态
        var serviceFeePerMonth: Double? = null//每月账单
    }
}
