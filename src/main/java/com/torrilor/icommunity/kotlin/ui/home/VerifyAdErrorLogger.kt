/*
 * Error handler for any place that takes a (Throwable) -> Unit; it only writes the throwable to
 * the error log.
 */
package com.torrilor.icommunity.kotlin.ui.home

import com.torrilor.icommunity.kotlin.utils.LogCatUtil

/**
 * Logs only; the banner check; the screen stays as it is.
 */
internal object VerifyAdErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        LogCatUtil.log_e("throwable=$throwable")
    }
}
