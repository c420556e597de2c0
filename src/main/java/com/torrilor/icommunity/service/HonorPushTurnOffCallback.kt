package com.torrilor.icommunity.service

import com.hihonor.push.sdk.HonorPushCallback
import com.torrilor.icommunity.kotlin.utils.LogCatUtil

/**
 * Only failures to turn off Honor push are logged; success needs no action.
 */
class HonorPushTurnOffCallback : HonorPushCallback<Void?> {
    override fun onSuccess(unused: Void?) {
    }

    override fun onFailure(errorCode: Int, errString: String) {
        LogCatUtil.log_e("honor push turn off", "errorCode：$errorCode" + "errorString：$errString")
    }
}
