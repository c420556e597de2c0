/*
 * Keeps one Paho MQTT client over TLS on port 8883. It subscribes the client to a client-id topic
 * and to three per-user wildcard topics, and passes each arriving message to a listener.
 * restartMqtt is the entry point: it cancels any pending retry, stops the old client with stopMqtt
 * and builds a new one in init. It does not rebuild when the same target is already connected or
 * when the last attempt was under five seconds ago. After a successful connect or an automatic
 * reconnect, init calls subscribeToTopic, and a server connect failure schedules a retry on the
 * main looper. The three synchronized methods guard the shared client, retry flag and runnable
 * with the instance lock.
 */
package com.torrilor.icommunity.mqtt

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import kotlin.text.Charsets
import org.eclipse.paho.android.service.MqttAndroidClient
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage

/**
 * Mqtt manager.
 */
class MqttHandler {
    private var mqttAndroidClient: MqttAndroidClient? = null
    private var mServerIp: String? = null
    private var mClientId: String? = null
    private var mUserId: String? = null
    private var mOnClickListener: OnClickListener? = null
    /**
     * Set when a connect fails with 32103 and checked by the scheduled retry. A successful
     * connect, restartMqtt and stopMqtt clear it, so a retry that still runs afterwards does
     * nothing.
     */
    private var internalReconnect = false
    /**
     * Kept so that restartMqtt and stopMqtt can remove the pending retry from reconnectHandler.
     */
    private var lastReconnectRunnable: Runnable? = null
    /**
     * Time in epoch milliseconds of the last connect attempt started by restartMqtt, used only for
     * its five-second throttle.
     */
    private var mLastTime: Long = 0
    private var mEOFExceptionCount = 0
    private var mEOFExceptionTime: Long = 0
    /**
     * Retries are posted to the main looper, so they run on the main thread and outside the
     * instance lock.
     */
    private val reconnectHandler = Handler(Looper.getMainLooper())

