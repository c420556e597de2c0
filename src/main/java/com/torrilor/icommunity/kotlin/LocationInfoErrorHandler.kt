/*
 * Error callback that only writes the throwable's text to the error log.
 */
package com.torrilor.icommunity.kotlin

import com.torrilor.icommunity.kotlin.utils.LogCatUtil

object LocationInfoErrorHandler :
    ((Throwable) -> kotlin.Unit) {
    override fun invoke(throwable: Throwable) {
        LogCatUtil.log_e("throwable=$throwable")
    }

}
