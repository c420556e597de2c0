/*
 * Logs any Throwable it receives as an error line through LogCatUtil.
 */
package com.torrilor.icommunity.kotlin.ui.access

import com.torrilor.icommunity.kotlin.utils.LogCatUtil

internal val GetInfoErrorHandler: (Throwable) -> Unit = { throwable ->
    LogCatUtil.log_e("throwable=$throwable")
}
