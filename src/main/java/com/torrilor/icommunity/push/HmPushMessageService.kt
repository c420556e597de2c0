/*
 * Reports each new push token from the HMS push SDK to the app's server. onNewToken drops null or
 * empty tokens and hands the rest to setToken. setToken wraps the token, a channel type and the
 * device language in a PushInfo inside a PathConfig, then sends it through modifyConfig. The
 * request is keyed by the device's ANDROID_ID with the suffix iCommunity appended, so the same
 * device id is used on every token refresh.
 */
package com.torrilor.icommunity.push

import android.os.Bundle
import android.provider.Settings

import com.huawei.hms.push.HmsMessageService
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

/**
 * 华为平台消息监听
 */
class HmPushMessageService : HmsMessageService() {

    /**
     * 当申请到token回调
     */
    override fun onNewToken(token: String?, bundle: Bundle?) {
        // isNullOrEmpty covers both null and "", so no request is ever sent with a blank token.
        if (!token.isNullOrEmpty()) {
            setToken(token)
        }
    }

    /**
     * 注册HMS token
     *
     */

    private fun setToken(token: String) {

        val pathConfig = PathConfig()
        pathConfig.mode = 2
        val pushInfo = PushInfo()
        pushInfo.token = token
        // The Honor service sends the same request with type 7, so this value is what tells the
        // server which push channel the token belongs to.
        pushInfo.type = 3  // hms
        pushInfo.lang = Locale.getDefault().language
        pathConfig.data = pushInfo
        pathConfig.path = arrayListOf()
        //ANDROID_ID
        val aid =
            Settings.System.getString(applicationContext.contentResolver, Settings.System.ANDROID_ID) + "iCommunity"
        // Every call in the chain is null-safe, so if api() yields null nothing is sent and
        // nothing is logged. The request runs on the IO scheduler and its callbacks run on the
        // main thread.
        RetrofitClient.api()
            ?.modifyConfig(aid, pathConfig)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<BasicMessage>(applicationContext) {
                override fun onSuccess(value: BasicMessage?) {

                }
            }, Consumer {
                // Failures are only logged. There is no retry, so the token reaches the server
                // only when the SDK delivers a token again.
                LogCatUtil.log_e("throwable=$it")

            })
    }

}
