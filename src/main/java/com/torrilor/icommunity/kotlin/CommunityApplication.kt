/*
 * Sets up process-wide state at startup and tears down the SIP service when memory runs low or the
 * process lifecycle ends. onCreate runs a fixed sequence: crash handler, per-process WebView
 * directory, native libraries, screen density, Retrofit, reflection tweaks, brand-specific push,
 * and last a process lifecycle observer. The lifecycle callbacks and onTrimMemory share the
 * preference store: "is_background" tracks foreground state, and an empty or missing "app_token"
 * means SIP teardown is skipped. The density stored here backs dp2px.
 */
package com.torrilor.icommunity.kotlin

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import android.webkit.WebView
import androidx.lifecycle.ProcessLifecycleOwner
import com.heytap.msp.push.HeytapPushManager
import com.hihonor.push.sdk.HonorPushClient
import com.torrilor.icommunity.kotlin.model.CrashHandler
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.service.ProcessLifecycleObserver
import com.torrilor.icommunity.service.SipService
import com.vivo.push.PushClient
import com.vivo.push.PushConfig
import com.vivo.push.util.VivoPushException
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.util.Locale

open class CommunityApplication : Application() {

    @SuppressLint("PrivateApi")
    public override fun onCreate() {
        super.onCreate()
        CrashHandler.instance?.init()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On API 28 and later, every process not named com.torrilor.icommunity gets its own
            // WebView data directory suffix. If the name cannot be found, no suffix is set. This
            // must run before the process first uses WebView, which is why it comes this early.
            val processName = getProcessName(this)
            if ("com.torrilor.icommunity" != processName && processName != null) {
                WebView.setDataDirectorySuffix(processName)
            }
        }
        // These loads are not guarded, so a missing library throws UnsatisfiedLinkError and aborts
        // startup.
        System.loadLibrary("gstreamer_android")
        System.loadLibrary("media_player")
        initScreen()
        RetrofitClient.initRetrofit(this)
        closeAndroidPDialog()
        // Locale.ROOT keeps the lowercasing independent of the device language. Brands not listed
        // here get no vendor push initialisation.
        when (Build.BRAND.lowercase(Locale.ROOT)) {
            "oppo", "oneplus" -> HeytapPushManager.init(this, true)
            "vivo" -> try {
                PushClient.getInstance(applicationContext)
                    .initialize(PushConfig.Builder().agreePrivacyStatement(true).build())
            } catch (e: VivoPushException) {
                // A vivo push failure is only logged, so startup carries on.
                LogCatUtil.log_exception(e)
            }
            "honor" -> HonorPushClient.getInstance().init(applicationContext, true)
        }
        //监听程序在前台还是在后台
        ProcessLifecycleOwner.get().lifecycle.addObserver(
            ProcessLifecycleObserver(object : ProcessLifecycleObserver.OnClickListener {
                override fun onEnterForeground() {
                    LogCatUtil.log_e("onEnterForeground")
                    PreferenceUtils.getInstance(this@CommunityApplication)?.saveParam("is_background", false)
                }

                override fun onEnterBackground() {
                    LogCatUtil.log_e("onEnterBackground")
                    PreferenceUtils.getInstance(this@CommunityApplication)?.saveParam("is_background", true)
                    // Besides saving the background flag, going to the background sends this
                    // broadcast action on every call.
                    sendBroadcast(Intent("android.intent.action.GSTREAMER_FINALIZE"))
                }

                override fun onDestroy() {
                    val preferenceUtils = PreferenceUtils.getInstance(applicationContext)
                    // With no stored token, or no preference store at all, the safe call yields
                    // null and the method returns before touching SipService.
                    if (preferenceUtils?.getStringParam("app_token").isNullOrEmpty()) {
                        return
                    }
                    SipService.delete()
                    stopService(Intent(applicationContext, SipService::class.java))
                }
            }))
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Only the two most severe levels also stop the service. The UI_HIDDEN branch below only
        // calls SipService.delete. The levels are distinct, so at most one branch runs per call.
        if (level == TRIM_MEMORY_COMPLETE || level == TRIM_MEMORY_RUNNING_CRITICAL) {
            val preferenceUtils = PreferenceUtils.getInstance(applicationContext)
            if (preferenceUtils?.getStringParam("app_token").isNullOrEmpty()) {
                return
            }
            SipService.delete()
            stopService(Intent(applicationContext, SipService::class.java))
        }
        // Runs only when CommonUtils.isSingleClick() returns true and InComingCallActivity is not
        // the top activity. Hiding the UI while that screen shows therefore leaves SIP alone.
        if (level == TRIM_MEMORY_UI_HIDDEN && CommonUtils.isSingleClick() && !CommonUtils.isTopActivity(this, "com.torrilor.icommunity.service.InComingCallActivity")) {
            val preferenceUtils = PreferenceUtils.getInstance(applicationContext)
            if (preferenceUtils?.getStringParam("app_token").isNullOrEmpty()) {
                return
            }
            SipService.delete()
        }
    }

    private fun initScreen() {
        val dm = DisplayMetrics()
        (getSystemService(WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(dm)
        // -1 means unset, so only the first call stores the density and later calls keep it.
        if (density < 0) density = dm.density
    }

    /**
     * The two reflection steps sit in separate try blocks, so a failure in the first still lets
     * the ActivityThread flag be set. Each failure is only logged.
     */
    private fun closeAndroidPDialog() {
        try {
            Class.forName("android.content.pm.PackageParser\$Package")
                .getDeclaredConstructor(String::class.java)
                .isAccessible = true
        } catch (e: Exception) {
            LogCatUtil.log_exception(e)
        }
        try {
            val aClass: Class<*> = Class.forName("android.app.ActivityThread")
            val currentActivityThread: Method = aClass.getDeclaredMethod("currentActivityThread")
            currentActivityThread.isAccessible = true
            val activityThread = currentActivityThread.invoke(null)
            val mHiddenApiWarningShown: Field = aClass.getDeclaredField("mHiddenApiWarningShown")
            mHiddenApiWarningShown.isAccessible = true
            mHiddenApiWarningShown.setBoolean(activityThread, true)
        } catch (e: Exception) {
            LogCatUtil.log_exception(e)
        }
    }

    /**
     * Finds this process's name by matching its pid against the running app processes. Returns
     * null for a null context or when no entry matches.
     */
    private fun getProcessName(context: Context?): String? {
        if (context == null) return null
        val activityManager = (context.getSystemService(ACTIVITY_SERVICE) as ActivityManager)
        val processInfoList = activityManager.runningAppProcesses
        for (processInfo in processInfoList) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName
            }
        }
        return null
    }

    companion object {

        const val APP_ID = "YOUR_APP_ID"

        const val APP_KEY = "YOUR_APP_KEY"

        /**
         * Stays -1 until initScreen runs from onCreate.
         */
        var density = -1f

        /**
         * Rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5 = 28. Before
         * initScreen runs, the -1 density gives negative results, so 10dp gives -9.
         */
        fun dp2px(dp: Float): Int = (dp * density + 0.5f).toInt()

    }

}
