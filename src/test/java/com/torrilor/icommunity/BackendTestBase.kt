/*
 * Base for tests that run the app's screens against a local backend fed from reply files. Before
 * each test, startBackend clears app singletons a previous test left behind, starts a new server
 * on the test's own temporary folder and points the app at it. reply then writes files into that
 * folder, and the helpers drive screens: waitUntil spins the main looper while io threads answer,
 * tap waits out the double-tap guard, and rows, onScreen and choose lay views out so they can be
 * found and tapped. After each test the server is closed.
 */
package com.torrilor.icommunity

import android.app.Application
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.graphics.Rect
import android.os.Binder
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import android.widget.CheckBox
import android.widget.EditText
import backend.BackendServer
import com.torrilor.icommunity.kotlin.RootActivity
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.ui.login.LoginActivity
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import java.io.File
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the backend stand-in on a data folder of this test's replies, points pref cloud_ip at it
 * and builds the app's RetrofitClient for it.
 */
abstract class BackendTestBase {
    /**
     * A new folder per test, so one test's reply files never answer another test's requests.
     */
    @get:Rule
    val data = TemporaryFolder()

    lateinit var backend: BackendServer
    /**
     * Getters, not fields: prefs is looked up on each use, after startBackend has reset its
     * instance.
     */
    val app: Application get() = RuntimeEnvironment.getApplication()
    val prefs: PreferenceUtils get() = PreferenceUtils.getInstance(app)!!

    @Before
    fun startBackend() {
        // the settings store keeps the context of the first test that used it
        PreferenceUtils::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // Material's snackbar queue is shared too: a snackbar an earlier test left current holds back every later one
        Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager")
            .apply { isAccessible = true }.set(null, null)
        // Started on the folder before any reply is written; the tests go on adding and
        // overwriting replies between requests.
        backend = BackendServer(data.root)
        backend.start()
        BackendServer.trustInThisJvm()
        prefs.saveParam("cloud_ip", backend.hostPort)
        RetrofitClient.initRetrofit(app)
        // Android hands a connection its service's name and binder, Robolectric nulls to a bind that no test
        // answers (the homes bind SIP and MQTT once logged in): such a bind gets a service that does nothing
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, Service::class.java), Binder())
    }

    @After
    fun stopBackend() {
        backend.close()
    }

    /** The stand-in answers the request [key] ("POST api/v2/login", "rpc POST regiapi/...") with [json]. */
    fun reply(key: String, json: String) {
        // The key goes through BackendServer.fileName; writing the same key again replaces the
        // file, so the newest reply answers later requests.
        File(data.root, BackendServer.fileName(key) + ".json").writeText(json)
    }

    /** Runs the main looper until [done] holds (the app's requests run on io threads). */
    fun waitUntil(what: String, done: () -> Boolean) {
        // Fifteen seconds, polled every 20 ms; on timeout the failure message lists every request
        // the server saw.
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
        // 510 ms clears the 500 ms guard with 10 ms to spare, and the wait applies to every tap,
        // even the first.
        Thread.sleep(510)
        view.performClick()
    }

    fun requestKeys(): List<String> = backend.requests.map { it.key }

    /** The rows of [list], laid out on a 1080x1920 screen (a list below the screen's end has none laid out). */
    fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // A row beyond 1920 px gets no holder and the !! throws, so this suits only lists that fit
        // on that screen.
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /** Whether [view] shows once its screen is laid out at 720x1280, with some height (not clipped away, not past the end). */
    fun onScreen(view: View): Boolean {
        val root = view.rootView
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 720, 1280)
        // the view's box, moved into each parent and cut to it (a scrolled-away or clipped view keeps nothing)
        val box = Rect(0, 0, view.width, view.height)
        // Example: a 100 px view at top 1500 in an unscrolled 1280 px root moves to 1500..1600,
        // misses 0..1280 and returns false; with its parent scrolled by 1000 it sits at 500..600
        // and counts.
        var child = view
        while (child !== root) {
            val parent = child.parent as View
            box.offset(child.left - parent.scrollX, child.top - parent.scrollY)
            // intersect leaves box cut to the parent, so later steps carry only the part still
            // visible.
            if (!box.intersect(0, 0, parent.width, parent.height)) return false
            child = parent
        }
        // isShown also requires every ancestor to be VISIBLE, which the box walk does not check.
        return view.isShown && !box.isEmpty
    }

    /** Whether [group] holds this view. */
    fun View.inside(group: View): Boolean = generateSequence<Any>(parent) { (it as? View)?.parent }.contains(group)

    /** Taps [anchor], which opens the screen's popup list (recycler_view_layout), then the popup's row [row]. */
    fun choose(anchor: View, row: Int) {
        tap(anchor)
        shadowOf(Looper.getMainLooper()).idle() // a reply still on its way lands before the next choice
        val popup = shadowOf(app).latestPopupWindow
        // The anchor must have opened a popup that is still showing, taken as Robolectric's latest
        // popup window.
        assertTrue("the popup", popup.isShowing)
        val list = popup.contentView.findViewById<RecyclerView>(R.id.single_recycler_view)
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 1280)
        tap(list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById(R.id.single_text_rl))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Logs in 13800000000 with a password on the login screen as a user would; [conf] is the reply of
     * the user config (role, flags), [login] the login's and [device] the device's (the SIP account).
     * Gives the screen the login opens next.
     */
    fun logIn(conf: String, login: String = """{"code":0,"token":"tok"}""", device: String = """{"code":0}"""): Intent {
        // Every request the login makes gets a reply first; the phone in GET api/user matches the
        // one typed below.
        reply("POST api/v2/login", login)
        reply("GET api/user", """{"code":0,"id":"u1","phone":"13800000000","key":"k1"}""")
        reply("GET api/device", device)
        reply("rpc POST regiapi/baseInfo/getRoomsByUserId", """{"code":0,"state":1,"ret":[{"building":"01","unit":"02","room":"0301","roomId":7}]}""")
        reply("rpc POST regiapi/baseOwner/userinfo", conf)
        val screen = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Switches the screen to the password form before filling it in.
        screen.findViewById<View>(R.id.code_password_login).performClick()
        screen.findViewById<EditText>(R.id.password_phone).setText("13800000000")
        screen.findViewById<EditText>(R.id.password).setText("secret")
        screen.findViewById<CheckBox>(R.id.password_cb).isChecked = true
        tap(screen.findViewById(R.id.password_login))
        // peek leaves the intent queued, so the next line can take it.
        waitUntil("the screen after the login") { shadowOf(screen).peekNextStartedActivity() != null }
        return shadowOf(screen).nextStartedActivity
    }

    /** The resident home; its community reply (the id a number, as the server sends it) saves community_id. */
    fun residentHome(community: String = """{"code":0,"id":1024,"name":"Maple Court"}"""): RootActivity {
        reply("GET api/v2/community/app", community)
        val home = Robolectric.buildActivity(RootActivity::class.java).setup().get()
        // community_id goes from empty to set once the community reply is handled, which is when
        // the home is ready.
        waitUntil("the community") { prefs.getStringParam("community_id").isNotEmpty() }
        return home
    }
}
