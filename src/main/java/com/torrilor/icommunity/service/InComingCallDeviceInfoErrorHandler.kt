/*
 * Stateless error handler, shared as a singleton object, that only logs the throwable.
 */
package com.torrilor.icommunity.service

import com.torrilor.icommunity.kotlin.utils.LogCatUtil

internal object InComingCallDeviceInfoErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        LogCatUtil.log_e("throwable=$throwable")
    }
}
