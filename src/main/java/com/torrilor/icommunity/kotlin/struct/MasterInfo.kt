/*
 * Gathers login credentials plus app, community and device identifiers into one Serializable
 * object.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class MasterInfo: Serializable {
    var username: String? = null
    var password: String? = null
    var app: Int? = null
    var device_type: Int? = null
    var community_id: String? = null
    var device_model: String? = null
    var device_id: String? = null

}
