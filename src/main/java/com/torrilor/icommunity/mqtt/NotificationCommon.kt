/*
 * Envelope Gson fills from town-topic payloads; messageType selects the handling.
 */
package com.torrilor.icommunity.mqtt

import java.io.Serializable

class NotificationCommon : Serializable {
    var messageType: String = ""
    var content: Any ?= null

}
