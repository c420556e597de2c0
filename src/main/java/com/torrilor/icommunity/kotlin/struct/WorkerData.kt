/*
 * Response message pairing a nullable state with a nested bean of worker statistics.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class WorkerData : BasicMessage() {
    var state: Int? = null
    /**
     * Starts as an empty bean whose fields are all null.
     */
    var ret: WorkerDataBean = WorkerDataBean()

    class WorkerDataBean : Serializable {
        var finishCount: Int? = null// 已完成
        var score: Double? = null// 辅修评分
        var isRest: Int? = null//  是否休假
        var waitCount: Int? = null// 待完成
    }
}
