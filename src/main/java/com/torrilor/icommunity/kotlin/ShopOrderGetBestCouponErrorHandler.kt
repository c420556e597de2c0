/*
 * A function object given to the best-coupon subscription as its error consumer. It holds the
 * activity, the goods total and the coupon value's layout params, which it shares with
 * ShopOrderGetBestCouponObserver. On failure it puts the coupon row into the same state as that
 * observer's rejected-reply branch.
 */
package com.torrilor.icommunity.kotlin

import android.graphics.Color
import android.util.TypedValue
import androidx.constraintlayout.widget.ConstraintLayout
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.utils.LogCatUtil

/**
 * Error handler for the best-coupon request: marks the coupon row unavailable and continues with
 * points at the full price.
 */
internal class ShopOrderGetBestCouponErrorHandler(
    private val lp: ConstraintLayout.LayoutParams,
    private val activity: ShopOrderActivity,
    private val price: Double
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        LogCatUtil.log_e("throwable=$throwable")
        // COMPLEX_UNIT_PX returns the value unchanged, so the margin is exactly the
        // login_sure_btn_h pixel size.
        lp.marginEnd = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_PX,
            activity.resources.getDimensionPixelSize(R.dimen.login_sure_btn_h)
                .toFloat(),
            activity.resources.displayMetrics
        ).toInt()
        activity.mViewBinding?.benefitValue?.layoutParams = lp
        activity.mViewBinding?.benefitValue?.text =
            activity.getString(R.string.unavailable)
        // Removes any arrow that an earlier accepted coupon reply may have added.
        activity.mViewBinding?.benefitValue?.setCompoundDrawables(null, null, null, null)
        activity.mViewBinding?.benefitValue?.setTextColor(
            Color.parseColor("#5D5D5D")
        )
        // Called even on failure so the points row and total are still filled in.
        activity.getAvailablePoint(price)
    }
}
