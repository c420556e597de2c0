/*
 * First step of the order price chain. On an accepted reply it appends the goods and copies each
 * quantity from mInfo's product list by matching proId. It writes the sum into both the goods
 * total and the payable total, then hands that sum to getBestCoupon.
 */
package com.torrilor.icommunity.kotlin

import android.text.Html
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.GoodsList
import java.util.Locale

/**
 * Loads goods, takes quantities from the order info and sums newPrice times count.
 */
class ShopOrderGetGoodsObserver(private val activity: ShopOrderActivity) :
    ApiResponseObserver<GoodsList>(activity) {
    override fun onSuccess(value: GoodsList?) {
        if (value?.code == 0 && value.state == 1) {
            // Appended rather than replaced, so mData must start empty for the sum to count each
            // item once.
            activity.mData?.addAll(value.ret)
            // Running sum of price times count. For example, newPrice 12.50 with count 2 and 3.00
            // with count 1 give 28.00.
            var price = 0.00
            activity.mData?.forEach { detail ->
                activity.mInfo?.productList?.find { order -> order.proId == detail.proId }?.let {
                    // Only goods found in mInfo by proId get a count from it; the others keep
                    // their own count.
                    detail.count = it.proCount
                }
                // Goods with a null price or count are left out of the sum.
                detail.newPrice?.let { newPrice ->
                    detail.count?.let { count ->
                        price += newPrice * count
                    }
                }
            }
            // The adapter is refreshed after the counts are copied, so the list shows the ordered
            // quantities.
            activity.mAdapter?.refresh(activity.mData)
            activity.mViewBinding?.totalPriceValue?.text = Html.fromHtml(
                activity
                    .mUnit + "<big>" + String.format(Locale.ENGLISH, "%.2f", price) + "</big>",
                Html.FROM_HTML_MODE_LEGACY
            )
            // Before any coupon is known, the payable total equals the goods total.
            activity.mViewBinding?.totalAmountValue?.text = Html.fromHtml(
                activity
                    .mUnit + "<big>" + String.format(Locale.ENGLISH, "%.2f", price) + "</big>",
                Html.FROM_HTML_MODE_LEGACY
            )
            // The coupon step is started only after a successful goods load.
            activity.getBestCoupon(price)
        }
    }
}
