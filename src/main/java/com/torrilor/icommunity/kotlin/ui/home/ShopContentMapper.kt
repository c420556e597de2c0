/*
 * Maps a shop detail reply to the ShopBean used to open a shop, copying six fields from its ret.
 */
package com.torrilor.icommunity.kotlin.ui.home

import com.torrilor.icommunity.kotlin.struct.ShopList
import com.torrilor.icommunity.kotlin.struct.ShopsHomeRet

/**
 * Shop detail to the ShopBean ShopActivity opens with, as MarketActivity maps it; a failed reply
 * gives an empty bean.
 */
internal object ShopContentMapper : (ShopsHomeRet) -> ShopList.ShopBean {
    override fun invoke(response: ShopsHomeRet): ShopList.ShopBean {
        val shopBean = ShopList.ShopBean()
        // Any other code or state returns the bean with its default values, so callers always
        // receive a bean rather than an error.
        if (response.code == 0 && response.state == 1) {
            shopBean.shopId = response.ret.shopId
            shopBean.shopName = response.ret.shopName
            shopBean.isBooking = response.ret.isBooking
            shopBean.score = response.ret.score
            shopBean.shopTypeFlag = response.ret.shopTypeFlag
            // The coupon list is assigned by reference, not copied.
            shopBean.couponList = response.ret.couponList
        }
        return shopBean
    }
}
