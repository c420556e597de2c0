/*
 * Writes any throwable from the emergency request to the error log.
 */
package com.torrilor.icommunity.kotlin

import com.torrilor.icommunity.kotlin.utils.LogCatUtil

object EmergencyErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        LogCatUtil.log_e("throwable=$throwable")
    }
}
