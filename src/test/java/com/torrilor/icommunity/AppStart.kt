/*
 * Drives the app from its splash screen on the host JVM against a local backend and reports where
 * it ends up. start first prepares the backend, prefs, Retrofit and the app's service binders. It
 * then loops: on the login screen it types the login once, and settle runs the main looper until
 * the current screen starts another, which is built next. After ten hops, or once a screen starts
 * nothing within three seconds, texts and shot read out the final screen.
 */
package com.torrilor.icommunity

import android.app.Activity
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import backend.BackendServer
import com.torrilor.icommunity.kotlin.SplashActivity
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.ui.login.LoginActivity
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.mqtt.MyMqttService
import com.torrilor.icommunity.service.SipService
import java.io.File
import org.eclipse.paho.android.service.MqttService
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command (not one of the tests: run it by name). Robolectric creates CommunityApplication, the
 * backend stand-in serves the data folder -Dstart.data, pref cloud_ip points at it, the launcher starts and each
 * screen the app opens is started in turn. With -Dstart.phone and -Dstart.password the login screen is filled in
 * and sent as a user would. Prints the texts on the last screen and saves it as target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    companion object {
        /**
         * Runs once for the class, before start sends any request to the backend.
         */
        @BeforeClass
        @JvmStatic
        fun trust() = BackendServer.trustInThisJvm()
    }

    @Test
    fun start() {
        val backend = BackendServer(File(System.getProperty("start.data", "src/test/resources/backend/start")))
        backend.start()
        val app = RuntimeEnvironment.getApplication()
        val prefs = PreferenceUtils.getInstance(app)!!
        // Saved before RetrofitClient is built, so the client is built for the backend just
        // started.
        prefs.saveParam("cloud_ip", backend.hostPort)
        // Any value other than exactly "true" leaves first_time as it is stored.
        if (System.getProperty("start.guide_seen") == "true") prefs.saveParam("first_time", false)
        RetrofitClient.initRetrofit(app)
        // the host binds the app's own services as Android would
        for (cls in listOf<Class<out Service>>(SipService::class.java, MyMqttService::class.java, MqttService::class.java)) {
            val intent = Intent(app, cls)
            // Each service is created for real, and its binder is registered so that a later
            // bindService with an equal intent receives it instead of nothing.
            val binder = Robolectric.buildService(cls, intent).create().get().onBind(intent)
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(app, cls), binder)
        }

        var screen: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var typed = false
        // Ten hops cap a chain of screens that keep starting each other.
        for (hop in 0 until 10) {
            val phone = System.getProperty("start.phone")
            if (!typed && phone != null && screen is LoginActivity) {
                // Set before clicking, so a login screen reached again after a failed login is
                // left as it is.
                typed = true
                screen.findViewById<View>(R.id.code_password_login).performClick()
                screen.findViewById<EditText>(R.id.password_phone).setText(phone)
                screen.findViewById<EditText>(R.id.password).setText(System.getProperty("start.password", ""))
                screen.findViewById<CheckBox>(R.id.password_cb).isChecked = true
                Thread.sleep(510) // the app's double-tap guard
                screen.findViewById<View>(R.id.password_login).performClick()
            }
            // If no new screen starts within settle's three seconds, the loop ends early.
            val next = settle(screen) ?: break
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(next.component!!.className) as Class<Activity>
            screen = Robolectric.buildActivity(cls, next).setup().get()
        }
        // The last screen gets its own three seconds for replies to land; any screen it starts now
        // is ignored.
        settle(screen)
        println("screen: " + screen.javaClass.name)
        texts(screen.window.decorView).forEach { println("  $it") }
        println("requests: " + backend.requests.map { it.key })
        shot(screen, File("target/start.png"))
        backend.close()
    }

    /** Runs the main looper while the app's requests run on io threads; the next screen it opens, if any. */
    private fun settle(screen: Activity): Intent? {
        val end = System.currentTimeMillis() + 3000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // Robolectric's nextStartedActivity removes the intent it returns, so each started
            // screen is reported once.
            shadowOf(screen).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    private fun texts(view: View): List<String> = when {
        // A hidden view drops its whole subtree; otherwise children are read in order, depth
        // first.
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        // EditText and Button are TextViews, so they count too.
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }

    private fun shot(screen: Activity, file: File) {
        val root = screen.window.decorView
        val width = 720
        val height = 1280
        // A fixed 720x1280 measure and layout give the picture a known size, whatever size the
        // window was laid out at.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, width, height)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved " + file.absolutePath)
    }
}