    /**
     * Overwrites the client field without closing the old client, so the previous one must be
     * stopped first; restartMqtt calls stopMqtt just before this.
     */
    @Synchronized
    private fun init(context: Context, userId: String, clientId: String, serverIp: String, userName: String, password: String) {
        mUserId = userId
        mClientId = clientId
        mServerIp = serverIp
        val serverUri = String.format("ssl://%s:8883", mServerIp)
        mqttAndroidClient = MqttAndroidClient(context, serverUri, mClientId)
        LogCatUtil.log_i("MQTT", "serverUri=$serverUri,mServerIp=$mServerIp,mClientId=$mClientId,mUserId=$mUserId" +
                ",userName=$userName")
        mqttAndroidClient!!.setCallback(object : MqttCallbackExtended {
            override fun connectComplete(isReconnect: Boolean, serverURI: String) {
                //Resubscribe to deal with disconnections
                if (isReconnect) {
                    // With a clean session the broker forgets subscriptions, so they are renewed
                    // after an automatic reconnect. The first connect subscribes in onSuccess
                    // instead.
                    subscribeToTopic()
                    LogCatUtil.log_e("MQTT", "isReconnect=true,serverURI=$serverURI")
                } else {
                    LogCatUtil.log_e("MQTT", "isReconnect=false,serverURI=$serverURI")
                }
            }

            override fun connectionLost(cause: Throwable) {
                LogCatUtil.log_e("MQTT", "connectionLost cause={$cause}")
            }

            @Throws(Exception::class)
            override fun messageArrived(topic: String, message: MqttMessage) {
                LogCatUtil.log_d("MQTT", "topic=$topic, message=$message")
                // Each message reaches the listener as its topic and payload text; with no
                // listener set, it is only logged.
                mOnClickListener?.onPublishMqttMessage(topic, message.toString())
            }

            override fun deliveryComplete(token: IMqttDeliveryToken) {
                LogCatUtil.log_d("MQTT", "deliveryComplete token=$token")
            }
        })
        val mqttConnectOptions = MqttConnectOptions()
        // Paho restores a dropped link by itself, while the 32103 retry below covers a connect
        // attempt that fails outright.
        mqttConnectOptions.isAutomaticReconnect = true
        mqttConnectOptions.isCleanSession = true
        mqttConnectOptions.setUserName(userName)
        val password_ = password.toCharArray()
        mqttConnectOptions.setPassword(password_)
        try {
            mqttAndroidClient!!.connect(mqttConnectOptions, null, object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken) {
                    subscribeToTopic()
                    LogCatUtil.log_e("MQTT", "Connect onSuccess asyncActionToken=$asyncActionToken")
                    internalReconnect = false
                }

                override fun onFailure(asyncActionToken: IMqttToken, exception: Throwable) {
                    LogCatUtil.log_e("MQTT", "Connect onFailure asyncActionToken=$asyncActionToken, exception=$exception")
                    if (exception is MqttException) {
                        val code = exception.reasonCode
                        if (code == 32103) { // Unable to connect to the server
                            internalReconnect = true
                            // The retry reconnects with the same options and passes this same
                            // listener. Another 32103 failure therefore schedules the next retry,
                            // repeating every five minutes until a connect succeeds or the flag is
                            // cleared.
                            lastReconnectRunnable = Runnable {
                                LogCatUtil.log_d("MQTT", "internalReconnect=$internalReconnect")
                                if (internalReconnect) {
                                    try {
                                        mqttAndroidClient!!.connect(mqttConnectOptions, null, this)
                                    } catch (e: MqttException) {
                                        LogCatUtil.log_exception(e)
                                    }
                                }
                            }
                            // 60 * 5 * 1000 = 300000 ms, which is five minutes.
                            reconnectHandler.postDelayed(lastReconnectRunnable!!, (60 * 5 * 1000).toLong())
                        }
                    }
                }
            })
        } catch (e: MqttException) {
            LogCatUtil.log_exception(e)
        }
    }

    private fun subscribeToTopic() {
        //The specified TOPIC is subscribed to QOS=1.
        val QOS = intArrayOf(1, 1, 1, 1)
        try {
            // The QoS array pairs with these topics by index, so both need four entries. The +
            // matches any single level between the user id and the suffix.
            val topics = arrayOf(
                mClientId,
                "$mUserId/+/state",
                "$mUserId/+/alarm",
                "$mUserId/+/town"
            )
            mqttAndroidClient!!.subscribe(topics, QOS, null, object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken) {
                    LogCatUtil.log_d("MQTT", "Subscribed onSuccess token=$asyncActionToken")
                }

                override fun onFailure(
                    asyncActionToken: IMqttToken,
                    exception: Throwable
                ) {
                    LogCatUtil.log_e("MQTT", "Subscribed token=$asyncActionToken onFailure=$exception")
                }
            })
        } catch (e: MqttException) {
            LogCatUtil.log_exception(e)
        }
    }

    /**
     * An empty server, client id or user id stops the client instead of connecting. A call for the
     * same target while connected is skipped unless forcedRestart is set.
     */
    @Synchronized
    fun restartMqtt(context: Context, serverIp: String, clientId: String, userName: String, password: String,
                    userId: String, forcedRestart: Boolean) {
        internalReconnect = false
        if (lastReconnectRunnable != null) reconnectHandler.removeCallbacks(lastReconnectRunnable!!)
        if (TextUtils.isEmpty(serverIp) || TextUtils.isEmpty(clientId) || TextUtils.isEmpty(userId)) {
            stopMqtt()
            return
        }
        if (mqttAndroidClient != null && mqttAndroidClient!!.isConnected && serverIp == mServerIp && clientId == mClientId && userId == mUserId && !forcedRestart) {
            LogCatUtil.log_w("MQTT", "Repeat to connection, mServerIp=$mServerIp,mClientId=$mClientId,mUserId=$mUserId" +
                    ",userName=$userName")
            return
        }
        val currentTimeMillis = System.currentTimeMillis()
        // A call within five seconds of the last attempt builds no client. For example, mLastTime
        // 10000 and now 13000 give 3000, which is not above 5000, yet the pending retry was
        // already cancelled above.
        if (currentTimeMillis - mLastTime > (1000 * 5).toLong()) {
            mLastTime = currentTimeMillis
            LogCatUtil.log_e("MQTT", "MQTT ------------------------- to connect")
            stopMqtt()
            init(context, userId, clientId, serverIp, userName, password)
        }
    }

    /**
     * Clears the field before disconnecting, so publishMqttMessage and connected see no client at
     * once. Removing the callback stops further messages from reaching the listener.
     */
    @Synchronized
    fun stopMqtt() {
        internalReconnect = false
        if (lastReconnectRunnable != null) reconnectHandler.removeCallbacks(lastReconnectRunnable!!)
        val client = mqttAndroidClient
        mqttAndroidClient = null
        if (client != null) {
            client.setCallback(null)
            LogCatUtil.log_d("MQTT", "stopMqtt isConnected=" + client.isConnected)
            try {
                if (client.isConnected) {
                    val token = client.disconnect()
                    LogCatUtil.log_d("MQTT", "stopMqtt disconnect token=$token")
                } else {
                    client.close()
                    LogCatUtil.log_d("MQTT", "stopMqtt close")
                    val token = client.disconnect()
                    LogCatUtil.log_d("MQTT", "stopMqtt close disconnect token=$token")
                }
            } catch (e: MqttException) {
                LogCatUtil.log_exception(e)
            } catch (e: NullPointerException) {
                LogCatUtil.log_exception(e)
            }
            try {
                // Blocks the calling thread for half a second before returning, so in restartMqtt
                // the new client is built only after this pause.
                Thread.sleep(500)
            } catch (e: InterruptedException) {
                LogCatUtil.log_exception(e)
            }
        }
    }

    private fun sendConnectedBroadcast(context: Context, clientId: String?) {
        LogCatUtil.log_d("sendConnectedBroadcast clientId=$clientId")
        context.sendBroadcast(Intent())
    }

    /**
     * Publishes UTF-8 bytes with QoS 1 and no retain flag. With no client, or a client that is not
     * connected, the message is dropped, with at most a warning.
     */
    fun publishMqttMessage(topic: String?, content: String) {
        if (mqttAndroidClient != null) {
            if (mqttAndroidClient!!.isConnected) {
                try {
                    val token = mqttAndroidClient!!.publish(topic, content.toByteArray(Charsets.UTF_8), 1, false)
                    LogCatUtil.log_d("MQTT", "publishMqttMessage token=$token")
                    if (!mqttAndroidClient!!.isConnected) {
                        LogCatUtil.log_d("${mqttAndroidClient!!.bufferedMessageCount} messages in buffer.")
                    }
                } catch (e: MqttException) {
                    LogCatUtil.log_exception(e)
                }
            } else {
                LogCatUtil.log_w("MQTT", "publishMqttMessage isConnected=" + mqttAndroidClient!!.isConnected)
            }
        }
    }

    /**
     * True only when a client exists and reports itself connected.
     */
    val connected: Boolean
        get() = mqttAndroidClient != null && mqttAndroidClient!!.isConnected

    fun setOnClickListener(mOnClickListener: OnClickListener?) {
        this.mOnClickListener = mOnClickListener
    }

    /**
     * onPublishMqttMessage receives every message that arrives while a client set up by init is
     * running.
     */
    interface OnClickListener {
        fun onPublishMqttMessage(topic: String, message: String?)
        fun onStopMqttConnecting()
    }
}
