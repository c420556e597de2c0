/*
 * Wraps one order record in a ret field that is built when the result is constructed. Reading its
 * fields straight away therefore gives nulls rather than failing on a null ret.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class ShopOrderResult :CommunityBase(){

    var ret = ShopOrderBean()

    class ShopOrderBean :Serializable{
        var orderNo         : String ?= null
        var actAmount       : Double ?= null
        var actAmountMin    : Long  ?= null
        var title           : String ?= null
        var orderType       : Int   ?= null
        var orderMstId      : Int   ?= null
    }
}
