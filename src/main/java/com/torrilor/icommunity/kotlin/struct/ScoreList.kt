/*
 * BasicMessage whose ret ScoreBean holds nullable Long score bounds, a nullable Double unitPrice
 * and a list of PointsList.Points entries.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class ScoreList : BasicMessage() {
    var state: Int? = null
    var ret: ScoreList.ScoreBean = ScoreList.ScoreBean()

    class ScoreBean : Serializable {
        var minScore: Long? = null
        var maxScore: Long? = null
        var unitPrice: Double? = null
        var list: ArrayList<PointsList.Points> = arrayListOf()
    }
}
