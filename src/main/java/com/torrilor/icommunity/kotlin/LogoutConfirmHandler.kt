/*
 * Success callback that ignores the BasicMessage it receives and always calls quit on the
 * activity.
 */
package com.torrilor.icommunity.kotlin

import com.torrilor.icommunity.kotlin.struct.BasicMessage

internal class LogoutConfirmHandler(
    private val activity: CloudDeviceOperationActivity
) : (BasicMessage) -> Unit {
    override fun invoke(data: BasicMessage) {
        activity.quit()
    }
}
