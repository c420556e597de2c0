/*
 * Error handler for the weather request that writes the throwable to the error log and changes no
 * view.
 */
package com.torrilor.icommunity.kotlin.ui.home

import com.torrilor.icommunity.kotlin.utils.LogCatUtil

/**
 * Logs only; the weather row keeps what it showed.
 */
internal object WeatherErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        LogCatUtil.log_e("throwable=$throwable")
    }
}
