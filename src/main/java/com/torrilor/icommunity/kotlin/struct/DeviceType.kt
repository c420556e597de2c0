/*
 * Enumerates device kinds with explicit codes; 5 and 14 are skipped, so ordinal never equals code.
 */
package com.torrilor.icommunity.kotlin.struct

/**
 * func:设备类型
 */
enum class DeviceType(val value : Int) {
    IN_HOUSE(1),
    OUTDOOR(2),
    IPHONE(3),
    IPC(4),
    GATEWAY(6),
    WIFI_SWITCH(7),
    SMART_DPS(8),
    ALARM_MODULE(9),
    LIGHT_MODULE(10),
    BLIND_MODULE(11),
    JALOUSIE(12),
    SWITCH(13),
    SMART_IO(15)
}
