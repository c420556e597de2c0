/*
 * Stateless error callback that logs the throwable and changes nothing else.
 */
package com.torrilor.icommunity.kotlin.ui.apply

import com.torrilor.icommunity.kotlin.utils.LogCatUtil

internal object ShopTypeErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        LogCatUtil.log_e("throwable=$throwable")
    }
}
