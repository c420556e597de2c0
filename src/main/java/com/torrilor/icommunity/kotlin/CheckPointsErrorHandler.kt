/*
 * Logs any throwable from the points check as an error and does nothing else.
 */
package com.torrilor.icommunity.kotlin

import com.torrilor.icommunity.kotlin.utils.LogCatUtil

internal object CheckPointsErrorHandler : (Throwable) -> Unit {
    override operator fun invoke(throwable: Throwable) {
        LogCatUtil.log_e("throwable=$throwable")
    }
}
