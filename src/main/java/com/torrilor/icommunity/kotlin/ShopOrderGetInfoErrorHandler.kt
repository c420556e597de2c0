/*
 * Logs any throwable it receives as an error through LogCatUtil.log_e.
 */
package com.torrilor.icommunity.kotlin

import com.torrilor.icommunity.kotlin.utils.LogCatUtil

object ShopOrderGetInfoErrorHandler : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        LogCatUtil.log_e("throwable=${e}")
    }
}
