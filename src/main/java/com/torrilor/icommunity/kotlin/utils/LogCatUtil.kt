/*
 * Thin wrappers over android.util.Log at four levels, plus an exception logger that keeps the
 * stack trace.
 */
package com.torrilor.icommunity.kotlin.utils

import android.util.Log

/** The app's logging: one tag for messages without their own, and exceptions with their stack. */
object LogCatUtil {
    private const val TAG = "iCommunity"

    fun log_d(msg: Any?) = log_d(TAG, msg)

    fun log_d(tag: String?, msg: Any?) {
        // A null tag falls back to TAG, and a null message is logged as the text "null".
        Log.d(tag ?: TAG, msg.toString())
    }

    fun log_i(msg: Any?) = log_i(TAG, msg)

    fun log_i(tag: String?, msg: Any?) {
        Log.i(tag ?: TAG, msg.toString())
    }

    fun log_w(msg: Any?) = log_w(TAG, msg)

    fun log_w(tag: String?, msg: Any?) {
        Log.w(tag ?: TAG, msg.toString())
    }

    fun log_e(msg: Any?) = log_e(TAG, msg)

    fun log_e(tag: String?, msg: Any?) {
        Log.e(tag ?: TAG, msg.toString())
    }

    /**
     * The exception's own message becomes the log line; the stack trace comes from e.
     */
    fun log_exception(e: Throwable?) = log_exception(e?.message, e)

    fun log_exception(msg: String?, e: Throwable?) {
        // Exceptions always go out at error level under TAG, whatever their message.
        Log.e(TAG, msg.toString(), e)
    }

    fun log_throwable(t: Throwable?) = log_exception(t)
}
