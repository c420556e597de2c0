/*
 * Runs the switch screen and the home screen's smart-home tab against a local MQTT broker that is
 * started before each test and stopped after it. Device clients from TestBroker subscribe to
 * {id}/ctrl to catch what the app publishes, and publish state reports back. Each test writes the
 * broker address, token and user id into prefs before binding the services, because the app's
 * session uses them when it connects. The app's session connects and subscribes in the background,
 * so awaitCommand and report repeat their step until something arrives instead of acting once.
 */
package com.torrilor.icommunity.smart

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.BackendTestBase
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.RootActivity
import com.torrilor.icommunity.kotlin.WifiSwitchActivity
import com.torrilor.icommunity.kotlin.struct.DeviceListInfo
import com.torrilor.icommunity.mqtt.TestBroker
import com.torrilor.icommunity.mqtt.startAppMqtt
import com.torrilor.icommunity.service.SipService
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.eclipse.paho.client.mqttv3.MqttClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * J66 control a switch: the screen asks the device for its state over MQTT ({id}/ctrl), shows the
 * state the device reports ({user}/{id}/state), and a tap sends the opposite switch value; while
 * the app has no broker session, the query is reported as an MQTT timeout; J67 the switch's
 * countdown shows the time left. The switch of a favourite device on the home screen's
 * smart-home tab sends the same command over the session that the home screen starts.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceControlTest : BackendTestBase() {
    /**
     * Each test gets its own broker run, so device clients and subscriptions from one test never
     * reach the next.
     */
    @Before
    fun startBroker() = TestBroker.start()

    @After
    fun stopBroker() = TestBroker.stop()

    @Test
    fun switchShowsTheReportedStateAndSendsTheOpposite() {
        // Read by the app's MQTT session. The user id u6 is also the first part of the state topic
        // u6/sw1/state that report publishes on.
        prefs.saveParam("mqtt_server", "127.0.0.1")
        prefs.saveParam("app_token", "t-66")
        prefs.saveParam("user_id", "u6")
        TestBroker.bindServices(app)
        val lamp = DeviceListInfo.DevicesBean().apply { id = "sw1"; type = 1; model = "UDM10"; name = "Lamp" }
        // a countdown set just now to switch the lamp on in 1 h 30 min
        val now = SimpleDateFormat(app.getString(R.string.cloud_datetime_format)).format(Date())
        reply("GET api/device/sw1/conf", """{"code":0,"data":{"create_time":"$now","enable":true,"duration":"1:30","switch":"on"}}""")
        val screen = Robolectric.buildActivity(WifiSwitchActivity::class.java,
            Intent(app, WifiSwitchActivity::class.java).putExtra("page_data", lamp)).setup().get()
        // The screen asks for the device state during setup, before startAppMqtt has run, so that
        // first query ends in the MQTT timeout toast.
        assertEquals(screen.getString(R.string.mqtt_time_out), ShadowToast.getTextOfLatestToast())
        assertTrue("the timers", listOf(R.id.timerText, R.id.countDownText).all { onScreen(screen.findViewById(it)) })

        val device = TestBroker.device("sw1")
        val commands = LinkedBlockingQueue<String>()
        // At QoS 1, each payload arriving on sw1/ctrl is queued as text for awaitCommand to pick
        // up.
        device.subscribe("sw1/ctrl", 1) { _, message -> commands.add(String(message.payload)) }
        startAppMqtt(app)
        val button = screen.findViewById<android.view.View>(R.id.wifi_switch_bg)
        // The button is tapped again each round until the session is up. The first command to
        // reach the device must be the STATE query.
        val query = awaitCommand(commands) { tap(button) }
        assertTrue(query, query.contains("\"action\": \"STATE\""))

        val status = screen.findViewById<TextView>(R.id.wifi_switch_status)
        // The device reports off, so the tap that follows must send on, the opposite value.
        report(device, status, "STATE", "off", screen.getString(R.string.socket_is_off))
        val reminder = screen.findViewById<TextView>(R.id.countdown_reminder)
        // The expected text is formatted with 1 and 30, the same hours and minutes as the conf's
        // duration "1:30".
        val left = screen.getString(R.string.opening_hour_count_down, 1, 30)
        waitUntil("the countdown") { reminder.text.toString() == left }
        assertTrue(left, left.contains("1") && left.contains("30"))
        tap(button)
        // The step is empty because the tap has already happened on a connected session. The
        // command only needs to be awaited.
        val command = awaitCommand(commands) {}
        // The match includes the exact spacing of the app's payload, a space after "action":, so
        // any change to how the payload text is built breaks it.
        assertTrue(command, command.contains("\"action\": \"CTRL\", \"event\":{\"switch\":\"on\"}"))
        report(device, status, "CTRL", "on", screen.getString(R.string.socket_is_on))
        device.disconnect()
    }

    @Test
    fun aFavouriteSwitchOnTheSmartHomeTabSwitchesTheDevice() {
        prefs.saveParam("mqtt_server", "127.0.0.1")
        prefs.saveParam("app_token", "t-66")
        prefs.saveParam("user_id", "u6")
        // The one device, sw2, is online and switched off, and it appears as the first favourite
        // row on the tab.
        reply("GET api/devices", """{"code":0,"total":1,"devices":[{"id":"sw2","type":7,"model":"UDM10","name":"Lamp","info":{"online":true,"switch":"off"}}]}""")
        TestBroker.bindServices(app)
        // Under Robolectric, bindService for SipService now returns false, so the home screen
        // starts without the call service.
        shadowOf(app).declareComponentUnbindable(ComponentName(app, SipService::class.java))
        val device = TestBroker.device("sw2")
        val commands = LinkedBlockingQueue<String>()
        device.subscribe("sw2/ctrl", 1) { _, message -> commands.add(String(message.payload)) }

        // Index 1 opens the home screen on its smart-home tab. The controller is kept so the
        // activity can be torn down at the end.
        val tab = Robolectric.buildActivity(RootActivity::class.java, Intent(app, RootActivity::class.java).putExtra("index", 1)).setup()
        val favourites = tab.get().findViewById<RecyclerView>(R.id.deviceRv)
        waitUntil("the favourite device") { favourites.findViewHolderForAdapterPosition(0) != null }
        val switch = favourites.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<SwitchCompat>(R.id.control_device_switch)
        val command = awaitCommand(commands) { switch.performClick() }
        // Only the action and the switch key are checked, not the value sent.
        assertTrue(command, command.contains("\"action\": \"CTRL\", \"event\":{\"switch\":"))
        device.disconnect()
        // The activity is moved through pause, stop and destroy before @After stops the broker.
        tab.pause().stop().destroy()
    }

    /** Runs [step] until the device has a command (the app's session connects in the background). */
    private fun awaitCommand(commands: LinkedBlockingQueue<String>, step: () -> Unit): String {
        // The deadline is 15 s. Each round runs step, lets the main looper run 50 ms of posted
        // work, and then waits up to 300 ms for a command, so at most about 42 rounds run.
        val end = System.currentTimeMillis() + 15000
        while (System.currentTimeMillis() < end) {
            step()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            commands.poll(300, TimeUnit.MILLISECONDS)?.let { return it }
        }
        // Reached when the deadline passes with the queue still empty.
        throw AssertionError("no command reached the device")
    }

    /** The device reports its switch, again until the screen shows it (the app subscribes after connecting). */
    private fun report(device: MqttClient, status: TextView, action: String, switch: String, shown: String) {
        // Starting at 0 makes the first check publish at once.
        var sent = 0L
        waitUntil("the screen shows $shown") {
            // The report is republished at most once per second until the status text matches. It
            // is sent without the retain flag, so a report sent before the app subscribed is not
            // delivered to it.
            if (System.currentTimeMillis() - sent > 1000) {
                // The topic is written out as u6/sw1, matching the user id and device of the first
                // test, where report is called.
                device.publish("u6/sw1/state", "{\"action\":\"$action\",\"event\":{\"switch\":\"$switch\"}}".toByteArray(), 1, false)
                sent = System.currentTimeMillis()
            }
            status.text.toString() == shown
        }
    }
}
