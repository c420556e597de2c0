/*
 * Collects helpers for a SIP calling service: creating a silent call notification channel, reading
 * ringtone and ring-duration choices from PreferenceUtils, classifying a caller by the identity
 * text CommonUtils.parseIdentity derives from its number, and turning a finished pjsua2 CallInfo
 * into a CallLog row through DbManager. The ongoing-call notification is tracked by the cached
 * NotificationManager field, set when the notification is posted and reset on cancel, so
 * showCallNotification and clearCallNotification work as a pair. On API 26 and later the channel
 * named by CALL_CHANNEL_ID has to exist before the notification is posted, or it is not shown.
 */
package com.torrilor.icommunity.kotlin.utils

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.db.CallLog
import com.torrilor.icommunity.kotlin.db.DbManager
import com.torrilor.icommunity.service.CallActivity
import com.torrilor.icommunity.service.SipService
import java.util.regex.Pattern
import org.pjsip.pjsua2.CallInfo
import org.pjsip.pjsua2.pjsip_role_e
import org.pjsip.pjsua2.pjsip_status_code

object CallUtil {

    /**
     * One id shared by show and clear, so a newly posted call notification replaces the previous
     * one.
     */
    private const val CALL_NOTIFY_ID = 0x123

    const val CALL_CHANNEL_ID = "call_channel"

    const val INTENT_NOTIFICATION_RESUME = "resume"

    /**
     * Doubles as the shown flag: non-null after a notification is posted, reset to null by
     * clearCallNotification.
     */
    private var mNotificationManager: NotificationManager? = null

    /**
     * NotificationChannel exists only from API 26, so callers must check the version; the channel
     * hides its content on the lock screen, stays silent without vibration and asks to bypass Do
     * Not Disturb.
     */
    @SuppressLint("NewApi")
    fun createNotificationChannel(
        context: SipService,
        channelId: String,
        channelName: String,
        importance: Int
    ) {
        val channel = NotificationChannel(channelId, channelName, importance)
        channel.lockscreenVisibility = Notification.VISIBILITY_SECRET
        channel.canShowBadge()
        channel.enableVibration(false)
        channel.audioAttributes
        channel.group
        channel.setBypassDnd(true)
        channel.setSound(null, null)
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }

    @SuppressLint("NewApi")
    private fun getResourceUri(context: Context, res: Int): Uri {
        return Uri.parse(
            (ContentResolver.SCHEME_ANDROID_RESOURCE
                    + "://" + context.packageName + "/" + res)
        )
    }

    /**
     * Returns null when the preference is missing or its index falls outside RAW_RINGTONE_RES.
     */
    fun getRingtoneUri(context: Context): Uri? {
        val preferenceUtil = PreferenceUtils.getInstance(context)
        val index = preferenceUtil?.getIntParam("ringtone")
        if (index != null) {
            if (index >= 0 && index < RAW_RINGTONE_RES.size) {
                return getResourceUri(context, RAW_RINGTONE_RES[index])
            }
        }
        return null
    }

    /**
     * The stored preference is an index into the ring_duration array, and a missing preference
     * makes the !! throw. Any entry smaller than entry 0 is raised to it, e.g. entries [30, 10]
     * with index 1 give 30.
     */
    fun getRingingDuration(context: Context): Int {
        val preferenceUtil = PreferenceUtils.getInstance(context)
        val index = preferenceUtil?.getIntParam("ring_duration")
        val minDuration = context.resources.getIntArray(R.array.ring_duration)[0]
        val duration = context.resources.getIntArray(R.array.ring_duration)[index!!]
        return if (duration >= minDuration) duration else minDuration
    }

    /**
     * parseIdentity yields an identity string and these checks look for a localized marker in it;
     * the !! throws when it returns null.
     */
    fun isUnknownCaller(context: Context, number: String?): Boolean {
        val identity = CommonUtils.parseIdentity(context, number!!)?.contains(context.getString(R.string.identity_unknow))
        return identity!!
    }

    fun isFrontDoor(context: Context, number: String?): Boolean {
        val identity = CommonUtils.parseIdentity(context, number!!)?.contains(context.getString(R.string.identity_dvp))
        return identity!!
    }

    /**
     * Unlike the other checks this one returns false when parseIdentity gives null, and accepts
     * either of two markers.
     */
    fun isConcierge(context: Context, number: String?): Boolean {
        val identity = CommonUtils.parseIdentity(context, number!!)
        return identity?.contains(context.getString(R.string.identity_concierge)) == true
                || identity?.contains(context.getString(R.string.identity_gat)) == true
    }

