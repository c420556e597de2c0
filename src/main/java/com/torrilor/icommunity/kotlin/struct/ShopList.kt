/*
 * Holds a shop listing result: a nullable state code, a total count and a list of shops, where
 * each shop carries its own lists of hot products and coupons. All three lists start empty, not
 * null. The Coupon type declared here is also reused by the home-page result in ShopsHomeRet, so
 * changing its fields affects both.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class ShopList : BasicMessage(){
    var state : Int?= null
    var total : Int = 0
    var ret                 = arrayListOf<ShopBean>()


    class ShopBean : Serializable{

        var shopId  : Int ?= null
        var shopTypeName : String ?= null
        var shopName : String ?= null
        var workStatus :Int ?= null
        var isBooking  : Int ?= null
        var score :Double ?= null
        var position :String ?= null
        var hotProList = arrayListOf<HotPro>()
        var couponList = arrayListOf<Coupon>()
        var logo : String ?= null
        var shopTypeFlag :Int ?= null

        class HotPro :Serializable{

            var proId : Int ?= null
            var newPrice : Double ?= null
            var picPath : String ?= null
            var proTypeId : Int ?= null
            var oldPrice : Double ?= null
            var proName : String ?= null
            var soldCount : Int ?= null
            var remainCount : Int ?= null

        }

        class Coupon :Serializable{
            var cpValue : Double ?= null
            var couponType : Int ?= null
            var threshold : Double ?= null
        }

    }



}
