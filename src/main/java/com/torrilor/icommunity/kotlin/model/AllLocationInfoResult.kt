/*
 * Wraps a count and a list of location results on top of BasicMessage; toString prints both.
 */
package com.torrilor.icommunity.kotlin.model

import com.torrilor.icommunity.kotlin.struct.BasicMessage
import java.io.Serializable

class AllLocationInfoResult : BasicMessage(), Serializable {

    var total: Int = 0

    /**
     * Starts empty, but may be set to null.
     */
    var locations: List<LocationInfoResult>? = ArrayList()

    override fun toString(): String {
        return "AllLocationInfoResult{" +
                "total=" + total +
                ", locations=" + locations +
                '}'
    }

}
