package com.torrilor.icommunity.kotlin.fragment

import com.torrilor.icommunity.kotlin.utils.LogCatUtil

/**
 * Logs a failed coupon count; the my page stays as it was and the coupon centre is not opened.
 */
internal object CouponCountErrorHandler : (Throwable) -> Unit {
    override operator fun invoke(throwable: Throwable) {
        LogCatUtil.log_e("throwable=$throwable")
    }
}
