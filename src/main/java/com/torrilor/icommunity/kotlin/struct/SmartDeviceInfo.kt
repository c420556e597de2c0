/*
 * Serializable request bean that carries one nullable device code.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

/**
 * Adds a device by the code printed on it (or read from its QR code).
 */
class SmartDeviceInfo : Serializable {
    var code: String? = null
}
