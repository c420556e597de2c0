/*
 * Logs any Throwable it receives as an error line, through a private object that can be passed
 * wherever a (Throwable) -> Unit callback is expected.
 */
package com.torrilor.icommunity.kotlin.ui.worker

import com.torrilor.icommunity.kotlin.utils.LogCatUtil

/**
 * Simple error logger for checkVoipPermission().
 */
private object CheckVoipPermissionErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        LogCatUtil.log_e("throwable=$throwable")
    }
}
