/*
 * Holds a list response of Points entries, with total as a non-null count and state as a nullable
 * Int.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class PointsList: BasicMessage() {
    var state: Int? = null
    /**
     * Non-null Int defaulting to 0, unlike state, which stays null until set.
     */
    var total = 0

    var ret = ArrayList<Points>()

    /**
     * Each entry is Serializable, and all its fields start null, so a missing value reads as null
     * rather than zero.
     */
    class Points: Serializable {
        var expireTime: Long? = null // 过期时间
        var id: Int? = null // id
        var orderNo: String? = null
        var price: Double? = null // 价钱
        var receiveTime: Long? = null // 领取时间
        var remark: String? = null // 描述
        var score: Long? = null // 积分总值
        var scorePrice: Double? = null // 积分换算的金额
        var sourceType: Int? = null
        var status: Int? = null
        var symbol: String? = null
        var useTime: Long? = null // 使用时间
        var userId: String? = null
    }
}
