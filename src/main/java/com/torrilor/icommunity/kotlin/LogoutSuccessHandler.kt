/*
 * A success handler that ignores the message content and quits the activity, the same exit as the
 * error path.
 */
package com.torrilor.icommunity.kotlin

import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.struct.BasicMessage

internal class LogoutSuccessHandler(
    private val activity: BaseActivity,
) : (BasicMessage) -> Unit {

    override fun invoke(message: BasicMessage) {
        activity.quit()
    }

}
