/*
 * Logs any Throwable it receives through LogCatUtil and takes no other action.
 */
package com.torrilor.icommunity.kotlin.ui.community

import com.torrilor.icommunity.kotlin.utils.LogCatUtil

internal object CommunityTabFragmentTradingTypeErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        LogCatUtil.log_e("throwable=" + throwable)
    }
}
