/*
 * Logs any throwable it receives as an error line and returns nothing.
 */
package com.torrilor.icommunity.kotlin.ui.worker

import com.torrilor.icommunity.kotlin.utils.LogCatUtil

internal object UserProErrorHandler : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        LogCatUtil.log_e("throwable=$e")
    }
}
