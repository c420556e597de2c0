/*
 * Serializable scene settings; repeat is a mutable set of Ints, so a value added twice is stored
 * once.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class SceneInfo : Serializable {
    var name: String = ""
    var image: Int = 0
    var image_path: String = ""
    var timer: String = ""
    var timezone: String? = null
    var local: String? = null
    var repeat = mutableSetOf<Int>()
}
