/*
 * Response for the express parcel list: a BasicMessage plus a state code, a total count and the
 * parcels in ret. Each ExpressBean is Serializable on its own, so a single parcel can be passed
 * along apart from the list. All bean fields are nullable and start null, so readers must handle
 * any field the response omitted.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

/**
 * func:快件列表信息
 */
class Express: BasicMessage() {
    var state : Int? = null
    var total: Int = 0
    /**
     * Starts as an empty list and total starts at 0, so a response without parcels reads as an
     * empty list rather than null.
     */
    var ret : ArrayList<ExpressBean> = ArrayList()
    class ExpressBean: Serializable {
        var expressCode: String? = null //后台存放的快递公司的uuid
        var expOrderId: Int? = null
        var expressNo: String? = null   //自己填写的快递号
        var expressName: String? = null //快递单名称（快递公司中文名）
        var weight: Float? = null
        var goodsType: String? = null
        var sender: String? = null
        var senderPhone: String? = null
        var consignee: String? = null
        var consigneePhone: String? = null
        var consigneeAddr: String? = null
        var consigneeRoom: String? = null
        var senderAddr: String? = null
        var phone: String? = null
        var recCity: String? = null
        var userId: String? = null//登陆用户的uuid（自己用户id）
        var boxModel: Int? = null
        var receiveSendFlag: Int? = null
        var orderType: Int? = null
        var openPwd: String? = null
        var expressType: Int? = null
        var sendTime: Long? = null
        var receiveTime: Long? = null
        var orderStatus: Int? = null
        var isHoldupFlag: Int? = null
        var boxId: Int? = null
        var boxAddress: String? = null
        var boxStatus: Int? = null
        var boxNo: String? = null
        var des: String? = null
        var orderCode: String? = null //快递单号
        var openPwdSec: String? = null
        var dispatchTime: Long? = null
        var cancellTime: Long? = null
        var freeToTime: Long? = null    //免费保留日期的时间戳
        var orderState: Int? = null
        var orderNo: String? = null
        var payFee: Long? = null
    }

}
