/*
 * Carries one payment detail in ret, which is non-null by type, though most of its fields start
 * null.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class PayDetail : CommunityBase() {

    var ret: Detail = Detail()

    class Detail : Serializable {
        var carposTypeId: Int? = null
        var expireTime: Long? = null
        var benefit: Double? = null
        var houseType: Int? = null
        var payMonth: Int? = null
        var totalFee: Double? = null
        // desc is non-null, unlike the other Detail fields, so it never reads as null.
        var desc: String = ""
        var lastExpireTime: Long? = null
        var giftTime: Int? = null
        var maxPayMonths: Int? = null
        var realFee: Double? = null
    }
}
