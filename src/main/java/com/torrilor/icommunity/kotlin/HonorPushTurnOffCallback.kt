/*
 * Handles the Honor push turn-off result: success is ignored, while a failure logs its error code
 * and message.
 */
package com.torrilor.icommunity.kotlin

import com.hihonor.push.sdk.HonorPushCallback
import com.torrilor.icommunity.kotlin.utils.LogCatUtil

internal class HonorPushTurnOffCallback : HonorPushCallback<Void> {

    override fun onSuccess(aVoid: Void?) {
    }

    override fun onFailure(errorCode: Int, errorString: String) {
        LogCatUtil.log_e("honor push turn off", "errorCode：" + errorCode + "errorString：" + errorString)
    }

}
