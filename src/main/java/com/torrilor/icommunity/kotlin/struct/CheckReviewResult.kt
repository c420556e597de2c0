/*
 * Carries a nullable state and an eager CheckReviewBean with a check status, description text and
 * user id.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class CheckReviewResult : BasicMessage() {

    var state:Int? = null

    var ret: CheckReviewBean = CheckReviewBean()

    class CheckReviewBean : Serializable{
        var checkStatus: Int? = null
        var des: String? = null
        var userId: String? = null
    }
}
