/*
 * Holds a total and a nullable list of Info entries, each with an id, key, name, device data and
 * an optional floor Config.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class CodeInfo : BasicMessage(), Serializable {
    var total: Int = 0
    /**
     * keys starts null rather than empty, so check it before iterating.
     */
    var keys: List<Info>? = null

    class Info : Serializable {
        var conf: Config? = null// 绑定的其他信息
        var id: Int = 0
        var binding_code: String? = null
        var key: String? = null
        var name: String? = null
        var create_time: String? = null//创建时间
        var deviceId: String? = null
        var model: String? = null

        class Config : Serializable {
            var floor: String? = null //楼层号
        }
    }
}
