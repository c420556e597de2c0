package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

/**
 * Device list response. Both total and devices may be null when the server omits them.
 */
class LiftInfo : BasicMessage(), Serializable {
    var total: Int? = null
    var devices: List<DevicesDTO>? = null

    /**
     * This nested class is Serializable, so a LiftInfo that holds devices can be serialized.
     */
    class DevicesDTO : Serializable {
        var app: Int? = null
        var createTime: String? = null
        var id: String? = null
        var name: String? = null
        var bindingId: Int? = null
        var bindingKey: String? = null
        var bindingType: Int? = null
        var location: String? = null
        var model: String? = null
        var type: Int? = null
        var userId: String? = null
    }
}
