/*
 * Holds missed-call records: total is a count kept apart from the records list, and each MissCall
 * names caller, callee, user, device and an image URL, with the time both as text and as a number.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable
import java.util.ArrayList

class MissCallRecord : BasicMessage(),Serializable {
    /**
     * Defaults to 0, and nothing here keeps it equal to records.size.
     */
    var total: Int = 0
    var records : ArrayList<MissCall> = ArrayList()
    /**
     * This nested class is Serializable, so a non-empty record list can be Java-serialized.
     */
    class MissCall : Serializable {
        var id  : Int? = null
        var from : String? = null
        var create_time : String? = null
        var create_timestamp : Long? = null
        var user_id: String? = null
        var device_name : String? = null
        var image_url : String? = null
        var to : String? = null


        // Lists fields in an order unlike their declaration, and prints any null field as the text
        // null.
        override fun toString(): String {
            return "MissCall{" +
                    "from='" + from + '\'' +
                    ", device_name='" + device_name + '\'' +
                    ", image_url='" + image_url + '\'' +
                    ", create_time='" + create_time + '\'' +
                    ", to='" + to + '\'' +
                    ", user_id='" + user_id + '\'' +
                    ", create_timestamp=" + create_timestamp +
                    ", id=" + id +
                    '}'
        }
    }
}
