/*
 * Extends CommunityBase with a Count result of three nullable integer counts; the result starts as
 * an empty Count.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class CouponCount : CommunityBase() {
    var ret = Count()

    class Count : Serializable {
        var count1: Int? = null
        var count2: Int? = null
        var count3: Int? = null
    }
}
