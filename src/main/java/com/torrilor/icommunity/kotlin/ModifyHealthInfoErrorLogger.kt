/*
 * A stateless singleton error handler that only logs the throwable and takes no further action.
 */
package com.torrilor.icommunity.kotlin

import com.torrilor.icommunity.kotlin.utils.LogCatUtil

internal object ModifyHealthInfoErrorLogger : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        LogCatUtil.log_e("throwable=$e")
    }

}
