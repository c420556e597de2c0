/*
 * A serializable alarm entry with nullable codes, location, device ID and alarm IDs. Only
 * description is non-null, and it defaults to an empty string.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class AlarmBeanContent : Serializable {
    var datetime: Int? = null
    var sensorType: Int? = null
    var eventType: Int? = null
    var zoneType: Int? = null
    var alarmType: Int? = null
    var deviceID: String? = null
    var zoneID: Int? = null
    var unit: String? = null
    var room: String? = null
    var description = ""
    var building: String? = null
    var defenseAlarmID: Int? = null
}
