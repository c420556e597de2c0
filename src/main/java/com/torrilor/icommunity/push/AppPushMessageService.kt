/*
 * Receives HeyTap push data messages through DataMessageCallbackService and passes each one
 * unchanged to the base class, adding no handling of its own.
 */
package com.torrilor.icommunity.push

import android.content.Context

import com.heytap.msp.push.mode.DataMessage
import com.heytap.msp.push.service.DataMessageCallbackService

/**
 *
 * OPPO推送管理类
 */
class AppPushMessageService : DataMessageCallbackService() {

    override fun processMessage(context: Context?, message: DataMessage?) {
        super.processMessage(context, message)
    }
}
