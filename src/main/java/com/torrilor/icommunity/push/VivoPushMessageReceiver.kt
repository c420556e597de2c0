/*
 * Reports the vivo push registration ID to the server as this device's push token. When the SDK
 * hands over an ID, setToken builds a PathConfig whose data is a PushInfo carrying the token, a
 * fixed type and the default locale's language. It sends the request through modifyConfig, keyed
 * by the device's ANDROID_ID with a fixed suffix. The call runs on an IO thread and delivers
 * results on the main thread. Transparent messages get only the superclass handling.
 */
package com.torrilor.icommunity.push

import android.content.Context
import android.provider.Settings
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.BasicMessage
import com.torrilor.icommunity.kotlin.struct.PathConfig
import com.torrilor.icommunity.kotlin.struct.PushInfo
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.vivo.push.model.UnvarnishedMessage
import com.vivo.push.sdk.OpenClientPushMessageReceiver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Locale

/**
 * vivo推送消息接收
 */
class VivoPushMessageReceiver : OpenClientPushMessageReceiver() {
    override fun onReceiveRegId(context: Context?, regId: String?) {
        super.onReceiveRegId(context, regId)
        // A null ID is ignored, so nothing is reported until the SDK supplies a real one.
        if (regId != null) {
            setToken(regId, context)
        }
    }

    override fun onTransmissionMessage(
        context: Context?,
        unvarnishedMessage: UnvarnishedMessage?
    ) {
        super.onTransmissionMessage(context, unvarnishedMessage)

    }

    /**
     * 向服务器上报推送token
     */
    private fun setToken(pushToken: String, context: Context?) {
        // Both the ANDROID_ID lookup and the observer need a context, so without one the token is
        // not reported.
        if (context != null) {
            val str = Settings.System.getString(
                context.contentResolver,
                Settings.Secure.ANDROID_ID
            ) + "iCommunity"
            val request = PathConfig()
            request.mode = 2
            val pushInfo = PushInfo()
            pushInfo.token = pushToken
            pushInfo.type = 6
            pushInfo.lang = Locale.getDefault().language
            request.data = pushInfo
            request.path = ArrayList()
            // If api() or modifyConfig returns null, the safe calls skip the request without any
            // error.
            RetrofitClient.api()?.modifyConfig(str, request)?.apply {
                subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : ApiResponseObserver<BasicMessage?>(context) {
                        // The response body is not used; failures reach the lambda below and are
                        // only logged.
                        override fun onSuccess(value: BasicMessage?) {}
                    }) { throwable: Throwable? ->
                        LogCatUtil.log_e(
                            "throwable=$throwable"
                        )
                    }
            }
        }
    }
}
