/*
 * Error handler for the module request; it only logs the throwable and leaves all state unchanged.
 */
package com.torrilor.icommunity.kotlin.ui.home

import com.torrilor.icommunity.kotlin.utils.LogCatUtil

/**
 * Logs only; the module grid keeps what it showed.
 */
internal object ModuleErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        LogCatUtil.log_e("throwable=$throwable")
    }
}
