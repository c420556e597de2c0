/*
 * Handles the reply to an available-points request on the shop order screen and updates its points
 * and total rows. When the reply is successful and points can be used, it asks the activity for
 * the points list, stores the score count in mScore, and shows the deduction in the deduction
 * color with a trailing arrow. It also shows the total less the deduction. Otherwise it shows
 * points as unavailable in grey with no arrow, and shows the undiscounted total. Both branches set
 * an end margin on the shared layout params lp and apply them again to the points view.
 */
package com.torrilor.icommunity.kotlin

import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.core.text.HtmlCompat
import android.util.TypedValue
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.PointResult
import java.util.Locale

class AvailablePointObserver(
    context: ShopOrderActivity,
    price: Double?,
    params: ConstraintLayout.LayoutParams
) : ApiResponseObserver<PointResult>(context) {
    private val shopActivity: ShopOrderActivity = context
    private val lp: ConstraintLayout.LayoutParams = params
    private val totalPrice: Double? = price

    override fun onSuccess(response: PointResult?) {
        // All four conditions must hold, including hasScore == 1; a null reply, a nonzero code, or
        // any other state or hasScore value takes the unavailable branch.
        if (response != null && response.code == 0 && response.state == 1 &&
            response.ret.hasScore == 1
        ) {
            shopActivity.getPointsList(totalPrice)

            val scorePrice = response.ret.scorePrice
            shopActivity.mScore = response.ret.scoreCount

            shopActivity.mViewBinding?.pointsValue?.setTextColor(
                ContextCompat.getColor(
                    shopActivity,
                    R.color.booking_delete_tv
                )
            )

            shopActivity.mViewBinding?.pointsValue?.text = shopActivity.getString(
                R.string.txt3,
                "-\t",
                shopActivity.mUnit,
                String.format(Locale.ENGLISH, "%.2f", scorePrice)
            )
            // The result is clamped at zero: a total of 30.00 with a 5.00 deduction gives 25.00,
            // and with a 40.00 deduction gives 0.00. A null totalPrice gives null, and scorePrice
            // must be non-null whenever totalPrice is, or !! throws.
            val finalPrice =
                if (totalPrice != null && (totalPrice - scorePrice!!) < 0) 0.00 else if (totalPrice != null) totalPrice - scorePrice!! else null
            shopActivity.mViewBinding?.totalAmountValue?.apply {
                text = HtmlCompat.fromHtml(String.format("%s<big>%s</big>", shopActivity.mUnit, String.format(Locale.ENGLISH, "%.2f", finalPrice)), HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
            val arrow: Drawable? = ResourcesCompat.getDrawable(shopActivity.resources, R.drawable.icon_next, null)
            // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum
            // size first; without them the arrow would not be drawn.
            arrow?.setBounds(0, 0, arrow.minimumWidth, arrow.minimumHeight)
            shopActivity.mViewBinding?.pointsValue?.setCompoundDrawables(
                null,
                null,
                arrow,
                null
            )
            // With COMPLEX_UNIT_PX, applyDimension returns the value unchanged, so the padding is
            // the dimension's pixel size.
            shopActivity.mViewBinding?.pointsValue?.compoundDrawablePadding =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_PX,
                    shopActivity.resources.getDimensionPixelSize(R.dimen.pass_btn_mr).toFloat(),
                    shopActivity.resources.displayMetrics
                ).toInt()
            lp.marginEnd =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_PX,
                    shopActivity.resources.getDimensionPixelSize(R.dimen.banner_mb).toFloat(),
                    shopActivity.resources.displayMetrics
                ).toInt()
            shopActivity.mViewBinding?.pointsValue?.layoutParams = lp
        } else {
            lp.marginEnd =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_PX,
                    shopActivity.resources.getDimensionPixelSize(R.dimen.login_sure_btn_h).toFloat(),
                    shopActivity.resources.displayMetrics
                ).toInt()
            shopActivity.mViewBinding?.pointsValue?.layoutParams = lp
            shopActivity.mViewBinding?.pointsValue?.text = shopActivity.getString(
                R.string.unavailable
            )
            shopActivity.mViewBinding?.pointsValue?.setCompoundDrawables(null, null, null, null)
            shopActivity.mViewBinding?.pointsValue?.setTextColor(Color.parseColor("#5D5D5D"))
            shopActivity.mViewBinding?.totalAmountValue?.apply {
                text = HtmlCompat.fromHtml(String.format("%s<big>%s</big>", shopActivity.mUnit, String.format(Locale.ENGLISH, "%.2f", totalPrice)), HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
        }
    }
}
