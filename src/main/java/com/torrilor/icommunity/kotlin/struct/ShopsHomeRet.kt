/*
 * Holds a shop's home-page data under a ret that is built with the object: shop details, comments,
 * coupons and hot products. The HotPro class here is separate from ShopList's HotPro. It adds
 * mutable selection state, a count starting at 0 and a checked flag starting true, next to the
 * product data. It compares equal by proId alone, so sets and lookups treat two entries for the
 * same product as one, whatever their selection state.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class ShopsHomeRet : BasicMessage() {
    var state: Int? = null
    var ret: ShopsHomeDetails= ShopsHomeDetails()

    class ShopsHomeDetails :Serializable{
        var commentList = arrayListOf<UserBean>()
        var shopPicPath : String?= null
        var score: Double?= null
        var shopId: Int?= null
        var isBooking: Int?= null
        var couponList :ArrayList<ShopList.ShopBean.Coupon> = ArrayList()
        var shopName: String?= null
        var hotProList: ArrayList<HotPro> = arrayListOf()
        var shopTypeFlag: Int?= null
        var tel: String?= null
        var workStatus: Int?= null
        var position: String?= null
        var workTime: String?= null

        class UserBean :Serializable{
            var commentId :Int? = null
            var commTime: Long?= null
            var commContext: String?= null
            var appOwnerId: Int?= null
            var replyContext: String? = null
            var gender: Int?= null
            var nickname: String?= null
            var score: Double?= null
            var picList: String?= null
            var avatar: String?= null
        }

        class HotPro :Serializable{

            var proCount: Int =0 // 选择数量
            var isChecked :Boolean =true
            var proName: String?= null
            var limitSaleCount :Int = -1
            var proId: Int?= null
            var shopId: Int?= null
            var oldPrice: Double?= null
            var des :String?= null
            var proTypeId: Int?= null
            var picPath: String?= null
            var purQuty :Int?= null
            var newPrice: Double?= null
            var remainCount: Int?= null
            var soldCount: Int?= null

            /**
             * Hashes only proId, which matches equals. For example, two entries with proId 5 but
             * proCount 1 and 3 hash alike and are equal, so a HashSet keeps one of them. A null
             * proId hashes to 0, and two entries with null proId also count as equal.
             */
            override fun hashCode(): Int {
                return proId?.hashCode() ?:0
            }
            override fun equals(other: Any?): Boolean {
                if (other !is HotPro) return false
                return proId == other.proId
            }

        }



    }


}
