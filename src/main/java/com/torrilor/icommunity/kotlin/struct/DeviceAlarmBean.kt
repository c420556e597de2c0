/*
 * Serializable alarm record with event and alarm types, a datetime held as a Long, a description
 * and the device id.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class DeviceAlarmBean : Serializable {
    var eventType: Int? = null

    var alarmType: Int? = null
    var datetime: Long? = null
    var description: String? = null
    var deviceID: String? = null
}
