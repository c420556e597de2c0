/*
 * Collects list query parameters, and is open so subclasses can add their own fields.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

open class Page : Serializable {
    var roomNo: String? = null
    var page: Int? = null
    var perPage: Int? = null
    var sourceType: Int? = null
    /**
     * source and publishState are non-null with defaults 0 and 1, so they always carry a value,
     * unlike the nullable fields.
     */
    var source: Int = 0
    var publishState: Int = 1
    var openType: Int? = null
    var userId: String? = null
    var status: String? = null
    var repairStatus: String? = null
    var userPhone: String? = null

    var startTime: Long? = null
    var endTime: Long? = null
}
