/*
 * Builds and posts local notifications through NotificationManager. There are three kinds: plain
 * text alerts, an ongoing notice for an answered call, and incoming or missed call notices built
 * from push data. callMessage converts a push map into a PushVoip and passes it to
 * callNotification, which picks a channel, title and tap target from the call's action. Call
 * notifications are posted under the call id. Because of this, later events for the same call
 * replace the earlier one. For example, a missed-call notice for call_id 12 replaces the ringing
 * notice for call_id 12.
 */
package com.torrilor.icommunity.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.text.TextUtils

import androidx.core.app.NotificationCompat

import com.google.gson.Gson
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.RootActivity
import com.torrilor.icommunity.kotlin.utils.ActivityStack
import com.torrilor.icommunity.service.InComingCallActivity

class NotificationMgt(val context: Context) {
    data class NotificationContent(
        var title: String,
        var content: String,
        var pendingIntent: PendingIntent? = null
    )

    /**
     * 异地设备呼叫消息
     */
    fun callMessage(message: Map<String, String>) {
        /**
         * The map is serialized to JSON and read back as a PushVoip, so keys must match the field
         * names call_id, device_name and action. Gson accepts a numeric string such as "12" for
         * the int call_id. A missing key keeps the field's default: 0, "" or null.
         */
        val gson = Gson()
        val call = gson.fromJson(gson.toJson(message), PushVoip::class.java)
        callNotification(call)
    }

