/*
 * Wraps a BackendServer that answers from a resource folder, and points the app at it for one
 * test. The constructor starts the server, makes RxJava run on the calling thread, saves the
 * server address and a logged-in resident's token and phone, and rebuilds Retrofit. close undoes
 * the scheduler hooks and stops the server, so instances belong in use blocks.
 */
package com.torrilor.icommunity.kotlin.home

import android.content.Context
import backend.BackendServer
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.io.File
import org.robolectric.RuntimeEnvironment

/**
 * The backend stand-in answering from src/test/resources/backend/NAME, the app pointed at it
 * (cloud_ip, a logged-in resident), requests run at once on the test thread.
 */
class HomeBackend(name: String) : AutoCloseable {
    val context: Context = RuntimeEnvironment.getApplication()
    val server = BackendServer(File(javaClass.getResource("/backend/$name")!!.toURI()))

    init {
        // Started before its hostPort is read and saved below.
        server.start(0)
        BackendServer.trustInThisJvm()
        // Trampoline runs io and main-thread work on the thread that schedules it, so a request
        // made during setup has completed when setup returns.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        val pref = PreferenceUtils.getInstance(context)!!
        pref.saveParam("cloud_ip", server.hostPort)
        pref.saveParam("app_token", "t-8")
        pref.saveParam("phone", "13800000008")
        // Built after cloud_ip is saved, so the client is created with this server's address.
        RetrofitClient.initRetrofit(context)
        Thread.sleep(510) // the single-click guard (500 ms) is shared with the taps of earlier tests
    }

    /** The rpc requests (by their envelope path) the app sent. */
    fun rpc(path: String) = server.requests.filter { it.key.startsWith("rpc ") && it.key.endsWith(" $path") }

    override fun close() {
        // Reset so that later tests get the normal schedulers back.
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
        server.close()
    }
}
