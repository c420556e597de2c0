/*
 * Push callback for turning push off: success is ignored, and a failure only logs its error code
 * and message.
 */
package com.torrilor.icommunity.kotlin.ui.login

import com.hihonor.push.sdk.HonorPushCallback
import com.torrilor.icommunity.kotlin.utils.LogCatUtil

class LogoutPushCallback internal constructor() : HonorPushCallback<Void?> {
    override fun onSuccess(aVoid: Void?) {}
    override fun onFailure(errorCode: Int, errorString: String) {
        LogCatUtil.log_e("honor push turn off", "errorCode：" + errorCode + "errorString：" + errorString)
    }
}
