package com.torrilor.icommunity.kotlin.struct

/**
 * ret defaults to an empty HealthBean, so ret.health can be read without null checks.
 */
class HealthInfo : BasicMessage() {
    var state: Int? = null
    var ret: HealthBean = HealthBean()

    /** Read by HealthInfoActivity: the result code and the "key:value" rows. */
    var result: Int? = null
    var data: Any? = null
}
