package com.torrilor.icommunity.kotlin.ui.login

import com.torrilor.icommunity.kotlin.utils.LogCatUtil

internal object CityListErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        // Only logs; the failure is not rethrown or shown to the user.
        LogCatUtil.log_e("throwable=$throwable")
    }
}
