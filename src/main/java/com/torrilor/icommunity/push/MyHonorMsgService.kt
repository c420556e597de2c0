/*
 * Reports each new push token from the Honor push SDK to the app's server. It builds the same
 * PathConfig request as the HMS service: mode 2, an empty path, a PushInfo with the token and
 * device language, and the key ANDROID_ID plus iCommunity. The only difference is that the channel
 * type is 7 instead of 3. The request runs on the IO scheduler, its callbacks run on the main
 * thread, and errors are only logged.
 */
package com.torrilor.icommunity.push

import android.provider.Settings

import com.hihonor.push.sdk.HonorMessageService
import com.hihonor.push.sdk.HonorPushDataMsg
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.BasicMessage
import com.torrilor.icommunity.kotlin.struct.PathConfig
import com.torrilor.icommunity.kotlin.struct.PushInfo
import com.torrilor.icommunity.kotlin.utils.LogCatUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.Locale

class MyHonorMsgService : HonorMessageService() {
    override fun onMessageReceived(msg: HonorPushDataMsg) {

    }

    override fun onNewToken(pushToken: String) {
        // pushToken is non-null here, so only the empty string has to be filtered out before
        // registering.
        if (pushToken.isNotEmpty()) {
            setToken(pushToken)
        }
    }

    /**
     * 注册Honor token
     *
     */

    private fun setToken(token: String) {

        val pathConfig = PathConfig()
        pathConfig.mode = 2
        val pushInfo = PushInfo()
        pushInfo.token = token
        // The HMS service sends type 3, so this value is what marks the token as coming from the
        // Honor channel.
        pushInfo.type = 7
        pushInfo.lang = Locale.getDefault().language
        pathConfig.data = pushInfo
        pathConfig.path = arrayListOf()
        //ANDROID_ID
        val aid =
            Settings.System.getString(applicationContext.contentResolver, Settings.System.ANDROID_ID) + "iCommunity"
        // If api() returns null, the null-safe chain stops and the token is silently not
        // registered.
        RetrofitClient.api()
            ?.modifyConfig(aid, pathConfig)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<BasicMessage>(applicationContext) {
                override fun onSuccess(value: BasicMessage?) {

                }
            }, Consumer {
                LogCatUtil.log_e("throwable=$it")

            })
    }


}
