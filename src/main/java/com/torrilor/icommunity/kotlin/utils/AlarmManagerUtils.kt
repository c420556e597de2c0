/*
 * Schedules one shared PendingIntent on a shared AlarmManager, either at once or after a delay,
 * and can cancel it. The alarm clock used is elapsed time since boot, with wake-up. The manager
 * and the intent are public companion fields that callers must assign before any schedule or
 * cancel call. Each of those calls dereferences them with !!, so it throws NullPointerException
 * while they are null. The class is a lazily created singleton, and its scheduling state lives in
 * the companion.
 */
package com.torrilor.icommunity.kotlin.utils

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.os.SystemClock

/**
 * @描述 AlarmManager
 */
class AlarmManagerUtils private constructor(context: Context) {

    // 上下文
    private val mContext = context

    companion object {
        private var instance: AlarmManagerUtils? = null
        /*---------- AlarmManager ----------*/
        var mAlarmManager: AlarmManager? = null
        var mPendingIntent: PendingIntent? = null
        /*---------- AlarmManager ----------*/

        // 时间间隔
        private const val TIME_INTERVAL = 15000L

        /**
         * Double-checked creation keeps the first context passed for the whole lifetime and
         * ignores later contexts.
         */
        fun getInstance(context: Context): AlarmManagerUtils? {
            if (instance == null) {
                synchronized(AlarmManagerUtils::class.java) {
                    if (instance == null) {
                        instance = AlarmManagerUtils(context)
                    }
                }
            }
            return instance
        }
    }

    /**
     * 仅记录日志
     */
    fun createAlarmManager() {
        LogCatUtil.log_d("createAlarmManager")
    }

    /**
     * 立即执行
     */
    fun getUpAlarmManagerReal(): Unit? {
        // On API 23 and up, setExactAndAllowWhileIdle lets the alarm fire during Doze idle, while
        // older versions use setExact. The trigger time is the current elapsedRealtime, so the
        // alarm fires at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //采用 setExactAndAllowWhileIdle 或许可以穿透系统休眠
            mAlarmManager!!.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), mPendingIntent)
        } else {
            mAlarmManager!!.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), mPendingIntent)
        }
        return Unit
    }

    /**
     * 定时执行
     */
    fun getUpAlarmManagerExact(timeInterval: Long) {
        // For example, with timeInterval 15000 the trigger is elapsedRealtime plus 15000 ms, so
        // the alarm fires about 15 s after the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //采用 setExactAndAllowWhileIdle 或许可以穿透系统休眠
            mAlarmManager!!.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + timeInterval, mPendingIntent)
        } else {
            mAlarmManager!!.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + timeInterval, mPendingIntent)
        }
    }

    // 关闭AlarmManager
    fun cancelAlarmManager() {
        // This removes any alarm matching mPendingIntent. Scheduling again with the same intent
        // replaces the earlier alarm rather than adding one.
        mAlarmManager!!.cancel(mPendingIntent)
    }
}
