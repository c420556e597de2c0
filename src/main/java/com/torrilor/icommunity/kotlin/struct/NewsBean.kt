/*
 * Holds an ordered list of entries, each a nullable string with a nullable type.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class NewsBean : Serializable {
    var content: ArrayList<Bean> = ArrayList()

    class Bean : Serializable {
        var content: String? = null
        var type: Int? = null
    }
}
