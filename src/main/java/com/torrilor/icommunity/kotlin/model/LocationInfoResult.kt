/*
 * Holds a location record: an integer id, owner, name, creation time and a ConfBean carrying an
 * image number. Both classes override toString to give readable output.
 */
package com.torrilor.icommunity.kotlin.model

import com.torrilor.icommunity.kotlin.struct.BasicMessage
import java.io.Serializable

class LocationInfoResult : BasicMessage(), Serializable {

    var id: Int = 0
    var user_id: String? = null
    var name: String? = null
    var conf: ConfBean? = null
    var create_time: String? = null

    class ConfBean : Serializable {

        var image: Int = 0

        override fun toString(): String {
            return "ConfBean{" +
                    "image=" + image +
                    '}'
        }

    }

    /**
     * Wraps string properties in single quotes, so a null name prints as name='null'. conf uses
     * ConfBean's format, for example conf=ConfBean{image=0}.
     */
    override fun toString(): String {
        return "LocationInfoResult{" +
                "id=" + id +
                ", user_id='" + user_id + '\''.toString() +
                ", name='" + name + '\''.toString() +
                ", conf=" + conf +
                ", create_time='" + create_time + '\''.toString() +
                '}'.toString()
    }

}
