/*
 * Error callback that only logs the throwable and does nothing else to the screen.
 */
package com.torrilor.icommunity.kotlin.ui.community

import com.torrilor.icommunity.kotlin.utils.LogCatUtil

object TradingTypeErrorHandler: (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        LogCatUtil.log_e("throwable="+throwable)
    }
}
