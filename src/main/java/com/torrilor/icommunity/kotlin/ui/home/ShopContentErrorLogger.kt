/*
 * Error handler for the shop detail request; it only logs the throwable.
 */
package com.torrilor.icommunity.kotlin.ui.home

import com.torrilor.icommunity.kotlin.utils.LogCatUtil

/**
 * Logs only; the shop is not opened.
 */
internal object ShopContentErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        LogCatUtil.log_e("throwable=$throwable")
    }
}
