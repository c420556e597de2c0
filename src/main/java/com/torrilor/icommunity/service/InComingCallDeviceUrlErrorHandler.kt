/*
 * Stateless singleton error handler that only logs the throwable it receives.
 */
package com.torrilor.icommunity.service

import com.torrilor.icommunity.kotlin.utils.LogCatUtil

internal object InComingCallDeviceUrlErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        LogCatUtil.log_e("throwable=$throwable")
    }
}
