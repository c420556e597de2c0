/*
 * Result callback for turning on Honor push. Success does nothing, and a failure logs its error
 * code and error text.
 */
package com.torrilor.icommunity.kotlin

import com.hihonor.push.sdk.HonorPushCallback
import com.torrilor.icommunity.kotlin.utils.LogCatUtil

class HonorTurnOnCallback : HonorPushCallback<Void> {
    override fun onSuccess(result: Void?) {

    }

    override fun onFailure(errorCode: Int, errorString: String) {
        LogCatUtil.log_e("honor push turn on", "errorCode：$errorCode" + "errorString：$errorString")
    }
}
