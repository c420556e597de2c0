/*
 * Extends CommunityBase with a Count result that holds a year-month string and two nullable float
 * totals, for car fees and service fees.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class CountInfo : CommunityBase() {
    var ret: Count = Count()

    class Count : Serializable {
        var yearMonth: String? = null
        var carFeeTotal: Float? = null
        var serviceFeeTotal: Float? = null
    }
}
