/*
 * Honor push callback that does nothing on success and logs a failure's error code and message
 * under the turn-on tag.
 */
package com.torrilor.icommunity.service

import com.hihonor.push.sdk.HonorPushCallback
import com.torrilor.icommunity.kotlin.utils.LogCatUtil

class HonorPushTurnOnCallback : HonorPushCallback<Void?> {
    override fun onSuccess(unused: Void?) {
    }

    override fun onFailure(errorCode: Int, errString: String) {
        LogCatUtil.log_e("honor push turn on", "errorCode：$errorCode" + "errorString：$errString")
    }
}
