/*
 * Starts and stops a local TLS broker through a shell script, and wires the app's MQTT services
 * into a Robolectric application. start must run before device or bindServices can reach the
 * broker. It makes the JVM trust the backend certificate, writes that certificate and its key as
 * PEM files for the script, and fails the test if the script exits non-zero. bindServices keeps
 * the started MyMqttService in session, so that stop can destroy it before the broker goes down.
 */
package com.torrilor.icommunity.mqtt

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import backend.BackendServer
import java.io.File
import org.eclipse.paho.android.service.MqttService
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import javax.net.ssl.SSLContext
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The broker of a test (Debian's mosquitto, TLS on 127.0.0.1:8883, started by tools/mosquitto.sh) and the
 * Android services the app binds to reach it, started and bound as Android would.
 */
object TestBroker {
    /**
     * A relative path, so it resolves against the test process's working directory.
     */
    private val dir = File("target/mosquitto")

    fun start() {
        BackendServer.trustInThisJvm()
        val certificate = BackendServer.jvmCertificate()
        dir.mkdirs()
        // Both files are rewritten on every start, so the broker always gets the current JVM
        // certificate and key.
        File(dir, "jvm-cert.pem").writeText(certificate.certificatePem())
        File(dir, "jvm-key.pem").writeText(certificate.privateKeyPkcs8Pem())
        // waitFor blocks until the script exits and returns its exit code; inheritIO sends the
        // script's output to the test's own output.
        val started = ProcessBuilder("tools/mosquitto.sh", "start", dir.path, "$dir/jvm-cert.pem", "$dir/jvm-key.pem")
            .inheritIO().start().waitFor()
        assertEquals("tools/mosquitto.sh start", 0, started)
    }

    /** Ends the app's session (as Android destroys the service), then the broker. */
    fun stop() {
        // The null check lets stop run after a test that never bound services; clearing session
        // keeps a second stop from destroying the service twice.
        session?.onDestroy()
        session = null
        ProcessBuilder("tools/mosquitto.sh", "stop", dir.path).inheritIO().start().waitFor()
    }

    private var session: MyMqttService? = null

    /** paho's MqttService (MqttAndroidClient's host) and the app's MyMqttService, started as startAppMqtt starts it. */
    fun bindServices(app: Application) {
        val paho = Robolectric.buildService(MqttService::class.java).create().get()
        val pahoName = ComponentName(app, MqttService::class.java)
        // Robolectric then answers any bind naming paho's component with this binder, which is how
        // MqttAndroidClient reaches it.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent().setComponent(pahoName), pahoName, paho.onBind(Intent()))
        val started = Intent(app, MyMqttService::class.java).putExtra("isBackstage", false)
        // startCommand(0, 1) delivers onStartCommand with flags 0 and start id 1 before the binder
        // is taken, so binding finds an already started instance.
        val service = Robolectric.buildService(MyMqttService::class.java, started).create().startCommand(0, 1).get()
        session = service
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(started, started.component, service.onBind(started))
    }

    /** A device's own connection to the broker. */
    fun device(id: String): MqttClient = MqttClient("ssl://127.0.0.1:8883", id, MemoryPersistence()).apply {
        // SSLContext.getDefault relies on the trust installed by start; connect blocks until the
        // broker accepts or throws.
        connect(MqttConnectOptions().apply { socketFactory = SSLContext.getDefault().socketFactory })
    }
}
