/*
 * Serializable booking record; the booked fields start null, the others empty or zero.
 */
package com.torrilor.icommunity.mqtt

import java.io.Serializable

class BookingNotice : Serializable {
    var resName: String = ""
    var address: String = ""
    var resType: Int = 0
    var resNo: Long = 0
    var bookedId: Int? = null
    var bookedStart: Long? = null
    var bookedEnd: Long? = null
}
