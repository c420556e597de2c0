/*
 * A serializable payment request holding the amount, order ID, payment way, product description,
 * user IP and order type. All fields are nullable, and the codes are listed beside the fields.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class Alipay : Serializable {
    /**
     * 支付金额
     */
    var amount: Long? = null
    /**
     * 商户订单号
     */
    var orderId: String? = null
    /**
     * 1:微信 2:支付宝
     */
    var payWay: Int? = null
    /**
     * 商品描述
     */
    var product: String? = null
    var userIp: String? = null
    /**
     * 1:知邻考勤卡 2: 魔法瓶
     */
    var orderType: Int? = null



}
