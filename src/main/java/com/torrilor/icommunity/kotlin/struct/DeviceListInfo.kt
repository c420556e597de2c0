/*
 * Paged device list result: a nullable total and a list of DevicesBean, each a DeviceBaseInfo plus
 * its connection status.
 */
package com.torrilor.icommunity.kotlin.struct

class DeviceListInfo : BasicMessage() {

    var total: Int? = null
    var devices: ArrayList<DevicesBean> = ArrayList()

    class DevicesBean : DeviceBaseInfo() {
        var info: DeviceInfo = DeviceInfo()

        class DeviceInfo : BasicMessage() {
            var channel: String = "1"
            // mqtt, sip and rtmp read "offline" until they are set, and online reads false.
            var mqtt: String? = "offline"
            var sip: String? = "offline"
            var rtmp: String? = "offline"
            var switch: String? = null
            var online: Boolean = false
        }
    }
}
