/*
 * Wraps one BenefitBean, created eagerly so ret starts non-null while its four fields start null.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class Benefit : CommunityBase() {
    var ret: BenefitBean = BenefitBean()

    class BenefitBean : Serializable{
        var totalScore: Long? = null
        var expirationRemainDays: Int? = null
        var willExpireScore: Long? = null
        var totalCoupon: Long? = null
    }
}
