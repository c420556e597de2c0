/*
 * Resets static state by reflection first, then creates and registers the content providers, and
 * only then runs CommunityApplication.onCreate, so the app's own startup sees a fresh process
 * state and working providers.
 */
package com.torrilor.icommunity.kotlin

import android.content.ContentProvider
import android.content.pm.PackageManager
import androidx.core.content.FileProvider
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import org.robolectric.shadows.ShadowContentResolver

/**
 * The app as Robolectric starts it for each test (it takes this class for the manifest's Application by
 * its name): each test is a new process, so what Android starts afresh with a process is started afresh
 * here (default crash handler, process lifecycle, FileProvider's paths), and the manifest's content
 * providers are created before onCreate as Android does (Robolectric alone creates one only when asked).
 */
class TestCommunityApplication : CommunityApplication() {
    override fun onCreate() {
        // processHandler was read once, when the companion object was initialised, so every test
        // starts from that same default handler rather than one installed later.
        Thread.setDefaultUncaughtExceptionHandler(processHandler)
        val process = ProcessLifecycleOwner.get()
        // These are the values of a new ProcessLifecycleOwner: no started or resumed activities,
        // pause and stop already sent, and a fresh registry. Left as they were, the counts from an
        // earlier test's activities would carry over.
        mapOf("mStartedCounter" to 0, "mResumedCounter" to 0, "mPauseSent" to true, "mStopSent" to true,
            "mRegistry" to LifecycleRegistry(process)).forEach { (name, value) ->
            ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(process, value)
        }
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers.forEach {
            val provider = Class.forName(it.name).getDeclaredConstructor().newInstance() as ContentProvider
            // attachInfo also calls the provider's onCreate, so the provider is ready before it is
            // registered.
            provider.attachInfo(this, it)
            ShadowContentResolver.registerProviderInternal(it.authority, provider)
        }
        // Runs last, so the application's own onCreate starts with the handler, lifecycle and
        // providers already reset.
        super.onCreate()
    }

    private companion object {
        val processHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()
    }
}
