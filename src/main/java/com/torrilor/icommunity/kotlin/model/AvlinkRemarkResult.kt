/*
 * Holds a creation time plus two name and relay pairs.
 */
package com.torrilor.icommunity.kotlin.model

import com.torrilor.icommunity.kotlin.struct.BasicMessage
import java.io.Serializable

class AvlinkRemarkResult : BasicMessage(), Serializable {

    var create_time: String? = null
    var data: DataBean? = null

    /**
     * Being inner, each DataBean references its enclosing AvlinkRemarkResult, which serialization
     * writes along with it.
     */
    inner class DataBean : Serializable {

        var name1: String? = null
        var relay1: String? = null
        var name2: String? = null
        var relay2: String? = null

    }
}
