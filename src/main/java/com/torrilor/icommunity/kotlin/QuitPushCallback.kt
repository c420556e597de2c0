/*
 * Honor push SDK callback: success is ignored, and failure logs the error code and message under
 * the label "honor push turn off".
 */
package com.torrilor.icommunity.kotlin

import com.hihonor.push.sdk.HonorPushCallback
import com.torrilor.icommunity.kotlin.utils.LogCatUtil

class QuitPushCallback : HonorPushCallback<Void?> {

    override fun onSuccess(aVoid: Void?) {
    }

    override fun onFailure(errorCode: Int, errorString: String) {
        LogCatUtil.log_e(
            "honor push turn off",
            "errorCode：$errorCode" + "errorString：$errorString"
        )
    }
}
