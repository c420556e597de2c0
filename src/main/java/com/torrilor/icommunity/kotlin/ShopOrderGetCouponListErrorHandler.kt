/*
 * Passes each Throwable it receives to LogCatUtil.log_e as text, and works wherever a (Throwable)
 * -> Unit callback is expected.
 */
package com.torrilor.icommunity.kotlin

import com.torrilor.icommunity.kotlin.utils.LogCatUtil

internal object ShopOrderGetCouponListErrorHandler :
    (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        // The template uses toString, so the message carries only the class name and message, not
        // the stack trace.
        LogCatUtil.log_e("throwable=$throwable")
    }
}
