/*
 * Serializable holder for the JSON of an AV-link MQTT message; every field is nullable and stays
 * null until parsed.
 */
package com.torrilor.icommunity.mqtt

import java.io.Serializable

/**
 * MQTT message to and from an AV-link / switch device: action "CTRL" or "STATE", the sender
 * (from), the topic the answer goes to (receive) and the relays (event).
 */
class MqttAvlJson : Serializable {
    var action: String? = null
    var from: String? = null
    var receive: String? = null
    /**
     * Null when the message carries no event object.
     */
    var event: EventBean? = null

    class EventBean : Serializable {
        /** One character a relay: '1' on, '0' off, 'X' left as it is. */
        var relay: String? = null
        var switch: String? = null
    }
}
