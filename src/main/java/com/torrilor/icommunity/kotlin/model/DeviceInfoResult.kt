/*
 * Holds one device binding record on top of BasicMessage: ids, type, model, name, location, video
 * addresses, password and a binding_param block.
 */
package com.torrilor.icommunity.kotlin.model

import com.torrilor.icommunity.kotlin.struct.BasicMessage
import java.io.Serializable

class DeviceInfoResult : BasicMessage(), Serializable {

    var id: String? = null
    var create_time: String? = null
    var user_id: String? = null
    var line_id: String? = null
    /**
     * Integer fields default to 0 when not set.
     */
    var binding_type: Int = 0
    var binding_lock: Int = 0
    var device_id: String? = null
    var sip_id: String? = null
    var type: Int = 0
    var model: String? = null
    var name: String? = null
    var location: String? = null
    var video_url: String? = null
    var password: String? = null
    var video_local: String? = null

    var binding_param: BindingParamBean? = null

    override fun toString(): String {
        return " id:" + id +
                " sip_id:" + sip_id +
                " name:" + name +
                " password:" + password +
                " video_url:" + video_url +
                " video_local:" + video_local +
                " type:" + type +
                " model:" + model +
                " create_time:" + create_time
    }

    /**
     * Declares no members, so binding_param carries no data; as an inner class it needs an
     * enclosing DeviceInfoResult instance.
     */
    inner class BindingParamBean
}