    /**
     * 本地多平台推送提示信息
     */
    fun notification(title: String, content: String, pendingIntent: PendingIntent? = null) {

        val nfManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // From Android O on, the builder needs a channel id, taken here from a string resource.
        // Older versions use the channel-less builder, and there DEFAULT_ALL sets the sound,
        // vibration and lights.
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = context.getString(R.string.default_notification_channel_id)
            Notification.Builder(context, channelId)
        } else {
            Notification.Builder(context)
        }
        builder.setContentTitle(title)
        builder.setWhen(System.currentTimeMillis())
        builder.setSmallIcon(R.mipmap.ic_launcher)
        builder.setDefaults(Notification.DEFAULT_ALL)
        builder.setAutoCancel(true)
        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent)
        }
        builder.setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
        builder.setStyle(Notification.BigTextStyle().bigText(content))
        val notification = builder.build()
        notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
        // The id is the low 32 bits of the current milliseconds and may be negative. Successive
        // calls almost always get different ids, so these alerts add up instead of replacing each
        // other.
        nfManager.notify(System.currentTimeMillis().toInt() , notification)

    }

    /**
     * 接听呼叫提示信息
     */
    fun callAnswerNotification(notifyId: Int, name: String) {
        val nfManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // On Android O and later, the alarm_channel channel is created on every call. Re-creating
        // an existing channel id does not change its importance or other behaviour settings once
        // the channel exists.
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = "alarm_channel"
            val channelName = "community"
            val importance = NotificationManager.IMPORTANCE_HIGH

            val mChannel = NotificationChannel(channelId, channelName, importance)

            mChannel.enableLights(true)
            // VISIBILITY_SECRET keeps these notifications off the lock screen.
            mChannel.lockscreenVisibility = Notification.VISIBILITY_SECRET

            mChannel.canShowBadge() // 桌面launcher消息角标
            mChannel.enableVibration(true)
            mChannel.audioAttributes // 获取系统通知响铃声音配置
            mChannel.group // 获取通知渠道组
            mChannel.setBypassDnd(true) // 设置可以绕过，请勿打扰模式
            mChannel.vibrationPattern = longArrayOf(100, 100, 200) // 设置震动模式
            mChannel.shouldShowLights() // 是否会闪光
            // 添加通道
            val channelService = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            channelService.createNotificationChannel(mChannel)
            Notification.Builder(context, channelId)
        } else {
            Notification.Builder(context)
        }
        // An empty name falls back to the unknown-identity string, so the title never has a blank
        // caller.
        val title = if (TextUtils.isEmpty(name)) {
            context.getString(R.string.calling_suffix, context.getString(R.string.identity_unknow))
        } else {
            context.getString(R.string.calling_suffix, name)
        }
        val intent = Intent(context, InComingCallActivity::class.java)
        intent.type = "resume"
        intent.putExtra("index", notifyId)
        intent.putExtra("page_data", title)
        // Request code 0 and the same component and type "resume" make this PendingIntent match
        // the one from callNotification. FLAG_UPDATE_CURRENT therefore rewrites the index and
        // page_data extras of every earlier matching PendingIntent.
        val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        builder.setContentTitle(title)
        builder.setWhen(System.currentTimeMillis())
        builder.setSmallIcon(R.mipmap.ic_launcher)
        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent)
        }
        builder.setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
        builder.setStyle(Notification.BigTextStyle().bigText(""))
        val notification = builder.build()
        // FLAG_NO_CLEAR keeps the answered-call notice in place when the user clears all
        // notifications. Another notify or cancel with the same notifyId is needed to remove it.
        notification.flags = notification.flags or Notification.FLAG_NO_CLEAR
        nfManager.notify(notifyId, notification)
    }

    /**
     * 本地呼叫消息提示
     */
    private fun callNotification(call: PushVoip) {
        val builder: NotificationCompat.Builder
        val nfManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        var title = ""
        var pendingIntent: PendingIntent? = null
        val callId = call.call_id
        // Only "voip/ringing" and "voip/noanswer" set a title and tap target. Any other or null
        // action posts a notification on the default call channel with an empty title and no
        // content intent.
        when (call.action) {
            "voip/ringing" -> {
                builder = NotificationCompat.Builder(context, context.getString(R.string.call_channel_id))
                title = if (TextUtils.isEmpty(call.device_name)) {
                    context.getString(R.string.calling_in_suffix, context.getString(R.string.identity_unknow))
                } else {
                    context.getString(R.string.calling_in_suffix, call.device_name)

                }
                /**
                 * 如果当前APP未运行的情况，启动对应设备界面
                 */
                if (ActivityStack.size() > 0) {
                    val intent = Intent(context, InComingCallActivity::class.java)
                    intent.type = "resume"
                    intent.putExtra("index", callId)
                    intent.putExtra("page_data", title)
                    pendingIntent =
                        PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                } else {
                    val intent = Intent(context, RootActivity::class.java)
                    val intent2 = Intent(context, InComingCallActivity::class.java)
                    intent2.type = "resume"
                    intent2.putExtra("index", call.call_id)
                    intent2.putExtra("page_data", title)
                    val intentArray = arrayOf<Intent>(intent, intent2)
                    pendingIntent =
                        PendingIntent.getActivities(context, 0, intentArray, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                }
                // Auto-cancel is off, so tapping a ringing notice does not dismiss it.
                builder.setAutoCancel(false)
            }
            "voip/noanswer" -> {
                builder = NotificationCompat.Builder(context, context.getString(R.string.call_channel_default_id))
                val intent = Intent(context, RootActivity::class.java)
                // Tapping a missed-call notice opens RootActivity with index 3 as its extra.
                intent.putExtra("index", 3)
                pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

                title = if (TextUtils.isEmpty(call.device_name)) {
                    context.getString(R.string.missed_call, context.getString(R.string.identity_unknow))
                } else {
                    context.getString(R.string.missed_call, call.device_name)
                }
                builder.setAutoCancel(true)
            }
            else -> {
                builder = NotificationCompat.Builder(context, context.getString(R.string.call_channel_default_id))
            }
        }
        builder.setContentTitle(title)
        builder.setWhen(System.currentTimeMillis())
        builder.setSmallIcon(R.mipmap.ic_launcher)
        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent)
        }
        builder.setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
        val notification = builder.build()

        // A ringing call stays until it is replaced or cancelled under the same id, while all
        // other call notices disappear when tapped.
        if (call.action == "voip/ringing") {
            notification.flags = notification.flags or Notification.FLAG_NO_CLEAR
        } else {
            notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
        }
        // Posting under callId means a call with no call_id in the push data shares id 0 with
        // every other call that has none.
        nfManager.notify(callId, notification)
    }
}
