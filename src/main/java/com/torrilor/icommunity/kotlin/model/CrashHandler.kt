/*
 * Logs uncaught exceptions, then hands them to the previously installed default handler or kills
 * the process. Get the single instance from instance and call init on it to install it.
 */
package com.torrilor.icommunity.kotlin.model

import android.os.Process
import com.torrilor.icommunity.kotlin.utils.LogCatUtil

class CrashHandler private constructor() : Thread.UncaughtExceptionHandler {
    private var mDefaultCrashHandler: Thread.UncaughtExceptionHandler? = null

    fun init() {
        // Saved before replacing it, so the earlier handler still runs after logging.
        mDefaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        try {
            LogCatUtil.log_throwable(e)
        } catch (e1: Exception) {
            LogCatUtil.log_exception(e1)
        }

        LogCatUtil.log_throwable(e)

        // With no earlier handler, end the process directly.
        if (mDefaultCrashHandler != null) {
            mDefaultCrashHandler!!.uncaughtException(t, e)
        } else {
            Process.killProcess(Process.myPid())
        }
    }

    companion object {
        private var sInstance: CrashHandler? = null
        val instance: CrashHandler?
            get() {
                if (sInstance == null) {
                    synchronized(CrashHandler::class.java) {
                        if (sInstance == null) {
                            sInstance = CrashHandler()
                            return sInstance
                        }
                    }
                }
                return sInstance
            }
    }
}
