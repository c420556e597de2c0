package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

/**
 * 改变结构时得加 implements Serializable
 */
class TicketList : BasicMessage() {

    var state: Int? = null//true为成功，false为失败
    var total = 0//总数
    var ret = ArrayList<Ticket>()//存放商品信息的集合

    class Ticket : Serializable {
        var actCpValue: Double? = null//实际优惠
        var actualAmount: Double? = null//订单实付金额
        var address: String? = null//地址
        var amount: Double? = null//订单金额
        var clearType: String? = null//不可用时间
        var consignee: String? = null//收货人
        var countPerTime: Int? = null//优惠券限用个数
        var couponCode: String? = null//优惠券码
        var couponName: String? = null//优惠券名
        var couponType: Int? = null//优惠券类型
        var cpValue: Double? = null//优惠券面值
        var dayLeft: Int? = null//剩余天数
        var des: String? = null//描述
        var getEnd: Long? = null//领取结束时间
        var getStart: Long? = null//领取开始时间
        var id: Int? = null//优惠券id
        // Holds 0 for a plain coupon and 1 for a door-access coupon; null means the server sent
        // neither.
        var isAccessCtr: Int? = null//是否门禁控制 0=普通优惠券，1=门禁优惠券
        var isDelivery: Int? = null//是否需要物流
        var isReceive: Boolean? = null//是否接受领取
        var maxCpValue: Double? = null//最大优惠
        var receiveCount: Int? = null//限制领取个数
        var remainCount: Int? = null
        var remainDay: Int? = null
        var roomNo: String? = null//房号
        // Holds 0 for all goods, 1 for chosen types and 2 for chosen goods, so a branch on it
        // should cover all three and null.
        var scope: Int? = null//优惠范围 //0:所有商品 1:指定类型 2:指定商品
        var score: Long? = null//订单获取积分
        var shopId: Int? = null//店铺Id
        var shopName: String? = null//店铺名
        // Holds -1 or 1 to 5, per the codes in the comment; -1 is awaiting payment, so a check
        // like status > 0 leaves it out.
        var status: Int? = null//订单状态 -1:待付款 1：待发货 2：已发货，配送中 3：交易关闭 4：交易成功 5：待收货
        var tel: String? = null//电话号码
        var threshold: Double? = null//阀值
        var totalCount: Int? = null//总共优惠碎片
        var totalPrice: Double? = null
        var useTime: Long? = null//使用时间
        var usedCount: Int? = null//已使用碎片个数
        var userId: String? = null//用户Id
        var validDayCount: Int? = null//有效天数
        var validFrom: Long? = null//有效时间从
        // With 0, the valid span counts from first use (validDayCount); with 1, validFrom and
        // validTo bound it.
        var validTimeType: Int? = null//有效时间类型 0:使用优惠卷后开始计时 , 1:优惠券绝对有效期
        var validTo: Long? = null//有效时间至
        // Starts as an empty list, never null, so callers can iterate without a null check.
        var productList = ArrayList<GoodsOrders.GoodsNumber>()//存放商品信息的集合

    }
}
