package com.torrilor.icommunity.push

import java.io.Serializable

/**
 * 本地组件推送的报警消息
 */
class PushAlarm : Serializable {
    /**
     * 行为方式
     */
    var action = ""

    /**
     * 报警内容
     */
    var payload = ""

}
