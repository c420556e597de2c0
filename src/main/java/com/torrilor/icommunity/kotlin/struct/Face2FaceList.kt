/*
 * Face-to-face service list response: a total plus the entries in ret, each a Serializable Bean.
 * The same Bean type is reused by Face2FaceDetail to carry a single record.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

/**
 * func:面对面的列表
 */
class Face2FaceList: CommunityBase() {
    /**
     * Starts at 0 with ret empty, so a response without entries reads as an empty list.
     */
    var total: Int = 0
    var ret: ArrayList<Bean> = ArrayList()

    //单个面对面信息
    class Bean: Serializable {
        var roomNo: String? = null              //房号
        var visitDate: Long? = null             //预约日期
        var visitTime: String? = null           //预约时间
        var handlerTime: Long? = null           //受理时间
        var serviceTime: Long? = null           //服务时间
        var status: Int? = null                 //服务状态
        var handler: String? = null             //受理人
        var des: String? = null     //描述
        var serviceId: Int? = null  //服务id
        var userId: String? = null  //自己的uuid
    }
}
