/*
 * Bundles a nullable path of arbitrary values with a mode and a serializable payload.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class PathConfig : Serializable {
    var path: List<Any?>? = null
    var mode: Int? = null
    var data: Serializable? = null
}
