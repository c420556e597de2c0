package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

/**
 * func:面对面的请求参数
 */
class Face2Face: Serializable{
    var userId: String? = null  //自己uuid
    var roomNo: String? = null  //房号
    var des: String? = null //描述
    /**
     * Date and time are kept apart: the date as a Long, the time as text.
     */
    var visitDate: Long? = null  //预约日期
    var visitTime: String? = null//预约时间
}
