package com.torrilor.icommunity

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import java.io.File
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the backend stand-in on a data folder of this test's replies, points pref cloud_ip at it
 * and builds the app's RetrofitClient for it.
 */
abstract class BackendTestBase {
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
        RetrofitClient.initRetrofit(app)
    }

    @After
    fun stopBackend() {
        backend.close()
    }

    /** The stand-in answers the request [key] ("POST api/v2/login", "rpc POST regiapi/...") with [json]. */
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

    /** A tap the app's double-tap guard (500 ms, shared by all screens) lets through. */
    fun tap(view: View) {
        Thread.sleep(510)
        view.performClick()
    }

    fun requestKeys(): List<String> = backend.requests.map { it.key }

    /** The rows of [list], laid out on a 1080x1920 screen (a list below the screen's end has none laid out). */
    fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /** Taps [anchor], which opens the screen's popup list (recycler_view_layout), then the popup's row [row]. */
    fun choose(anchor: View, row: Int) {
        tap(anchor)
        shadowOf(Looper.getMainLooper()).idle() // a reply still on its way lands before the next choice
        val popup = shadowOf(app).latestPopupWindow
        assertTrue("the popup", popup.isShowing)
        val list = popup.contentView.findViewById<RecyclerView>(R.id.single_recycler_view)
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 1280)
        tap(list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById(R.id.single_text_rl))
        shadowOf(Looper.getMainLooper()).idle()
    }
}
