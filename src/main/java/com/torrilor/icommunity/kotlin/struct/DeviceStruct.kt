/*
 * Maps numeric device type codes to display-name string resources, and lists a subset of those
 * codes in SceneSmartDevType. Both tables key on DeviceType.value rather than the enum itself, so
 * lookups take the raw Int.
 */
package com.torrilor.icommunity.kotlin.struct

import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.struct.DeviceType.*

/**
 * func:设备类型和支持
 */
val DeviceTypeName :MutableMap<Int, Int> = mutableMapOf(Pair(IN_HOUSE.value, R.string.identity_in_house),
        Pair(OUTDOOR.value, R.string.identity_outdoor),
        Pair(GATEWAY.value, R.string.identity_av_link),
        Pair(IPC.value, R.string.identity_ipc),
        Pair(WIFI_SWITCH.value, R.string.identity_wifi_switch),
        Pair(SMART_DPS.value, R.string.identity_smart_power),
        Pair(ALARM_MODULE.value, R.string.identity_alarm_module),
        Pair(JALOUSIE.value, R.string.identity_curtain),
        Pair(SWITCH.value, R.string.identity_switch),
        Pair(SMART_IO.value,R.string.identity_smart_io))

const val DVP10S_R: String = "DVP10F-R"
const val DVP40_F: String = "DVP40-F"

/**
 * Holds five codes, each also a key of DeviceTypeName, so each has a name resource; a membership
 * check scans the IntArray, e.g. 12 (JALOUSIE) is found while 1 (IN_HOUSE) is not.
 */
val SceneSmartDevType = intArrayOf(WIFI_SWITCH.value,
        SMART_DPS.value,
        JALOUSIE.value,
        SWITCH.value,
        SMART_IO.value)
