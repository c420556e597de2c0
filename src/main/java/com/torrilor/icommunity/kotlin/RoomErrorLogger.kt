/*
 * Writes any throwable from the room request to the error log.
 */
package com.torrilor.icommunity.kotlin

import com.torrilor.icommunity.kotlin.utils.LogCatUtil

object RoomErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        LogCatUtil.log_e("throwable=$throwable")
    }
}
