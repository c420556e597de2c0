/*
 * Error callback that writes the throwable to the log and does nothing else.
 */
package com.torrilor.icommunity.kotlin.ui.worker

import com.torrilor.icommunity.kotlin.utils.LogCatUtil

internal object VerifyAdErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        LogCatUtil.log_e("throwable=$throwable")
    }
}
