/*
 * Runs after ShopOrderGetBestCouponObserver has stored mCode, since that observer starts this
 * request only on an accepted coupon. A rejected reply changes nothing: mCouponData, the adapter
 * and mPickedCoupon keep their earlier state.
 */
package com.torrilor.icommunity.kotlin

import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.TicketList

/**
 * Fills the coupon list and marks the coupon matching mCode as delivered, so only that one shows
 * as selected.
 */
class ShopOrderGetCouponListObserver(private val activity: ShopOrderActivity) :
    ApiResponseObserver<TicketList>(activity) {
    override fun onSuccess(value: TicketList?) {
        if (value?.code == 0 && value.state == 1) {
            // Items are appended, so calling this twice would duplicate coupons.
            activity.mCouponData?.addAll(value.ret)
            activity.mCouponData?.forEach {
                // Every item is reset, so only coupons equal to mCode end up flagged. If mCode is
                // null, coupons whose code is null are the ones flagged.
                if (it.couponCode == activity.mCode)
                    it.isDelivery = 1
                else it.isDelivery = 0
            }
            activity.mCouponAdapter?.refresh(activity.mCouponData)
            // mPickedCoupon is null when no coupon code matched.
            activity.mPickedCoupon = activity.mCouponData?.firstOrNull { it.isDelivery == 1 }
        }
    }
}
