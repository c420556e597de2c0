/*
 * Holds an action, a Long tag, a model and an event map with unchecked key and value types.
 */
package com.torrilor.icommunity.kotlin.model

import java.io.Serializable

/**
 * 设备状态上报对象
 */
class PayloadBean : Serializable {
    var action: String? = null
    var tag: Long =0
    var model: String? = null
    var event: Map<
            *, *>? = null
}
