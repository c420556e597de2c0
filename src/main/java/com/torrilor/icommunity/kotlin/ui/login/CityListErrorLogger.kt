/*
 * Logs a throwable, or null, as an error line through the app's log utility.
 */
package com.torrilor.icommunity.kotlin.ui.login

import com.torrilor.icommunity.kotlin.utils.LogCatUtil

internal object CityListErrorLogger : Function1<Throwable?, Unit> {
    override fun invoke(throwable: Throwable?) {
        LogCatUtil.log_e("throwable=$throwable")
    }
}
