/*
 * A throwable handler that quits the activity and then logs the error, so a failed logout still
 * ends the activity.
 */
package com.torrilor.icommunity.kotlin

import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.utils.LogCatUtil

internal class LogoutErrorHandler(private val activity: BaseActivity) :
    (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        activity.quit()
        LogCatUtil.log_e("throwable=$e")
    }

}
