/*
 * Serializable set of order and query parameters; every field except source is nullable and starts
 * null, so only fields a caller assigns carry a value.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class PayOrder:Serializable{
    var appPhone:String? = null
    var carNo:String? = null
    var lastTimeFeeExpire:Long? = null
    var months:Int? = null
    var monthsAgo:Int? = null
    var page:Int? = null
    var payMode:Int? = null
    var payMstId:Int? = null
    var payType:Int? = null
    var perPage:Int? = null
    var roomId:Int? = null
    var plusMonths:Int? = null
    /**
     * Defaults to 0 rather than null, so it always has a value.
     */
    var source = 0
    var status:String? = null
    var userId:String? = null
    var yearMonth:String? = null
    var yearMonthType:String? = null

}
