/*
 * Holds the network's ssid and password; both start null and are set by the caller before sending.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

/**
 * Body of the add-AV-link call (ApiService.addAvLink): the Wi-Fi network the device joins
 * (WifiDeviceOperationActivity).
 */
class AddAvlinkPara : Serializable {
    var ssid: String? = null
    var password: String? = null
}
