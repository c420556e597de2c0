/*
 * Wraps a list of Bean entries, each with nullable img, file and content strings.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class GuideBean : Serializable {
    var ret: ArrayList<Bean> = ArrayList()

    class Bean : Serializable {
        var img: String? = null
        var file: String? = null
        var content: String? = null
    }
}
