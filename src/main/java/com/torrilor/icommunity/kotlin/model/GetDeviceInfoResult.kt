/*
 * Holds the device record returned by a device-info request, with Gson filling each property from
 * the JSON key of the same snake_case name. Nested objects go into InfoBean, ConfBean and
 * BindingParamBean. Every class here has a no-arg constructor, so keys missing from the JSON keep
 * their defaults of 0 or null.
 */
package com.torrilor.icommunity.kotlin.model

import com.google.gson.annotations.SerializedName
import com.torrilor.icommunity.kotlin.struct.BasicMessage
import java.io.Serializable

class GetDeviceInfoResult : BasicMessage(), Serializable {

    var binding_lock: Int = 0
    var model: String? = null
    var id: String? = null
    var binding_type: Int = 0
    var p2p_server: String? = null
    var user_id: String? = null
    var sip_id: String? = null
    var video_transfer: Int = 0
    var location: String? = null
    var type: Int = 0
    var video_url: String? = null
    var mqtt_server: String? = null
    var video_local: String? = null
    var name: String? = null
    var info: InfoBean? = null
    var conf: ConfBean? = null
    var create_time: String? = null
    var param: String? = null
    var sip_server: String? = null
    var dialplan: String? = null
    var binding_param: BindingParamBean? = null
    var password: String? = null
    var line_id: String? = null

    class InfoBean : Serializable {
        var sip: String? = null
        var mqtt: String? = null
        var rtmp: String? = null
        var channel: String? = null
        /**
         * Maps the JSON key switch onto switchX.
         */
        @SerializedName("switch")
        var switchX: String? = null
    }

    class ConfBean : Serializable {
        var tz: Int = 0
        var name2: String? = null
        var device_button: Int = 0
        var name1: String? = null
        /**
         * A JSON array of integer arrays, for example [[1,2],[3]], becomes two IntArrays of sizes
         * 2 and 1.
         */
        var param: Array<IntArray>? = null

        override fun toString(): String {
            return " name1:" + this.name1 + " name2:" + this.name2
        }
    }

    /**
     * It declares no properties, so whatever object arrives under binding_param is read as an
     * empty instance.
     */
    class BindingParamBean

    /**
     * Prints a fixed subset of properties, with null values shown as null. conf is printed through
     * ConfBean.toString, so only its name1 and name2 appear.
     */
    override fun toString(): String {
        return " id:" + this.id +
                " sip_id:" + this.sip_id +
                " mqtt_server:" + this.mqtt_server +
                " sip_server:" + this.sip_server +
                " name:" + this.name +
                " password:" + this.password +
                " video_url:" + this.video_url +
                " video_transfer:" + this.video_transfer +
                " video_local:" + this.video_local +
                " dialplan:" + this.dialplan +
                " conf:" + this.conf +
                " param:" + this.param +
                " type:" + this.type +
                " model:" + this.model +
                " create_time:" + this.create_time
    }
}
