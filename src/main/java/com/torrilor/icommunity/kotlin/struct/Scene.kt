/*
 * Serializable scene record; action holds untyped Any entries, info is a non-null SceneInfo, and
 * enable defaults to false.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class Scene : Serializable {
    var id: Int? = null
    var create_time: String? = null
    var user_id: String = ""
    var enable: Boolean = false
    var action = arrayListOf<Any>()
    var info: SceneInfo = SceneInfo()
}
