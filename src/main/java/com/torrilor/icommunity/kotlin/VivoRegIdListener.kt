/*
 * Sends the vivo push registration id to the activity's setToken with type 6. A null id becomes
 * the string "null", and a failure only logs its code.
 */
package com.torrilor.icommunity.kotlin

import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.vivo.push.listener.IPushQueryActionListener

class VivoRegIdListener(private val activity: RootActivity) : IPushQueryActionListener {
    override fun onSuccess(regId: String?) {
        activity.setToken(regId.toString(), 6)
    }

    override fun onFail(code: Int?) {
        LogCatUtil.log_e("vivo push getRegId onFail：$code")
    }
}
