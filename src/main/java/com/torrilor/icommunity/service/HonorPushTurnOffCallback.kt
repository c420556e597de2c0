package com.torrilor.icommunity.service

import com.hihonor.push.sdk.HonorPushCallback
import com.torrilor.icommunity.kotlin.utils.LogCatUtil

/**
 * Callback of turning Honor push (its notification centre) off or on. Only failures are logged;
 * success needs no action. The one class for this callback: K/HonorPushTurnOffCallback,
 * K/HonorTurnOnCallback, K/QuitPushCallback, ui/login/LogoutPushCallback and
 * HonorPushTurnOnCallback have the same body (operation "turn on" for the turn-on ones).
 */
class HonorPushTurnOffCallback @JvmOverloads constructor(private val operation: String = "turn off") :
    HonorPushCallback<Void?> {
    override fun onSuccess(unused: Void?) {
    }

    override fun onFailure(errorCode: Int, errString: String) {
        LogCatUtil.log_e("honor push $operation", "errorCode：$errorCode" + "errorString：$errString")
    }
}
