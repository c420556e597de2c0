/*
 * Implemented as a function object so it can be passed straight in as the onError callback of
 * ShopOrderActivity's available-points request. On failure it logs the error, sets a fixed end
 * margin on the points value and restyles it as unavailable. It still renders the order total from
 * the price it was built with, prefixed by the activity's currency unit.
 */
package com.torrilor.icommunity.kotlin

import android.graphics.Color
import android.os.Build
import android.text.Html
import android.util.TypedValue
import androidx.constraintlayout.widget.ConstraintLayout
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import java.util.Locale

/**
 * Error handler for the available-points request: shows the points row as unavailable and still
 * fills in the total from the given price.
 */
internal class AvailablePointErrorHandler(
    private val lp: ConstraintLayout.LayoutParams,
    private val activity: ShopOrderActivity,
    private val price: Double?
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        LogCatUtil.log_e("throwable=$throwable")
        // COMPLEX_UNIT_PX returns the pixel size unchanged, so this margin equals the
        // login_sure_btn_h dimension in pixels.
        lp.marginEnd = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_PX,
            activity.resources.getDimensionPixelSize(R.dimen.login_sure_btn_h)
                .toFloat(),
            activity.resources.displayMetrics
        ).toInt()
        // Assigning layoutParams again is what applies the changed margin to the view.
        activity.mViewBinding?.pointsValue?.layoutParams = lp
        activity.mViewBinding?.pointsValue?.text =
            activity.getString(R.string.unavailable)
        // Clears any arrow drawable a success path may have set, so the row no longer looks
        // tappable.
        activity.mViewBinding?.pointsValue?.setCompoundDrawables(null, null, null, null)
        activity.mViewBinding?.pointsValue?.setTextColor(
            Color.parseColor("#5D5D5D")
        )
        // Html.FROM_HTML_MODE_LEGACY needs API 24; on older devices the total text is left as it
        // was.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Locale.ENGLISH keeps the decimal separator a dot whatever the device locale. A price
            // of 12.5 renders as the unit followed by 12.50 inside big tags, and a null price
            // prints the text null in place of the number.
            activity.mViewBinding?.totalAmountValue?.text =
                Html.fromHtml(
                    activity.mUnit + "<big>" + String.format(
                        Locale.ENGLISH, "%.2f",
                        price
                    ) + "</big>", Html.FROM_HTML_MODE_LEGACY
                )
        }
    }
}
