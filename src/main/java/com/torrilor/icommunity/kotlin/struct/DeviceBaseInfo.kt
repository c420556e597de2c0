/*
 * Open base for device records. It extends BasicMessage with identity, password, video settings, a
 * nested configuration of names, relays and a button, and location, model, creation and user data.
 * DeviceListInfo.DevicesBean builds on it.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

open class DeviceBaseInfo : BasicMessage() {

    /**
     * Unlike sip_id, id defaults to an empty string rather than null.
     */
    var id = ""

    var sip_id: String? = null

    /**
     * 设备密码
     */
    var password: String? = null

    /**
     * 视频链接地址
     */
    var video_url: String? = null

    /**
     * 视频转码
     */
    var video_transfer: Int? = 0

    /**
     * 设备别名
     */
    var name: String? = ""

    /**
     * 设备参数
     */
    var param: String? = ""

    /**
     * conf is never null: it starts as an empty DeviceConf whose fields are null, except
     * device_button, which is 0.
     */
    var conf: DeviceConf = DeviceConf()

    var type: Int = 0

    var location: String? = null

    /**
     * model is non-null and defaults to an empty string.
     */
    var model: String = ""

    var create_time: String? = null

    var user_id: String? = null

    class DeviceConf : Serializable {
        var name3: String? = null
        var name4: String? = null
        var device_button: Int? = 0
        var relay2: String? = null
        var relay1: String? = null
        var name2: String? = null
        var name1: String? = null
    }
}
