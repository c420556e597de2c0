/*
 * Receives MQTT messages through an AIDL stub. Each topic and message is posted to the main looper
 * and then passed to MassMessage.get().sendMessage, so delivery never runs on the calling binder
 * thread.
 */
package com.torrilor.icommunity.kotlin

import android.os.Handler
import android.os.Looper
import com.torrilor.icommunity.IOnNewMqttArrivedListener
import com.torrilor.icommunity.kotlin.utils.MassMessage

class MqttArrivedListener : IOnNewMqttArrivedListener.Stub() {
    override fun onNewMqttArrived(topic: String, message: String) {
        val handler = Handler(Looper.getMainLooper())
        handler.post {
            val msg = MassMessage.get()
            msg.sendMessage(topic, message)
        }
    }
}
