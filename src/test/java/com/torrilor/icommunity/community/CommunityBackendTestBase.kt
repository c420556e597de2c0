package com.torrilor.icommunity.community

import android.app.Application
import android.os.Looper
import android.view.View
import backend.BackendServer
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import java.io.File
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the backend stand-in on a data folder of this test's replies, points pref cloud_ip at it,
 * signs a resident in (phone, community) and builds the app's RetrofitClient for it.
 */
abstract class CommunityBackendTestBase {
    @get:Rule
    val data = TemporaryFolder()

    lateinit var backend: BackendServer
    val app: Application get() = RuntimeEnvironment.getApplication()
    val prefs: PreferenceUtils get() = PreferenceUtils.getInstance(app)!!

    @Before
    fun startBackend() {
        // the settings store keeps the context of the first test that used it
        PreferenceUtils::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        backend = BackendServer(data.root)
        backend.start()
        BackendServer.trustInThisJvm()
        prefs.saveParam("cloud_ip", backend.hostPort)
        prefs.saveParam("phone", "13800000009")
        prefs.saveParam("community_id", "1024")
        prefs.saveParam("app_token", "t-9")
        RetrofitClient.initRetrofit(app)
    }

    @After
    fun stopBackend() {
        backend.close()
    }

    /** The stand-in answers the request [key] ("rpc POST ?c=CommMarket&m=...") with [json]. */
    fun reply(key: String, json: String) {
        File(data.root, BackendServer.fileName(key) + ".json").writeText(json)
    }

    /** Runs the main looper until [done] holds (the app's requests run on io threads). */
    fun waitUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what; requests: ${backend.requests}")
    }

    /** A tap the app's double-tap guard lets through. */
    fun tap(view: View) {
        Thread.sleep(510)
        view.performClick()
    }

    fun requestKeys(): List<String> = backend.requests.map { it.key }

    fun sent(key: String): String = backend.requests.last { it.key == key }.body
}
