/*
 * Runs an MQTT client inside a bound Android service and passes its traffic between the broker,
 * other processes and the notification shade. Credentials arrive in one of two ways: through the
 * binder's mqttRegister, or in onStartCommand from the extras of an IntercomProvider query. Both
 * paths end in startMqtt, which hands them to MqttHandler.restartMqtt. The callback installed in
 * onCreate routes each incoming message by topic and payload: it forwards it to binder listeners,
 * builds a notification, or drops it. The flags mIsBackstage and mIsBackground, read from the
 * start intent and the provider, decide which.
 */
package com.torrilor.icommunity.mqtt

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.os.Build
import android.os.IBinder
import android.os.PowerManager
import android.os.RemoteCallbackList
import android.os.RemoteException
import android.provider.Settings
import android.text.TextUtils

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.torrilor.icommunity.IMqttAidlInterface
import com.torrilor.icommunity.IOnNewMqttArrivedListener
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.RootActivity
import com.torrilor.icommunity.kotlin.provider.IntercomProvider
import com.torrilor.icommunity.kotlin.utils.LogCatUtil.log_d
import com.torrilor.icommunity.kotlin.utils.LogCatUtil.log_e

import java.util.UUID

import org.json.JSONException
import org.json.JSONObject

class MyMqttService : Service() {
    /**
     * Owns the connection; its connected flag gates publishing, start attempts in onStartCommand
     * and reconnects on a network change.
     */
    private val mqttHandler = MqttHandler()

    /**
     * Current credentials, compared in mqttRegister to detect a change. startMqtt dereferences
     * them with !!, so all four must be set before it runs or it throws.
     */
    private var mServerIp: String? = null
    private var mUserId: String ?= null
    private var mPasswordToken: String ?= null
    private var mClientId: String ?= null

    private var mConnReceiver: BroadcastReceiver? = null
    /**
     * Stays false until the first connectivity broadcast has been handled, so that first broadcast
     * never reconnects and only later ones can.
     */
    private var mConnectivityBroadcastMark = false

    /**
     * Cross-process callbacks added through the binder; they may only be iterated between
     * beginBroadcast and finishBroadcast.
     */
    private val mListeners = RemoteCallbackList<IOnNewMqttArrivedListener>()
    private var wakeLock: PowerManager.WakeLock? = null
    /**
     * Taken from the start intent's isBackstage extra, default true. While true, routed messages
     * are not forwarded to binder listeners, and onStartCommand loads credentials from the
     * provider.
     */
    private var mIsBackstage = true
    /**
     * Refreshed from the provider before each notification-type town message; a notification is
     * built only when this is false.
     */
    private var mIsBackground = true

    /**
     * Binder handed to every client in onBind; its methods run on binder threads in the caller's
     * name.
     */
    private val mqttSub = object : IMqttAidlInterface.Stub() {
        override fun setMqttMessage(topic: String, message: String): Boolean {
            // Publishes only while connected and returns that state, so false tells the caller
            // nothing was sent.
            if (mqttHandler.connected){
                log_d("MyMqttService onReceive send topic=$topic; payload=$message")
                mqttHandler.publishMqttMessage(topic, message)
            }
            return mqttHandler.connected
        }

        override fun mqttRegister(clientId: String, userId: String, token: String, serverIp: String){
            // A change in any of the user id, server address or token replaces the stored
            // credentials and reconnects.
            if (userId != mUserId || serverIp != mServerIp || token != mPasswordToken){
                // clientId is stored but not compared, so a new client id on its own does not
                // trigger a reconnect.
                mClientId = clientId
                mUserId = userId
                mPasswordToken = token
                mServerIp = serverIp
                // Starts with forcedRestart false, the only caller that does so, and only when the
                // three credentials are non-empty.
                if (!TextUtils.isEmpty(mUserId) && !TextUtils.isEmpty(mServerIp) && !TextUtils.isEmpty(mPasswordToken)){
                    startMqtt(applicationContext, mServerIp, mPasswordToken, mUserId, false)
                }
            }
        }

        override fun registerListener(listener: IOnNewMqttArrivedListener) {
            log_d("MQTT", "register listener="+listener)
            mListeners.register(listener)
        }

        override fun unregisterListener(listener: IOnNewMqttArrivedListener) {
            log_d("MQTT", "unregister listener="+listener)
            mListeners.unregister(listener)
        }
    }

    override fun onBind(intent: Intent): IBinder {
        return mqttSub
    }

