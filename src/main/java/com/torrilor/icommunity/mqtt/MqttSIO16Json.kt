/*
 * Serializable holder for an SIO16 module's MQTT JSON, with its outputs and scenes as lists.
 */
package com.torrilor.icommunity.mqtt

import java.io.Serializable

/**
 * STATE / CTRL message of an SIO16 smart-IO module: its outputs and scenes, the relay mask and
 * the status of the last command (0 success).
 */
class MqttSIO16Json : Serializable {
    var action: String? = null
    var event: EventBean? = null

    /**
     * open, so other event types can extend it.
     */
    open class EventBean : Serializable {
        var status: Int? = null
        var relay: String? = null
        var output: MutableList<IOBean>? = null
        var scene: MutableList<IOBean>? = null
    }

    /** One output or scene: 1-based _id, its name and state (1 on). */
    class IOBean : Serializable {
        var _id = 0
        var name: String? = null
        var state = 0
    }
}
