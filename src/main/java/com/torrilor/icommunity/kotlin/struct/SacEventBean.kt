/*
 * Serializable event record of a result flag, event, sensor and zone types, zone and device
 * identifiers, a Long datetime and description; every field is nullable and starts null except
 * subcate, which starts as an empty string.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class SacEventBean : Serializable {

    var result: Boolean? = null
    /**
     * eventType 只值事件的哪些状态，比如有智能设备，报警设备被触发，布防撤防等
     */
    var eventType: Int? = null

    /**
     * 传感器类型。同一个类型不同事件在此字段用一个值表示，如红外报警、火警、智能居家、门禁等
     */
    var sensorType: Int? = null

    /**
     * 传感器的具体类型，比如是紧急按钮，红外门磁，玻璃破与等
     */
    var zoneType: Int? = null
    var zoneID: Int? = null
    var deviceID: String? = null
    var datetime: Long? = null
    var description: String? = null
    var subcate: String? = ""
}
