/*
 * Broadcast receiver that handles boot completion and the audio-becoming-noisy broadcast. For
 * either one, it starts SipService when a non-empty "app_token" is stored in preferences, and it
 * logs every action it receives.
 */
package com.torrilor.icommunity.kotlin

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.service.SipService

/**
 * 耳机等状态监听广播
 */
class IntercomReceiver : BroadcastReceiver() {
    companion object{
        private const val ACTION_AUDIO_BECOMING_NOISY = "android.media.AUDIO_BECOMING_NOISY" //耳机拔出
        private const val TAG = "IntercomReceiver"
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // toString() turns a null action into the text "null", which matches neither action
        // checked below.
        val action = intent?.action.toString()
        if (Intent.ACTION_BOOT_COMPLETED == action || ACTION_AUDIO_BECOMING_NOISY == action) {
            val token = context?.let { PreferenceUtils.getInstance(it)?.getStringParam("app_token") }
            if (!TextUtils.isEmpty(token)) {
                val intent1 = Intent(context, SipService::class.java)
                // isBackstage is passed as false for both triggers.
                intent1.putExtra("isBackstage", false)
                // Android O and later require startForegroundService to start a service from the
                // background; earlier versions use startService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context?.startForegroundService(intent1)
                } else {
                    context?.startService(intent1)
                }
            }
        }
        LogCatUtil.log_i(TAG, "action---------->$action")
    }
}
