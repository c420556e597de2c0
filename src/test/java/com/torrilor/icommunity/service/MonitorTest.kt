/*
 * Replaces the MQTT service with an AIDL stub that records every published message and keeps the
 * registered listener. Tests can then push a device's reply into the live view and check what it
 * publishes. The binding must be set up before an activity binds, and the listener is non-null
 * only after MonitorActivity has registered it. The first test walks from the second root tab
 * through the monitoring list to the live view, and the second starts the live view directly from
 * a camera bean. Both check that the video starts only after the device's MQTT answer.
 */
package com.torrilor.icommunity.service

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.BackendTestBase
import com.torrilor.icommunity.IMqttAidlInterface
import com.torrilor.icommunity.IOnNewMqttArrivedListener
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.IntercomMonitoringActivity
import com.torrilor.icommunity.kotlin.MonitorActivity
import com.torrilor.icommunity.kotlin.RootActivity
import com.torrilor.icommunity.kotlin.struct.DeviceListInfo
import com.torrilor.icommunity.mqtt.MyMqttService
import java.time.Duration
import org.freedesktop.gstreamer.MediaPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * J76: the smart-home tab's door station opens the monitoring list, which shows the cameras; a
 * tap opens the live view, which starts the video (GStreamer stand-in) once the device answers over
 * MQTT, and its open-door button sends one OPEN DOOR to the device's topic.
 */
@RunWith(RobolectricTestRunner::class)
class MonitorTest : BackendTestBase() {

    /**
     * Each entry is "topic message", so a prefix check on the topic works on the string.
     */
    private val published = mutableListOf<String>()
    /**
     * Stays null until the activity registers, so the !! calls below fail if no registration
     * happened.
     */
    private var listener: IOnNewMqttArrivedListener? = null

    private val mqtt = object : IMqttAidlInterface.Stub() {
        // Reports every publish as successful after recording it.
        override fun setMqttMessage(topic: String?, message: String?): Boolean { published.add("$topic $message"); return true }
        override fun mqttRegister(clientId: String?, userId: String?, token: String?, serverIp: String?) {}
        override fun registerListener(l: IOnNewMqttArrivedListener?) { listener = l }
        override fun unregisterListener(l: IOnNewMqttArrivedListener?) {}
    }

    @Test
    fun liveViewStartsOnTheDevicesAnswerAndOpensTheDoorOnce() {
        // Both tests save a p2p_server before building the live view.
        prefs.saveParam("p2p_server", "127.0.0.1")
        reply("GET api/cameras", """{"code":0,"total":1,"devices":[{"id":"cam5","name":"Gate cam","type":13,"model":"DS","video_url":"rtsp://127.0.0.1/live"}]}""")
        // Any bind to MyMqttService is answered with the stub above.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent(app, MyMqttService::class.java), ComponentName(app, MyMqttService::class.java), mqtt)

        reply("GET api/devices", """{"code":0,"total":1,"devices":[{"id":"ds1","name":"Gate","type":2}]}""")
        prefs.saveParam("app_token", "t-76")
        // SipService is unbindable, so the root activity runs without it.
        shadowOf(app).declareComponentUnbindable(ComponentName(app, SipService::class.java))
        // Index 1 opens the root on the smart-home tab.
        val tab = Robolectric.buildActivity(RootActivity::class.java, Intent(app, RootActivity::class.java).putExtra("index", 1)).setup()
        val stations = tab.get().findViewById<RecyclerView>(R.id.security_rv)
        waitUntil("the tab's door station") { stations.adapter!!.itemCount == 1 }
        tap(rows(stations)[0])
        val opened = shadowOf(app).nextStartedActivity
        // The door station's tap passes page_data 1 to the monitoring list.
        assertEquals(1, opened.getIntExtra("page_data", -1))
        val list = Robolectric.buildActivity(IntercomMonitoringActivity::class.java, opened).setup()
        val rows = list.get().findViewById<RecyclerView>(R.id.onlyRv)
        waitUntil("the camera") { rows.findViewHolderForAdapterPosition(0) != null }
        // The camera list is fetched as page 1 with 20 per page.
        assertTrue(requestKeys().toString(), requestKeys().any { it.startsWith("GET api/cameras?") && "page=1" in it && "per_page=20" in it })
        tap(rows.findViewHolderForAdapterPosition(0)!!.itemView)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MonitorActivity::class.java.name, started.component!!.className)

        val screen = Robolectric.buildActivity(MonitorActivity::class.java, started).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val live = screen.get()
        assertEquals("Gate cam", live.findViewById<TextView>(R.id.tips).text.toString())
        val openDoor = live.findViewById<View>(R.id.open_door_checkbox)
        // Opening the door stays disabled until the device answers the monitor request.
        assertFalse(openDoor.isEnabled)

        // the device answers the monitor request: the video starts and the door can be opened
        listener!!.onNewMqttArrived("cam5", """{"action":"monitor","response":"ok","tag":"1"}""")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(openDoor.isEnabled)
        assertTrue(live.findViewById<View>(R.id.stop).isEnabled && onScreen(live.findViewById(R.id.stop)))
        assertEquals(View.GONE, live.findViewById<View>(R.id.loading_layout).visibility)
        assertTrue(live.findViewById<View>(R.id.shot).isEnabled)

        assertEquals(View.GONE, live.findViewById<View>(R.id.unlock).visibility)
        tap(openDoor)
        // Exactly one OPEN DOOR is published, and on the camera's own topic.
        assertEquals(1, published.count { "OPEN DOOR" in it })
        assertTrue(published.toString(), published.single { "OPEN DOOR" in it }.startsWith("cam5 {"))
        assertEquals(View.VISIBLE, live.findViewById<View>(R.id.unlock).visibility)
        // After sending, the button is disabled and the unlock view shows, so a second tap cannot
        // send again.
        assertFalse(openDoor.isEnabled)
        screen.pause().stop().destroy()
        list.pause().stop().destroy()
        tab.pause().stop().destroy()
    }

    @Test
    fun aLiveViewClosedByTheSystemStopsItsVideo() {
        prefs.saveParam("p2p_server", "127.0.0.1")
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent(app, MyMqttService::class.java), ComponentName(app, MyMqttService::class.java), mqtt)
        // A camera bean built by hand stands in for the list tap and is passed as page_data.
        val camera = DeviceListInfo.DevicesBean().apply { id = "cam5"; name = "Gate cam"; type = 13; model = "DS"; video_url = "rtsp://127.0.0.1/live" }
        val screen = Robolectric.buildActivity(MonitorActivity::class.java,
            Intent(app, MonitorActivity::class.java).putExtra("page_data", camera)).setup()
        shadowOf(Looper.getMainLooper()).idle()
        listener!!.onNewMqttArrived("cam5", """{"action":"monitor","response":"ok","tag":"1"}""")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The player is the activity's private mMediaPlayer field, read by reflection.
        val video = MonitorActivity::class.java.getDeclaredField("mMediaPlayer").apply { isAccessible = true }.get(screen.get()) as MediaPlayer
        assertTrue(video.nativePipelineIsPlaying())

        // the system closes the live view without its stop button: the player stops with it
        screen.pause().stop().destroy()
        // Destroying the activity without the stop button must stop the native pipeline.
        assertFalse(video.nativePipelineIsPlaying())
    }
}
