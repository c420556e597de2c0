/*
 * Handles the reply to a coupon check on the shop order screen. On success it subtracts the picked
 * coupon's value from the displayed total price and shows the result. It then asks the activity to
 * recompute the available points on that amount, shows the coupon deduction, stores the coupon
 * code in mCode and dismisses the benefit dialog. On failure it reloads the coupon list for the
 * displayed total.
 */
package com.torrilor.icommunity.kotlin

import android.text.Html
import androidx.core.content.ContextCompat
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.CommunityBase
import java.util.Locale

class CheckCouponObserver(context: ShopOrderActivity) : ApiResponseObserver<CommunityBase>(context) {
    private val shopActivity: ShopOrderActivity = context

    override fun onSuccess(response: CommunityBase?) {
        if (response != null && response.code == 0 && response.state == 1) {
            val totalPrice =
                shopActivity.mViewBinding?.totalPriceValue?.text?.toString()?.replace(shopActivity.mUnit.toString(), "")?.toDouble()
            val coupon =
                shopActivity.mPickedCoupon?.actCpValue
            if (coupon != null && totalPrice != null) {
                // The result is clamped at zero: 30.00 with a 5.00 coupon gives 25.00, and with a
                // 40.00 coupon gives 0.00.
                val totalAmount = if (totalPrice - coupon < 0) 0.00 else totalPrice - coupon
                shopActivity.mViewBinding?.totalAmountValue?.apply {
                    text = Html.fromHtml(String.format("%s<big>%s</big>", shopActivity.mUnit, String.format(Locale.ENGLISH, "%.2f", totalAmount)), Html.FROM_HTML_MODE_LEGACY)
                }
                shopActivity.getAvailablePoint(totalAmount)
            }

            shopActivity.mViewBinding?.benefitValue?.text = shopActivity.getString(
                R.string.txt3,
                "-\t",
                shopActivity.mUnit,
                String.format(Locale.ENGLISH, "%.2f", coupon)
            )

            shopActivity.mViewBinding?.benefitValue?.setTextColor(
                ContextCompat.getColor(
                    shopActivity,
                    R.color.booking_delete_tv
                )
            )

            shopActivity.mCode = shopActivity.mPickedCoupon?.couponCode
            shopActivity.mBenefitDialog?.apply { dismiss() }
        } else {
            var totalPrice: Double? = null
            if(shopActivity.mUnit != null) totalPrice = shopActivity.mViewBinding?.totalPriceValue?.text?.toString()?.replace(shopActivity.mUnit!!, "")?.toDouble()
            shopActivity.getCouponList(totalPrice)
        }
    }
}
