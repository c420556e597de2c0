/*
 * Error callback that writes the throwable to the error log through LogCatUtil.
 */
package com.torrilor.icommunity.kotlin

import com.torrilor.icommunity.kotlin.utils.LogCatUtil

internal object HealthInfoErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        LogCatUtil.log_e("throwable=$e")
    }
}
