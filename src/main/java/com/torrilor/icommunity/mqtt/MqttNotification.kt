/*
 * Turns a JSON message into a system notification and manages the channels it is posted on. On
 * Android O and later, createNotificationChannel must have made the channel before analysisMessage
 * posts to it. analysisMessage parses the message, picks its text and channel, and posts it with
 * an id taken from the message type.
 */
package com.torrilor.icommunity.mqtt

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils

/**
 * The notifications of the community messages that arrive over MQTT while the app is in front
 * (town topics): one per message type, on the "community" channel (the "worker" one for a
 * worker), opening the app when tapped. cancel() takes them all away (logout).
 */
class MqttNotification(context: Context) {
    /**
     * The application context is kept, so this object holds no Activity.
     */
    private val mContext = context.applicationContext
    private val mManager = mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    fun createNotificationChannel(channelId: String, importance: Int) {
        // Before Android O channels don't exist, so this does nothing there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel's visible name is the app's label.
            mManager.createNotificationChannel(NotificationChannel(channelId, appName(), importance))
        }
    }

    fun createWorkerNotificationChannel(channelId: String, importance: Int) {
        // Same as createNotificationChannel; the worker channel differs only by the id passed in.
        createNotificationChannel(channelId, importance)
    }

    /** message: the JSON of a NotificationCommon (messageType + content). */
    fun analysisMessage(message: String) {
        val common = try {
            Gson().fromJson(message, NotificationCommon::class.java)
        } catch (e: JsonSyntaxException) {
            LogCatUtil.log_exception(e)
            // Malformed JSON is logged and dropped without a notification.
            null
        } ?: return
        val content = common.content
        // When content is a Map, the text is the first of its title, content or message entries
        // found; otherwise it is the message type.
        val text = (content as? Map<*, *>)?.let { it["title"] ?: it["content"] ?: it["message"] }?.toString()
            ?: common.messageType
        // Identity 4 sends the notification to the worker channel.
        val worker = PreferenceUtils.getInstance(mContext)?.getIntParam("identity") == 4
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder(mContext, if (worker) "worker" else "community")
        } else {
            @Suppress("DEPRECATION")
            Notification.Builder(mContext)
        }
        // Tapping opens the app's launch activity; with no launch intent the notification opens
        // nothing.
        val launch = mContext.packageManager.getLaunchIntentForPackage(mContext.packageName)
        if (launch != null) {
            // The message type's hash is also the request code, so each type keeps its own pending
            // intent and FLAG_UPDATE_CURRENT refreshes it.
            builder.setContentIntent(
                PendingIntent.getActivity(mContext, common.messageType.hashCode(), launch,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            )
        }
        builder.setContentTitle(appName())
            .setContentText(text)
            .setStyle(Notification.BigTextStyle().bigText(text))
            .setSmallIcon(mContext.applicationInfo.icon)
            .setWhen(System.currentTimeMillis())
            .setAutoCancel(true)
        // The same id for the same type means a new message of a type replaces the one shown
        // instead of adding another.
        mManager.notify(common.messageType.hashCode(), builder.build())
    }

    fun cancel() {
        // Removes every notification this app has posted, not only the MQTT ones.
        mManager.cancelAll()
    }

    private fun appName(): String = mContext.applicationInfo.loadLabel(mContext.packageManager).toString()
}
