/*
 * Serializable bean for one scene action; every field starts null except message, which starts as
 * an empty string.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

/**
 * One action of a scene: the MQTT message sent to the topic of a device.
 */
class SceneAction : Serializable {
    var device_id: String? = null
    var name: String? = null
    var model: String? = null
    var type: Int? = null
    var topic: String? = null
    var message: String = ""
}
