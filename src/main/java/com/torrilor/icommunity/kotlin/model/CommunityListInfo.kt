/*
 * Holds a list of towns with a total count on top of BasicMessage; each town is a nested
 * TownsBean.
 */
package com.torrilor.icommunity.kotlin.model

import com.torrilor.icommunity.kotlin.struct.BasicMessage
import java.io.Serializable

class CommunityListInfo : BasicMessage(), Serializable {

    /**
     * Private with no accessor, so only toString exposes it.
     */
    private var total: Int = 0
    var towns: List<TownsBean>? = null
        /**
         * Readable from outside, but only this class can assign it.
         */
        private set

    override fun toString(): String {
        return "CommunityListInfo{" +
                "total=" + total +
                ", towns=" + towns +
                '}'
    }

    class TownsBean : Serializable {

        var id: String? = null
        var name: String? = null
        var create_time: String? = null
        var create_timestamp: Double = 0.0
        var info: Any? = null

        override fun toString(): String {
            // Prints only id and name.
            return "towns{" +
                    "id=" + id +
                    ", name=" + name +
                    '}'
        }
    }
}
