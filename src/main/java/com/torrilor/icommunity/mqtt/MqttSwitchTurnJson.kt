/*
 * Serializable holder for a switch message: action, from and receive strings, plus an event with
 * relay, scene, switch and status.
 */
package com.torrilor.icommunity.mqtt

import java.io.Serializable

class MqttSwitchTurnJson : Serializable {
    var action: String? = null
    var event: EventBean? = null
    var from: String? = null
    var receive: String? = null

    class EventBean : Serializable {
        var relay: String? = null
        var scene = 0
        var switch: String? = null
        /**
         * Starts at -1 rather than 0 until a value is set.
         */
        var status = -1
    }
}