    fun isIndoor(context: Context, number: String?): Boolean {
        val identity = CommonUtils.parseIdentity(context, number!!)?.contains(context.getString(R.string.identity_dmt))
        return identity!!
    }

    /**
     * Captures the optional quoted display name in group 1 and the user@host part in group 2, e.g.
     * "Lobby" <sip:100@host> gives Lobby and 100@host.
     */
    private val LOG_PATTERN: Pattern = Pattern.compile("^(?:\")?([^<\"]*)(?:\")?[ ]*(?:<)?sip(?:s)?:([^@]*@[^>]*)(?:>)?", Pattern.CASE_INSENSITIVE)

    fun saveCallLog(context: Context?, callInfo: CallInfo) {
        // Connected seconds, zero when the call never connected.
        val s = callInfo.connectDuration.sec
        var type: Int
        // UAS role means this side received the INVITE, so the call is incoming. Example:
        // incoming, 0 s, last status 486 Busy gives 3, while the same call ending with 603 Decline
        // gives 1.
        if (callInfo.role == pjsip_role_e.PJSIP_ROLE_UAS) {
            LogCatUtil.log_i("呼入")
            val laststatuscode = callInfo.lastStatusCode.swigValue()
            // incoming: 1 when connected, declined or answered, otherwise 3 (missed)
            type = if (s > 0 || laststatuscode == pjsip_status_code.PJSIP_SC_DECLINE.swigValue() ||
                laststatuscode == pjsip_status_code.PJSIP_SC_OK.swigValue()
            ) {
                1
            } else {
                3
            }
        } else {
            LogCatUtil.log_i("呼出")
            // outgoing
            type = 2
        }

        val m = LOG_PATTERN.matcher(callInfo.remoteUri)
        val calleeUri = callInfo.remoteUri
        // Only group 1 is kept as the name; with no display name, e.g. <sip:100@host>, it is
        // empty, and the full remote URI is stored as calleeUri.
        val calleeName = if (m.matches()) m.group(1)!! else ""
        val callTime = System.currentTimeMillis()
        // phone.toString() turns a missing preference into the text "null" rather than failing.
        val phone = PreferenceUtils.getInstance(context!!)?.getStringParam("phone")

        val callLog = CallLog(calleeName, callTime, s, calleeUri, type, false, phone.toString())

        DbManager.instance(context)?.addCallLog(callLog)
    }

    /**
     * Posts only while no notification is tracked, so repeated calls during one call do nothing
     * until clearCallNotification runs.
     */
    fun showCallNotification(context: Context) {
        if (mNotificationManager == null) {
            val contentText = context.getString(R.string.call_ongoing)
            showCallNotification(context, contentText)
        }
    }

    @SuppressLint("NewApi")
    private fun showCallNotification(context: Context, contentText: String) {
        val notificationIntent = Intent(context, CallActivity::class.java)
        // The resume type marks the intent that a tap on the notification delivers to
        // CallActivity.
        notificationIntent.type = INTENT_NOTIFICATION_RESUME

        // FLAG_IMMUTABLE is mandatory for PendingIntents from Android 12, and FLAG_UPDATE_CURRENT
        // refreshes any existing one with request code 0.
        val intent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        if (mNotificationManager == null) {
            mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }
        // Channel ids apply only from API 26; older versions use the deprecated constructor and
        // have no channels.
        val builder: Notification.Builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder(context, CALL_CHANNEL_ID)
        } else {
            @Suppress("DEPRECATION")
            Notification.Builder(context)
        }


        builder.setWhen(System.currentTimeMillis())
            .setAutoCancel(false)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(context.getString(R.string.my_app_name))
            .setContentText(contentText)
            .setContentIntent(intent)
        val notification = builder.build()
        // FLAG_NO_CLEAR, together with setAutoCancel(false), keeps the notification through
        // clear-all and taps until clearCallNotification cancels it.
        notification.flags = notification.flags or Notification.FLAG_NO_CLEAR
        mNotificationManager!!.notify(CALL_NOTIFY_ID, notification)
    }

    /**
     * Cancels by the shared id and resets the manager so the next showCallNotification posts
     * again; does nothing when nothing was posted.
     */
    fun clearCallNotification() {
        if (mNotificationManager != null) {
            mNotificationManager!!.cancel(CALL_NOTIFY_ID)
            mNotificationManager = null
        }
    }
}
