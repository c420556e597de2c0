/*
 * Runs the MQTT session end to end against a real local broker that TestBroker starts before the
 * test and stops after it. Preferences supply the broker host, token and user id before
 * startAppMqtt runs, and a second client made by TestBroker.device publishes as a device. The
 * broker works on its own threads, so each check loops: it idles the main looper in 50 ms steps,
 * sleeps briefly and retries until the expected result arrives or a deadline passes.
 */
package com.torrilor.icommunity.mqtt

import android.app.NotificationManager
import android.os.Looper
import com.torrilor.icommunity.kotlin.utils.MassMessage
import com.torrilor.icommunity.kotlin.utils.OnMessageListener
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * J79: after login the home screen's startAppMqtt starts MyMqttService and registers the session
 * against the broker (Debian's mosquitto, TLS on 127.0.0.1:8883, started by tools/mosquitto.sh);
 * a device state message on {user_id}/{device}/state reaches the screens' MassMessage listeners, an IO
 * module's alarm event (action NOTIFICATION) becomes a system notification on a channel the service created.
 */
@RunWith(RobolectricTestRunner::class)
class MqttSessionTest {
    @Before
    fun startBroker() = TestBroker.start()

    @After
    fun stopBroker() = TestBroker.stop()

    @Test
    fun deviceStateMessageReachesTheScreens() {
        val app = RuntimeEnvironment.getApplication()
        val pref = PreferenceUtils.getInstance(app)!!
        pref.saveParam("mqtt_server", "127.0.0.1")
        pref.saveParam("app_token", "t-42")
        pref.saveParam("user_id", "u1")
        TestBroker.bindServices(app)
        val received = ArrayList<String>()
        // The + wildcard matches any single device segment, so u1/dev9/state reaches this
        // listener. Each delivery is recorded as the topic and message joined by a space.
        MassMessage.get().registerMessageListener("u1/+/state", object : OnMessageListener {
            override fun onMessage(key: String, msg: Any) {
                received.add("$key $msg")
            }
        })

        startAppMqtt(app)
        // startAppMqtt must start MyMqttService, which shows as the next started service.
        assertEquals(MyMqttService::class.java.name, shadowOf(app).nextStartedService.component!!.className)

        // a door station reports its state; sent again until the app's session has subscribed
        val device = TestBroker.device("dev9")
        // The wait is bounded at 15 seconds, and the state is resent at most once per second.
        val deadline = System.currentTimeMillis() + 15000
        var sent = 0L
        while (received.isEmpty() && System.currentTimeMillis() < deadline) {
            if (System.currentTimeMillis() - sent > 1000) {
                // Published with QoS 1 and not retained, so a copy sent before the app subscribes
                // is not kept for it.
                device.publish("u1/dev9/state", "{\"action\":\"STATE\",\"state\":1}".toByteArray(), 1, false)
                sent = System.currentTimeMillis()
            }
            // idleFor runs work posted to the main looper, where listener delivery can happen. The
            // short sleep gives the broker and client threads time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertNotNull(AppMqttAidlInterface)
        // firstOrNull makes an empty list fail as a mismatch against null rather than throw.
        assertEquals("u1/dev9/state {\"action\":\"STATE\",\"state\":1}", received.firstOrNull())

        // an IO module's alarm event becomes a system notification
        device.publish("u1/dev9/alarm", "{\"action\":\"NOTIFICATION\",\"event\":\"{\\\"name\\\":\\\"Gate\\\"}\"}".toByteArray(), 1, false)
        val manager = app.getSystemService(NotificationManager::class.java)
        val notifications = shadowOf(manager)
        val until = System.currentTimeMillis() + 5000
        while (notifications.allNotifications.isEmpty() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        // The device disconnects before the asserts, so it is closed even if they fail.
        device.disconnect()
        // single() also requires that exactly one notification was posted.
        val alarm = notifications.allNotifications.single()
        assertEquals("Gate was triggered", shadowOf(alarm).contentText)
        // Android drops a notification whose channel was never created
        assertNotNull(manager.getNotificationChannel(alarm.channelId))
    }
}