    override fun onCreate() {
        super.onCreate()
        log_d("MQTT", "MyMqttService onCreate")

        mqttHandler.setOnClickListener(object : MqttHandler.OnClickListener{
            override fun onStopMqttConnecting() {
                log_d("MQTT", "startMqtt onStopMqttConnecting")
                // When the handler gives up connecting, retries at once with the stored
                // credentials, forced.
                startMqtt(applicationContext, mServerIp, mPasswordToken, mUserId, true)
            }

            override fun onPublishMqttMessage(topic: String, message: String?) {
                try {
                    // A payload that is not a JSON object throws JSONException, which skips all
                    // routing below. action stays empty when the key is absent.
                    val jsonObject = JSONObject(message)
                    var action = ""
                    if (jsonObject.has("action")) {
                        action = jsonObject.getString("action")
                    }
                    // Topics containing "town" are parsed into NotificationCommon; every other
                    // topic is handled by its action in the else branch.
                    if (topic != null && topic.contains("town")){
                        if (message != null) {
                            val messageObj = Gson().fromJson(message, NotificationCommon::class.java)
                            // These two message types go to binder listeners. Any other town type
                            // may instead become a local notification.
                            if (messageObj.messageType.contains("carwash/closeBox") || messageObj.messageType.contains("expressBox/notice")){
                                // 非在后台运行，由中转站刷新
                                if (!mIsBackstage) {
                                    onNewMqttArrived(topic, message)
                                }
                            } else {
                                // The foreground state is re-read on every such message. A null
                                // cursor keeps the previous mIsBackground value.
                                val cursor = contentResolver.query(
                                    IntercomProvider.INTERCOM_URI,
                                    null,
                                    null,
                                    null,
                                    null
                                )
                                cursor?.apply {
                                    extras.apply {
                                        mIsBackground = getBoolean("is_background", true)
                                    }
                                    cursor.close()
                                }
                                if (!mIsBackground) {
                                    MqttNotification(this@MyMqttService.applicationContext).analysisMessage(message)
                                }
                            }
                        }
                        // Town messages stop here, so their action field is never consulted.
                        return
                    } else {
                        if ("NOTIFICATION" == action) {
                            // A missing event key throws JSONException, caught below. The value's
                            // string form is parsed again by rio24Notification.
                            val event = jsonObject.getString("event")
                            rio24Notification(event)
                        } else {
                            if (!mIsBackstage) {
                                onNewMqttArrived(topic, message)
                            }
                        }
                    }
                } catch (e : JSONException){
                    log_e("MQTT", "onPublishMqttMessage throw=$e")
                }
            }
        })

        // Channels only exist from Android O; alarm_channel is the one rio24Notification posts to.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            MqttNotification(applicationContext).createNotificationChannel("community",
                NotificationManager.IMPORTANCE_HIGH)
            MqttNotification(applicationContext).createWorkerNotificationChannel("worker",
                NotificationManager.IMPORTANCE_HIGH)
            MqttNotification(applicationContext).createNotificationChannel("alarm_channel",
                NotificationManager.IMPORTANCE_HIGH)
        }
    }

    @SuppressLint("WrongConstant")
    @Suppress("DEPRECATION")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        log_d("MQTT", "MyMqttService onStartCommand")
        // A null intent keeps the previous mIsBackstage value.
        intent?.let {
            mIsBackstage = intent.getBooleanExtra("isBackstage", true)
        }
        log_e("MQTT", "intent=$mIsBackstage")
        if (mIsBackstage) {
            // Credentials come from the provider's extras. A null cursor leaves the earlier values
            // in place.
            val cursor = contentResolver.query(IntercomProvider.INTERCOM_URI, null, null, null, null)
            cursor?.apply {
                extras.apply {
                    mServerIp = getString("mqtt_server")
                    mPasswordToken = getString("app_token")
                    mUserId = getString("user_id")
                }
                cursor.close()
            }
            if (!TextUtils.isEmpty(mServerIp) && !TextUtils.isEmpty(mPasswordToken) && !TextUtils.isEmpty(mUserId)
                && !mqttHandler.connected){
                // Built from the device's ANDROID_ID plus a fixed suffix, so it is the same on
                // every start on one device.
                mClientId = "${Settings.System.getString(contentResolver, Settings.Secure.ANDROID_ID)}iCommunity"
                startMqtt(applicationContext, mServerIp, mPasswordToken, mUserId, true)
            }
        }

        // The default Service result asks the system to recreate the service after it is killed,
        // calling this again with a null intent.
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        super.onDestroy()
        log_e("MQTT", "MyMqttService onDestroy")
        mqttHandler.stopMqtt()
        // Drops every registered callback; no broadcast can follow.
        mListeners.kill()
    }

    private fun startMqtt(
        context: Context,
        serverIp: String?,
        password: String?,
        userId: String?,
        forcedRestart: Boolean
    ) {
        log_d(
            "MQTT",
            "MyMqttService startMqtt serverIp=$serverIp,userId=$userId"
        )
        // mClientId fills two parameters of restartMqtt.
        mqttHandler.restartMqtt(
            context,
            serverIp!!,
            mClientId!!,
            mClientId!!,
            password!!,
            userId!!,
            forcedRestart
        )
    }

    private fun onNewMqttArrived(topic: String?, message: String?) {
        log_d("MQTT", "MyMqttService send message=$message,mListeners=$mListeners")
        // The count is a snapshot of listeners at this moment. Every beginBroadcast must be paired
        // with finishBroadcast, hence the finally.
        val count = mListeners.beginBroadcast()
        try {
            log_d("MQTT", "onNewMqttArrived beginBroadcast")
            for (Index in 0 until count) {
                val listener = mListeners.getBroadcastItem(Index)
                log_d("MQTT", "onNewMqttArrived listener=$listener")
                listener?.onNewMqttArrived(topic, message)
            }
        } catch (e: RemoteException) {
            log_e("MQTT", "onNewMqttArrived throw=$e")
        } finally {
            log_d("MQTT", "onNewMqttArrived finishBroadcast")
            mListeners.finishBroadcast()
        }
    }

    private fun registerConnectivityBroadcastReceiver() {
        // Listens for the connectivity-change broadcast action by its literal name.
        val intentFilter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        mConnReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val action = intent.action
                log_d("MQTT", "mConnReceiver action=$action")
                if ("android.net.conn.CONNECTIVITY_CHANGE" == action) {
                    val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val activeNetworkInfo = cm.activeNetworkInfo
                    if (activeNetworkInfo != null && activeNetworkInfo.isAvailable) {
                        val name = activeNetworkInfo.typeName
                        log_d("MQTT", "mConnReceiver conn name=$name")
                        // Reconnects only after the first broadcast, while a network is available,
                        // server and token are set, and the handler is disconnected.
                        if (mConnectivityBroadcastMark && !TextUtils.isEmpty(mServerIp) && !TextUtils.isEmpty(mPasswordToken)
                            && !mqttHandler.connected) {
                            log_d("MQTT", "mConnReceiver to connection")
                            startMqtt(applicationContext, mServerIp, mPasswordToken, mUserId, true)
                        }
                    } else {
                        log_d("MQTT", "mConnReceiver disconnection")
                    }
                    // Set after any broadcast of this action, whether or not a network is up.
                    mConnectivityBroadcastMark = true
                }
            }
        }
        registerReceiver(mConnReceiver, intentFilter)
    }

    private fun unregisterConnectivityReceiver() {
        if (mConnReceiver != null) {
            unregisterReceiver(mConnReceiver)
        }
    }

    /**
     * Creates at most one partial wake lock. It releases itself after the ten-minute timeout; a
     * call while one exists does nothing.
     */
    private fun acquireWakeLock() {
        if (null == wakeLock) {
            val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
            wakeLock = pm.newWakeLock(
                PowerManager.ON_AFTER_RELEASE or PowerManager.PARTIAL_WAKE_LOCK, "MyMqttService"
            )
            wakeLock?.acquire(10 * 60 * 1000L /*10 minutes*/)
        }
    }

    private fun releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock!!.release()
            // Cleared so the next acquireWakeLock creates a new lock.
            wakeLock = null
        }
    }

    private fun rio24Notification(message: String){
        // A JsonParseException or a null result from Gson (for example on an empty string) posts
        // nothing.
        val event = try {
            Gson().fromJson(message, MqttRIO24Json.RIO24EventBean.RIO24IOEventBean::class.java)
        } catch (e: JsonParseException) {
            log_e("MQTT", "rio24Notification throw=$e")
            null
        } ?: return
        // A missing or empty name fills the triggered_rio placeholder with an empty string.
        val name = if (TextUtils.isEmpty(event.name)) "" else event.name
        val eventStr = getString(R.string.triggered_rio, name)
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        var builder: Notification.Builder? = null
        // From Android O, the builder must name a channel.
        builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder(applicationContext, "alarm_channel")
        } else {
            Notification.Builder(this@MyMqttService)
        }

        val notificationIntent = Intent(this@MyMqttService, RootActivity::class.java)
        // A random request code keeps each PendingIntent separate from earlier ones.
        // FLAG_IMMUTABLE is required on Android 12 and later.
        val pendingIntent = PendingIntent.getActivity(this@MyMqttService, UUID.randomUUID().hashCode(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        builder.setContentTitle(getString(R.string.have_new_notification))
        builder.setContentText(eventStr)
        builder.setContentIntent(pendingIntent)
        builder.setWhen(System.currentTimeMillis())
        builder.setSmallIcon(R.mipmap.ic_launcher)
        builder.setDefaults(Notification.DEFAULT_ALL)
        builder.setAutoCancel(true)
        builder.setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
        builder.setStyle(Notification.BigTextStyle().bigText(eventStr))
        val notification = builder.build()
        notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
        // The fixed id 1 means each new alarm replaces the previous one in the shade.
        notificationManager.notify(1, notification)
    }
}
