/*
 * Error callback that only logs the throwable's string form through LogCatUtil and otherwise
 * swallows it.
 */
package com.torrilor.icommunity.kotlin

import com.torrilor.icommunity.kotlin.utils.LogCatUtil

internal object CityListErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        LogCatUtil.log_e("throwable=$throwable")
    }
}
