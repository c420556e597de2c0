/*
 * Starts the real Application under Robolectric and checks three process-wide behaviours. The
 * is_background preference must follow the activity lifecycle. Critical memory must stop the SIP
 * service only when a token is saved. An uncaught exception must be logged before the process is
 * killed. Each test reads the application and its preferences fresh through the getters.
 */
package com.torrilor.icommunity.kotlin

import android.app.Activity
import android.content.ComponentCallbacks2
import android.os.Looper
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.service.SipService
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowProcess

/** J1: the Application starts whole under the host and keeps the process state and the SIP service tidy; J91 crashes. */
@RunWith(RobolectricTestRunner::class)
class ApplicationStartTest {

    /**
     * Getters rather than stored values, so each access reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication() as CommunityApplication
    private val prefs get() = PreferenceUtils.getInstance(app)!!

    @Test
    fun startsAndTellsForegroundFromBackground() {
        assertNotNull(RetrofitClient.api())
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        // The defaults passed are the opposite of the expected values, so each assertion passes
        // only if the app has written the flag.
        assertEquals(false, prefs.getBooleanParam("is_background", true))
        screen.pause().stop()
        // A second of main-looper time is idled before the flag is read, so anything the stop
        // posted with a delay has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(true, prefs.getBooleanParam("is_background", false))
    }

    @Test
    fun criticalMemoryStopsTheSipServiceOnlyForALoggedInUser() {
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE)
        // No token is saved yet, so nothing may be stopped. nextStoppedService also takes the
        // entry it returns off the queue, so the later check sees only the second trim.
        assertNull(shadowOf(app).nextStoppedService)
        prefs.saveParam("app_token", "t")
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE)
        assertEquals(SipService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }

    @Test
    fun aCrashIsRecordedThenEndsTheProcess() {
        val crash = Thread { throw IllegalStateException("broken") }
        crash.start()
        // join waits until the uncaught exception handler has finished on the crashing thread, so
        // the log and the kill can be checked right after.
        crash.join()
        assertTrue(ShadowLog.getLogsForTag("iCommunity").any { it.throwable?.message == "broken" })
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()))
    }
}
