/*
 * Handles the place-order response for ShopOrderActivity. A failed call, or any state other than
 * 1, re-enables the placeOrder button and shows a toast so the user can retry. On success the
 * order id is stored in owner.mId. The flow then either finishes through owner.jump() when
 * actAmountMin is zero, or opens CashActivity with a PayBeanNew built from the order result.
 */
package com.torrilor.icommunity.kotlin

import android.content.Intent

import com.google.gson.Gson
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.CommunityMessage
import com.torrilor.icommunity.kotlin.struct.CreatePayNew
import com.torrilor.icommunity.kotlin.struct.ShopOrderResult
import com.torrilor.icommunity.kotlin.ui.pay.CashActivity

import java.io.Serializable

class ShopOrderOrderObserver(val owner: ShopOrderActivity) :
    ApiResponseObserver<CommunityMessage>(owner) {
    override fun onSuccess(value: CommunityMessage?) {
        if (value != null && value.code == 0) {
            // state 1 means the order was placed; any other state maps to an error tip
            val errorTipResId = when (value.state) {
                1 -> -1
                2 -> R.string.insufficient_inventory
                3, 8 -> R.string.shop_resting
                4 -> R.string.goods_sale_forbidden
                5 -> R.string.do_not_buy_your_own_shop
                6 -> R.string.shop_failed_review
                7 -> R.string.incorrect_business_hours
                701 -> R.string.unavailable_coupon
                702 -> R.string.unavailable_points
                703 -> R.string.pay_amount_incorrect
                101 -> R.string.car_wash_resource_error
                else -> R.string.failed
            }
            // Android resource ids are positive, so only the -1 from state 1 passes this check;
            // for example, state 702 re-enables the button, shows unavailable_points and returns.
            if (errorTipResId >= 0) {
                owner.mViewBinding?.placeOrder?.isEnabled = true
                owner.showSingleToast(errorTipResId)
                return
            }
            // Round-trips ret through JSON to convert it into a typed ShopOrderBean.
            val result = Gson().fromJson(
                Gson().toJson(value.ret),
                ShopOrderResult.ShopOrderBean::class.java
            )
            owner.mId = result.orderMstId

            // A zero actAmountMin means nothing is payable, so the cash screen is skipped.
            if (result.actAmountMin == 0L){
                owner.jump()
                return
            }
            // The outcome returns to the activity's onActivityResult under request code 101.
            owner.startActivityForResult(
                Intent(owner, CashActivity::class.java).apply {
                    val bean = CreatePayNew.PayBeanNew().also {
                        it.orderNo = result.orderNo
                        it.payAmountMin = result.actAmountMin
                        it.title = result.title
                        it.orderType = result.orderType
                    }
                    // The cast selects the Serializable overload of putExtra.
                    putExtra("content", bean as Serializable)
                }, 101
            )

        } else {
            // Same recovery as an error state: ordering is re-enabled and the generic failure tip
            // is shown.
            owner.mViewBinding?.placeOrder?.isEnabled = true
            owner.showSingleToast(R.string.failed)
        }
    }
}
