/*
 * Serializable record with snake_case property names. Every field is nullable and starts null, so
 * readers must handle values that were never set.
 */
package com.torrilor.icommunity.mqtt

import java.io.Serializable

class BookingOrderNotice : Serializable {
    var booking_date: Long? = null
    var booking_info_id: Int? = null
    var name: String? = null
    var contact: String? = null
    var verification_code: String? = null
    var comment: String? = null
    var datetime: Int? = null
    var time_from: String? = null
    var time_to: String? = null
    var user: String? = null
    var record_id: Int? = null
    var record_no: String? = null
}
