/*
 * Adds one nullable device_code field to the code of BasicMessage.
 */
package com.torrilor.icommunity.kotlin.struct

/**
 * Body and reply of the smart-config code call (ApiService.getSmartConfigCode): the reply's
 * device_code is the code the device is then added by (addDeviceByCode).
 */
class DeviceCode : BasicMessage() {
    var device_code: String? = null
}
