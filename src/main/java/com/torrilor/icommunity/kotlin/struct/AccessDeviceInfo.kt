/*
 * A serializable access device entry with a remark, an ID and a selection flag that starts out
 * true.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class AccessDeviceInfo : Serializable {
    var remark: String? = null
    var deviceId: String? = null
    var isChecked: Boolean = true

}
