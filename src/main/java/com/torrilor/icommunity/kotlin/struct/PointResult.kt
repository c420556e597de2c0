/*
 * Holds a points summary response; ret is always a PointBean, and its three fields start null.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class PointResult: CommunityBase() {
    var ret = PointBean()

    class PointBean : Serializable {
        var hasScore: Int? = null
        var scoreCount: Long? = null
        var scorePrice: Double? = null
    }
}
