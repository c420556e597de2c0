package com.torrilor.icommunity.kotlin

import com.torrilor.icommunity.kotlin.utils.LogCatUtil

/**
 * Quits even when the logout request fails, so the user still leaves.
 */
internal class LogoutErrorHandler(
    private val activity: UserInfoActivity
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        activity.quit()
        LogCatUtil.log_e("throwable=$throwable")
    }
}
