package com.torrilor.icommunity.push

import java.io.Serializable

/**
 * 推送的对讲信息呼叫
 */
class PushVoip: Serializable {
    /**
     * 呼叫标志
     */
    var call_id = 0

    /**
     * 设备名称
     */
    var device_name = ""

    /**
     * 对讲行为
     */
    var action: String? = null
}
