/*
 * Holds a list of cities with a total count on top of BasicMessage; each city is a nested
 * CitiesBean.
 */
package com.torrilor.icommunity.kotlin.model

import com.torrilor.icommunity.kotlin.struct.BasicMessage
import java.io.Serializable

class CityListInfo : BasicMessage(), Serializable {

    /**
     * Private with no accessor, so it is only seen through toString.
     */
    private var total: Int = 0
    var cities: List<CitiesBean>? = null
        /**
         * Outside code can read the list but not assign it.
         */
        private set

    override fun toString(): String {
        return "CityListInfo{" +
                "total=" + total +
                ", cities=" + cities +
                '}'
    }

    class CitiesBean : Serializable {

        var id: Int = 0
        var server: String? = null
        var name: String? = null
        var create_time: String? = null
        var create_timestamp: Double = 0.toDouble()
        var info: Any? = null

        override fun toString(): String {
            // Prints only id, server and name, under the label towns.
            return "towns{" +
                    "id=" + id +
                    ", server=" + server +
                    ", name=" + name +
                    '}'
        }
    }
}
