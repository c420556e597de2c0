/*
 * A singleton function object passed as the goods request's error consumer; the goods list and
 * both totals keep their earlier contents.
 */
package com.torrilor.icommunity.kotlin

import com.torrilor.icommunity.kotlin.utils.LogCatUtil

/**
 * Goods errors are only logged and no coupon lookup follows.
 */
internal object ShopOrderGetGoodsErrorHandler :
    (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        LogCatUtil.log_e("throwable=$throwable")
    }
}
