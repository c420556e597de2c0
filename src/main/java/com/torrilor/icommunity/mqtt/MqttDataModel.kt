package com.torrilor.icommunity.mqtt

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException
import android.provider.Settings
import com.torrilor.icommunity.IMqttAidlInterface
import com.torrilor.icommunity.kotlin.MqttArrivedListener
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils

/**
 * Global and nullable: it stays null until something assigns it, so callers must check it first.
 */
var AppMqttAidlInterface: IMqttAidlInterface? = null

/**
 * The app's MQTT session after login (app_token, user_id and mqtt_server in prefs): starts
 * MyMqttService in the foreground mode (isBackstage false, so device messages reach bound
 * listeners), binds it, publishes the binder as [AppMqttAidlInterface], registers the session and
 * [MqttArrivedListener] (messages go on to the screens through MassMessage). The home screen calls
 * it once; the returned connection is unbound when that screen is destroyed.
 */
fun startAppMqtt(context: Context): ServiceConnection {
    val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            val mqtt = IMqttAidlInterface.Stub.asInterface(service)
            AppMqttAidlInterface = mqtt
            val pref = PreferenceUtils.getInstance(context)
            try {
                mqtt.registerListener(MqttArrivedListener())
                mqtt.mqttRegister(
                    Settings.System.getString(context.contentResolver, Settings.Secure.ANDROID_ID) + "iCommunity",
                    pref?.getStringParam("user_id").toString(),
                    pref?.getStringParam("app_token").toString(),
                    pref?.getStringParam("mqtt_server").toString()
                )
            } catch (e: RemoteException) {
                LogCatUtil.log_exception(e)
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            AppMqttAidlInterface = null
        }
    }
    val intent = Intent(context, MyMqttService::class.java).putExtra("isBackstage", false)
    context.startService(intent)
    context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
    return connection
}
