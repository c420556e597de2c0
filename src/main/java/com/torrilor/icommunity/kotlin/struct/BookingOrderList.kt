/*
 * Holds one page of booking records in ret; each record's fields are nullable and start null.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

/**
 * A page of booking records (household applications, on-site services).
 */
class BookingOrderList : CommunityBase() {
    /**
     * total counts every record across pages, not only the rows in ret.
     */
    var total: Int = 0
    var ret: ArrayList<BookingOrder> = ArrayList()

    class BookingOrder : Serializable {
        var record_id: Int? = null
        var record_no: String? = null
        var name: String? = null
        var comment: String? = null
        /** 0 new, 1 accepted, 2 refused, ... */
        var status: Int? = null
        /** Day in seconds; time_from/time_to as "HH:mm". */
        var booking_date: Long? = null
        var time_from: String? = null
        var time_to: String? = null
    }
}
