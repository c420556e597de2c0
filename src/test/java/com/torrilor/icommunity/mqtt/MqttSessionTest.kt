package com.torrilor.icommunity.mqtt

import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import backend.BackendServer
import com.torrilor.icommunity.kotlin.provider.IntercomProvider
import com.torrilor.icommunity.kotlin.utils.MassMessage
import com.torrilor.icommunity.kotlin.utils.OnMessageListener
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import java.io.File
import java.time.Duration
import javax.net.ssl.SSLContext
import org.eclipse.paho.android.service.MqttService
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * J79: after login the home screen's startAppMqtt starts MyMqttService and registers the session
 * against the broker (Debian's mosquitto, TLS on 127.0.0.1:8883, started by tools/mosquitto.sh);
 * a device state message on {user_id}/{device}/state reaches the screens' MassMessage listeners, an IO
 * module's alarm event (action NOTIFICATION) becomes a system notification.
 */
@RunWith(RobolectricTestRunner::class)
class MqttSessionTest {
    private val dir = File("target/mosquitto")

    @Before
    fun startBroker() {
        BackendServer.trustInThisJvm()
        val certificate = BackendServer.jvmCertificate()
        dir.mkdirs()
        File(dir, "jvm-cert.pem").writeText(certificate.certificatePem())
        File(dir, "jvm-key.pem").writeText(certificate.privateKeyPkcs8Pem())
        val started = ProcessBuilder("tools/mosquitto.sh", "start", dir.path, "$dir/jvm-cert.pem", "$dir/jvm-key.pem")
            .inheritIO().start().waitFor()
        assertEquals("tools/mosquitto.sh start", 0, started)
    }

    @After
    fun stopBroker() {
        ProcessBuilder("tools/mosquitto.sh", "stop", dir.path).inheritIO().start().waitFor()
    }

    @Test
    fun deviceStateMessageReachesTheScreens() {
        val app = RuntimeEnvironment.getApplication()
        val pref = PreferenceUtils.getInstance(app)!!
        pref.saveParam("mqtt_server", "127.0.0.1")
        pref.saveParam("app_token", "t-42")
        pref.saveParam("user_id", "u1")
        Robolectric.setupContentProvider(IntercomProvider::class.java, "com.torrilor.icommunity.provider")
        // the Android services behind the bindings: paho's MqttService (MqttAndroidClient's host)
        // and the app's MyMqttService, started as startAppMqtt starts it
        val paho = Robolectric.buildService(MqttService::class.java).create().get()
        val pahoName = ComponentName(app, MqttService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent().setComponent(pahoName), pahoName, paho.onBind(Intent()))
        val started = Intent(app, MyMqttService::class.java).putExtra("isBackstage", false)
        val service = Robolectric.buildService(MyMqttService::class.java, started).create().startCommand(0, 1).get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(started, started.component, service.onBind(started))
        val received = ArrayList<String>()
        MassMessage.get().registerMessageListener("u1/+/state", object : OnMessageListener {
            override fun onMessage(key: String, msg: Any) {
                received.add("$key $msg")
            }
        })

        startAppMqtt(app)
        assertEquals(MyMqttService::class.java.name, shadowOf(app).nextStartedService.component!!.className)

        // a door station reports its state; sent again until the app's session has subscribed
        val device = MqttClient("ssl://127.0.0.1:8883", "dev9", MemoryPersistence())
        device.connect(MqttConnectOptions().apply { socketFactory = SSLContext.getDefault().socketFactory })
        val deadline = System.currentTimeMillis() + 15000
        var sent = 0L
        while (received.isEmpty() && System.currentTimeMillis() < deadline) {
            if (System.currentTimeMillis() - sent > 1000) {
                device.publish("u1/dev9/state", "{\"action\":\"STATE\",\"state\":1}".toByteArray(), 1, false)
                sent = System.currentTimeMillis()
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertNotNull(AppMqttAidlInterface)
        assertEquals("u1/dev9/state {\"action\":\"STATE\",\"state\":1}", received.firstOrNull())

        // an IO module's alarm event becomes a system notification
        device.publish("u1/dev9/alarm", "{\"action\":\"NOTIFICATION\",\"event\":\"{\\\"name\\\":\\\"Gate\\\"}\"}".toByteArray(), 1, false)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        val until = System.currentTimeMillis() + 5000
        while (notifications.allNotifications.isEmpty() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        device.disconnect()
        assertEquals("Triggered rio: Gate", shadowOf(notifications.allNotifications.single()).contentText)
    }
}
