/*
 * Logs each throwable it is given at error level, acting as an Rx error callback.
 */
package com.torrilor.icommunity.kotlin.ui.worker

import com.torrilor.icommunity.kotlin.utils.LogCatUtil

object CommunityInfoErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        LogCatUtil.log_e("throwable=$e")
    }
}
