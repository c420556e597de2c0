package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

/**
 * Merchant dashboard response. Here ret defaults to an empty bean, and its numeric fields stay
 * null when the server omits them.
 */
class MerchantRet : BasicMessage(){
    var ret:DealOrderBean = DealOrderBean()
    var state : Int? = null

    /**
     * The sample below shows the server's JSON keys, which the property names must match exactly.
     */
    class DealOrderBean:Serializable{
        /**
         *   "ret" : {
         *             "score" : 0,
         *             "scorePrice" : 0,
         *             "shopName" : "商城",
         *             "shopTypeFlag" : 1,
         *             "shopId" : 0,
         *             "merCouponCount" : 0,
         *             "plCouponCount" : 0,
         *             "unReadCommentCnt" : 0,
         *             "newOrders" : 1,
         *             "afterSales" : 0,
         *             "balance" : 0,
         *             "position" : "东城区",
         *             "merCouponPrice" : 0,
         *             "plCouponPrice" : 0,
         *             "checkStatus" : 0
         *         }
         *
         */
        var score :Long? = null// 可用积分
        /**
         * Money and point values are Double, so they may carry rounding error when summed.
         */
        var scorePrice :Double? = null//积分价值
        var shopName:String? = null//店铺名称
        var shopTypeFlag :Int? = null//店铺类型标志 1：个人 2：个体 3：企业
        var shopId:Int? = null//店铺id
        var merCouponCount:Int? = null//商家券数量
        var plCouponCount:Int? = null//平台券数量
        var unReadCommentCnt:Int? = null//待回复评价数
        var newOrders:Int? = null//今日新增订单
        var afterSales:Int? = null//今日售后订单
        var balance:Double? = null//可用余额
        var position:String? = null//行政区
        var merCouponPrice:Double? = null//商家券余额
        var plCouponPrice:Double? = null//平台券价值
        var checkStatus:Int? = null//验证状态 0：未认证 1：已认证
    }
}
