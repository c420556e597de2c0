/*
 * BasicMessage whose ret Config carries nullable Int ids plus an opening weekday, a close datetime
 * and from/to times for down and up, all stored as nullable Strings.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class ServiceConfig : BasicMessage() {
    var state: Int? = null
    var ret: ServiceConfig.Config = ServiceConfig.Config()

    class Config : Serializable {
        var depTypeId: Int? = null
        var id: Int? = null
        var openWeekday: String? = null
        var closeDatetime: String? = null
        // The down window and the up window are each a separate From/To pair, with no shared field
        // between them.
        var downTimeFrom: String? = null
        var downTimeTo: String? = null
        var upTimeFrom: String? = null
        var upTimeTo: String? = null
    }
}
