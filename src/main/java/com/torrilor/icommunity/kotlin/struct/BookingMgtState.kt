/*
 * Carries a nullable state plus an eager BookingMgtType whose two type codes start null.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class BookingMgtState : BasicMessage() {
    var state: Int? = null
    var ret: BookingMgtType = BookingMgtType()

    class BookingMgtType : Serializable {
        var booking_type: Int? = null
        var resource_type: Int? = null
    }
}
