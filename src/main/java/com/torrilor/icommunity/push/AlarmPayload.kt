package com.torrilor.icommunity.push

import java.io.Serializable

/**
 * 告警信息对象
 */
class AlarmPayload : Serializable {

    /**
     * 告警事件
     */
    var event: Any? = null

    /**
     * 告警动作
     */
    var action = ""

    /**
     * 告警模块
     */
    var model = ""

    /**
     * 告警设备信息标志
     */
    var from = ""

    /**
     * 告警事件的标签
     */
    var tag = ""

    /**
     * 名称
     */
    var name = ""
}
