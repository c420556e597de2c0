/*
 * Acts as a (Throwable) -> Unit handler that logs each received throwable as an error.
 */
package com.torrilor.icommunity.kotlin.ui.home

import com.torrilor.icommunity.kotlin.utils.LogCatUtil

internal object VoipPermissionErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        LogCatUtil.log_e("throwable=$throwable")
    }
}
