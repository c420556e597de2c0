/*
 * Holds one device's fields; device_type is a non-null Int starting at 0, while the text fields
 * start null.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

/**
 * Body of the automatic device-add call (ApiService.autoAddDevice): the device's name, model, type and location.
 */
class AutoAddDeviceInfo : Serializable {
    var name: String? = null
    var device_model: String? = null
    var device_type: Int = 0
    var location: String? = null
}
