/*
 * Error callback that only logs the received throwable through LogCatUtil.log_e.
 */
package com.torrilor.icommunity.kotlin

import com.torrilor.icommunity.kotlin.utils.LogCatUtil

object ShopOrderGetPointsListErrorHandler : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        LogCatUtil.log_e("throwable=${e}")
    }
}
