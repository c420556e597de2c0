/*
 * Holds a countdown timer result: a creation time plus a DataBean whose switch, duration, time and
 * enable flag Gson reads from JSON.
 */
package com.torrilor.icommunity.kotlin.model

import com.google.gson.annotations.SerializedName
import com.torrilor.icommunity.kotlin.struct.BasicMessage
import java.io.Serializable

class GetTimedCountdownResult : BasicMessage(), Serializable {

    var create_time: String? = null
    var data: DataBean? = null

    class DataBean : Serializable {

        @SerializedName("switch")
        var switchX: String? = null
        var duration: String? = null
        var create_time: String? = null
        /**
         * Gson matches this to the JSON key isEnable exactly.
         */
        var isEnable: Boolean = false
    }
}
