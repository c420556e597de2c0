/*
 * Handles the reply to applying points on the shop order screen. On success it takes the points
 * deduction from the displayed total, along with any coupon amount read back from the benefit
 * text, and shows the result and the points deduction. It then stores the ticket's score in mScore
 * and dismisses the points dialog. On failure it reloads the points list for the total, less any
 * coupon amount.
 */
package com.torrilor.icommunity.kotlin

import androidx.core.content.ContextCompat
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.CommunityBase
import com.torrilor.icommunity.kotlin.struct.PointsList
import com.torrilor.icommunity.kotlin.struct.TicketList
import java.util.Locale
import org.apache.commons.lang3.StringUtils

class CheckPointsObserver(context: ShopOrderActivity, mList: PointsList.Points?, item: TicketList.Ticket) :
    ApiResponseObserver<CommunityBase>(context) {
    private val shopActivity: ShopOrderActivity = context
    private val info = mList
    private val data = item
    override fun onSuccess(response: CommunityBase?) {
        val totalPriceText = shopActivity.mViewBinding?.totalPriceValue?.text
        val totalPrice =
            shopActivity.mViewBinding?.totalPriceValue?.text?.toString()
                ?.replace(shopActivity.mUnit.toString(), "")?.toDouble()
        // This is read before the reply is checked, so a null points item or price throws even
        // when the reply is a failure.
        val priceDeduction = info?.price!!
        // the benefit text holds the coupon deduction after the currency unit
        val mBenefit =
           shopActivity.mViewBinding?.benefitValue?.text?.toString()

        if (response != null && response.code == 0 && response.state == 1) {
            var totalAmount = 0.00
            // Either placeholder text means no coupon is applied, so only the points deduction is
            // taken off.
            if (mBenefit == shopActivity.getString(R.string.go_pick) || mBenefit == shopActivity.getString(
                    R.string.unavailable
                )
            ) {
                if (totalPrice != null) {
                    // For example, 30.00 less 10.00 in points gives 20.00, and a negative result
                    // becomes 0.00. The total is written as a bare number, without the unit or
                    // HTML formatting.
                    totalAmount = if (totalPrice - priceDeduction < 0) 0.00 else totalPrice - priceDeduction
                    shopActivity.mViewBinding?.totalAmountValue?.apply { text = String.format(Locale.ENGLISH, "%.2f", totalAmount) }
                }
            } else {
                val mTotalPrice =
                    totalPriceText?.toString()
                        ?.replace(shopActivity.mUnit.toString(), "")?.toDouble()
                val mCouponAmount =
                    StringUtils.substringAfter(
                        mBenefit,
                        shopActivity.mUnit
                    )?.toDouble()
                if (mTotalPrice != null && mCouponAmount != null) {
                    // Both deductions come off together: 30.00 with a 5.00 coupon and 10.00 in
                    // points gives 15.00, clamped at 0.00.
                    totalAmount =
                        if (mTotalPrice - mCouponAmount - priceDeduction < 0) 0.00 else mTotalPrice - mCouponAmount - priceDeduction
                    shopActivity.mViewBinding?.totalAmountValue?.apply { text = String.format(Locale.ENGLISH, "%.2f", totalAmount) }
                }
            }

            shopActivity.mViewBinding?.pointsValue?.text = shopActivity.getString(
                R.string.txt3,
                "-\t",
                shopActivity.mUnit,
                String.format(Locale.ENGLISH, "%.2f", priceDeduction)
            )

            shopActivity.mViewBinding?.pointsValue?.setTextColor(
                ContextCompat.getColor(
                    shopActivity,
                    R.color.booking_delete_tv
                )
            )
            shopActivity.mScore = data.score
            shopActivity.mPointsDialog?.apply { dismiss() }
        } else {
            if (totalPrice != null) {
                if (mBenefit != shopActivity.getString(R.string.go_pick) && mBenefit != shopActivity.getString(
                        R.string.unavailable
                    )
                ) {
                    val benefitAmount =
                        StringUtils.substringAfter(
                            mBenefit,
                            shopActivity.mUnit
                        )?.toDouble()

                    // The points list is reloaded for the price after the coupon; for example,
                    // 30.00 with a 5.00 coupon requests it for 25.00.
                    if (benefitAmount != null) shopActivity.getPointsList(totalPrice - benefitAmount)
                } else shopActivity.getPointsList(totalPrice)
            }
        }
    }
}
