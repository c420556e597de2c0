package com.torrilor.icommunity.kotlin.struct

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.LinkedHashMap

class DeviceShowInfo : BasicMessage(), Serializable {
    /**
     * The output includes password in plain text, and leaves out line_id, info and every binding
     * field.
     */
    override fun toString(): String {
        return " id:$id" +
                " sip_id:$sip_id" +
                " mqtt_server:$mqtt_server" +
                " sip_server:$sip_server" +
                " name:$name" +
                " password:$password" +
                " video_url:$video_url" +
                " video_transfer:$video_transfer" +
                " video_local:$video_local" +
                " dialplan:$dialplan" +
                " conf:$conf" +
                " param:$param" +
                " type:$type" +
                " model:$model" +
                " create_time:$create_time"
    }

    var id: String? = null
    var sip_id: String? = null
    /**
     * 支持mqtt的服务器地址
     */
    var mqtt_server: String? = null
    /**
     * sip服务器地址
     */
    var sip_server: String? = null
    /**
     * 设备别名
     */
    var name: String? = null
    /**
     * 设备密码
     */
    var password: String? = null

    /**
     * 视频地址
     */
    var video_url: String? = null
    /**
     * 视频的转码方式
     */
    var video_transfer = 0
    /**
     * 视频局域网信息
     */
    var video_local: String? = null
    /**
     * 局域网拨号方式
     */
    var dialplan: String? = null
    /**
     * 设备配置
     */
    var conf: MutableMap<String, Any>? = LinkedHashMap()
    /**
     * 设备参数
     */
    var param: String? = null
    /**
     * 设备类型
     */
    var type = 0
    /**
     * 设备型号
     */
    var model: String? = null
    var line_id: String? = null
    /**
     * 创建时间
     */
    var create_time: String? = null
    /**
     * 设备配置信息
     */
    var info: InfoBean? = null

    var p2p_server: String? = null

    /**
     * 当前设备的更新地址
     */
    var update_server: String? = null

    /**
     * Zero is the default when no binding type is set.
     */
    var binding_type = 0

    /**
     * 当前IOT设备绑定的锁
     */
    var binding_lock = 0

    var binding_param: BindingParamBean? = null

    /**
     * Defaults to -1, apart from the zero defaults on the other Int fields.
     */
    var key_role: Int = -1

    /** Where the device is placed. */
    var location: String? = null

    /** The SIP id of the management centre; a call from it is a centre call. */
    var vipId: String? = null

    /** The door station's own view of the call: its address and the ids called with it. */
    var data: DataDTO? = null

    class DataDTO : Serializable {
        var devAddr: String? = null
        var cidList: List<String>? = null
    }

    class InfoBean : Serializable {
        var mqtt: String? = null
        /**
         * Maps the JSON key "switch"; the Kotlin name differs because switch is a reserved word in
         * Java.
         */
        @SerializedName("switch")
        var switchX: String? = null
        var sip: String? = null
        var rtmp: String? = null
        var channel: String? = null
    }

    /**
     * Declares no fields.
     */
    class BindingParamBean : Serializable
}
