/*
 * Serializable holder for a message with an action and an event. The event adds to the inherited
 * event fields a list of inputs, each with name, state, _id, associate and trigger_output.
 */
package com.torrilor.icommunity.mqtt

import java.io.Serializable

class MqttRIO24Json : Serializable {
    var action: String? = null
    var event: RIO24EventBean? = null

    class RIO24EventBean: MqttSIO16Json.EventBean(){
        var input: MutableList<RIO24IOEventBean>? = null

        class RIO24IOEventBean : Serializable {
            var name: String? = null
            var state = 0
            var _id = 0
            var associate = 0
            /**
             * Defaults to "XXXX" when not set.
             */
            var trigger_output: String = "XXXX"
        }
    }
}
