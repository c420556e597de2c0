/*
 * Wraps one Result describing a single bill: its amounts, payment state and times, and the
 * building, unit and room it covers. ret is created eagerly, so it can be read without a null
 * check. Every Result field starts null, though, and needs its own check.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class BillDetail : CommunityBase() {

    var ret: Result = Result()

    /**
     * Result implements Serializable itself, apart from the enclosing wrapper.
     */
    class Result : Serializable{
        /**
         * 抵扣积分
         */
        var benefit: Double? = null

        /**缴费金额下限*/
        var payAmountMin: Long? = null
        /**住宅区域面积*/
        var houseArea: Double? = null
        /**住宅区域面积*/
        var houseErea: Double? = null
        /**付费类型（1：月缴费，2：年缴费）*/
        var payType: Int? = null
        /**是否为今月缴费（1：本月，0：往月）*/
        var presentMonth:Int? = null
        /**是否为新订单（1：新订单，0：原订单）*/
        var isNewOrder: Int? = null
        /**可缴费物业期用下限*/
        var serviceFeeExpire: Long? = null
        /**缴费标准描述*/
        var feeStdDes:String? = null
        /**缴费描述*/
        var desc: String? = null
        /**缴费截止日期*/
        var lastServiceFeeExpire: Long? = null
        /**实际缴费金额（默认全部缴费，可在此基础上修改）*/
        var realPayAmount: Double? = null

        /**总缴费列表元素的总缴费额*/
        var totalAmount: Double? = null

        /**支付截止时间*/
        var payLimit: Int? = null

        // orderId is a String, while payMstId and payMode below are Ints; all start null.
        var orderId: String? = null

        var payMstId: Int? = null
        var payMode: Int? = null

        /**数字式，详见enum mst_payment_status*/
        var payState: Int? = null

        // chargeTime and refundTime are Longs with no unit fixed here; both stay null until set.
        var chargeTime: Long? = null

        var refundTime: Long? = null

        var orderNo: String? = null

        var commName: String? = null

        // buildingNo, unitNo and roomNo hold their values as Strings, so leading zeros or letters
        // are kept.
        var buildingNo: String? = null
        /**楼层号*/
        var unitNo: String? = null

        var roomNo: String? = null
        var title: String? = null
        // The car position fields sit beside the room fields, and either group may stay null.
        var carPosNo:String? = null
        var carPosId:Int? = null

        var buildingDes: String? = null
        /**楼层描述*/
        var unitDes: String? = null
        var roomDes: String? = null

        var building: String? = null
        /**楼层*/
        var unit: String? = null
        var room: String? = null

        var roomId: Int? = null

        // countDownSeconds is a Long, while payLimit above is an Int.
        var countDownSeconds: Long? = null
    }
}
