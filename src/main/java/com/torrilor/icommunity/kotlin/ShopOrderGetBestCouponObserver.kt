/*
 * Handles the best-coupon reply, the step between the goods total and the points request. A
 * rejected reply shows the coupon row as unavailable and asks for points on the full price. An
 * accepted reply stores the coupon code in mCode, shows the discount and writes the reduced
 * payable total. It then requests points on that total and the coupon list on the full price. The
 * layout params object is shared with the error handler, and both set its end margin before
 * assigning it back to the view.
 */
package com.torrilor.icommunity.kotlin

import android.graphics.Color
import androidx.core.text.HtmlCompat
import android.util.TypedValue
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.CouponResult
import java.util.Locale

/**
 * Handles the best-coupon reply: applies the coupon to the total, then asks for points and the
 * coupon list.
 */
class ShopOrderGetBestCouponObserver(
    private val activity: ShopOrderActivity,
    private val price: Double,
    private val lp: ConstraintLayout.LayoutParams
) : ApiResponseObserver<CouponResult>(activity) {
    override fun onSuccess(value: CouponResult?) {
        // Any reply other than code 0 with state 1, including null, is treated as "no coupon".
        if (value?.code != 0 || value.state != 1) {
            // COMPLEX_UNIT_PX passes the pixel size through unchanged, so the margin equals
            // login_sure_btn_h.
            lp.marginEnd = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX,
                activity.resources.getDimensionPixelSize(R.dimen.login_sure_btn_h)
                    .toFloat(), activity.resources.displayMetrics
            ).toInt()
            activity.mViewBinding?.benefitValue?.layoutParams = lp
            activity.mViewBinding?.benefitValue?.text =
                activity.getString(R.string.unavailable)
            // Clears any arrow left from an earlier accepted reply.
            activity.mViewBinding?.benefitValue?.setCompoundDrawables(null, null, null, null)
            activity.mViewBinding?.benefitValue?.setTextColor(Color.parseColor("#5D5D5D"))
            // Points are still requested with the undiscounted price so the order flow goes on.
            activity.getAvailablePoint(price)
        } else {
           val couponValue:Double? =  value.ret.couponValue
            // The chosen coupon code is kept so the coupon list can mark it as selected.
            activity.mCode = value.ret.couponCode
            activity.mViewBinding?.benefitValue?.setTextColor(
                ContextCompat.getColor(activity, R.color.booking_delete_tv)
            )
            // Shown through R.string.txt3 as a minus sign, a tab, the unit and two decimals; a
            // couponValue of 5 gives the minus, the tab, the unit and 5.00.
            activity.mViewBinding?.benefitValue?.text = activity.getString(R.string.txt3,"-\t",
                activity.mUnit,String.format(Locale.ENGLISH,"%.2f",couponValue))

            // Throws if couponValue is null; the discount is subtracted from the goods price.
            var discountedPrice = price - couponValue!!
            // Clamp at zero so a coupon worth more than the order gives a total of 0.00, e.g.
            // 30.00 minus 50.00 shows 0.00.
            if (discountedPrice < 0) {
                discountedPrice = 0.0
            }
            // Replaces the goods-only total that the goods step wrote here. For example, 80.00
            // minus a 5.00 coupon shows 75.00, with the amount in big text.
            activity.mViewBinding?.totalAmountValue?.text =
                HtmlCompat.fromHtml(
                    activity.mUnit + "<big>" + String.format(
                        Locale.ENGLISH, "%.2f",
                        discountedPrice
                    ) + "</big>", HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            val drawable = ResourcesCompat.getDrawable(
                activity.resources,
                R.drawable.icon_next, null
            )
            // setCompoundDrawables needs explicit bounds, otherwise the drawable is not drawn.
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            activity.mViewBinding?.benefitValue?.setCompoundDrawables(
                null, null, drawable,
                null
            )
            // The gap between the text and the arrow is the pass_btn_mr pixel size.
            activity.mViewBinding?.benefitValue?.compoundDrawablePadding =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_PX,
                    activity.resources.getDimensionPixelSize(R.dimen.pass_btn_mr)
                        .toFloat(), activity.resources.displayMetrics
                ).toInt()
            // A smaller end margin is used when the arrow is shown, in place of the wider
            // "unavailable" margin.
            lp.marginEnd = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX,
                activity.resources.getDimensionPixelSize(R.dimen.banner_mb)
                    .toFloat(), activity.resources.displayMetrics
            ).toInt()
            activity.mViewBinding?.benefitValue?.layoutParams = lp
            // Points are based on the discounted price, while the coupon list gets the original
            // price.
            activity.getAvailablePoint(discountedPrice)
            // getCouponList runs only on this branch, so when there is no best coupon the list is
            // never loaded and mPickedCoupon stays as it was.
            activity.getCouponList(price)
        }
    }
}
