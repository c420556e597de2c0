/*
 * Walks an outgoing intercom call under Robolectric: server replies are registered with reply,
 * binding MyMqttService returns a local stub, and the SIP side is reached through SipService and
 * MyApp.ep. The first test goes from the home's smart-home tab through the intercom list to
 * CallActivity, checking the SIP log, the MQTT publication and the screen's text at each call
 * state. The second denies the VoIP permissions and makes SipService unbindable. The third checks
 * that destroying the call screen stops its player. After each action the main looper is idled so
 * posted work runs before the assertions, and each test that logs in ends by destroying its
 * activities, then calling SipService.delete and the login service's onDestroy.
 */
package com.torrilor.icommunity.service

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.os.Message
import android.provider.Settings
import android.view.View
import android.widget.TextView
import java.time.Duration
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.BackendTestBase
import com.torrilor.icommunity.IMqttAidlInterface
import com.torrilor.icommunity.IOnNewMqttArrivedListener
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.IntercomMonitoringActivity
import com.torrilor.icommunity.kotlin.RootActivity
import com.torrilor.icommunity.mqtt.MyMqttService
import org.freedesktop.gstreamer.MediaPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.pjsip.pjsua2.app.MyApp
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * J75: after a plain login the home registers the server account; the home's smart-home tab opens
 * the intercom list, which shows the indoor units; a tap dials the unit's SIP number through the
 * server account with the resident's room in X-RoomNo, the call screen asks the unit for video over
 * MQTT, shows dialling, then talking once the unit answers, plays the unit's video, and its hang-up
 * button ends the call.
 */
@RunWith(RobolectricTestRunner::class)
class OutgoingCallTest : BackendTestBase() {

    /**
     * Every setMqttMessage call lands here as "topic message", so the tests can assert what the
     * call screen sent; JUnit creates a new instance per test method, so the list starts empty in
     * each test.
     */
    private val published = mutableListOf<String>()
    /**
     * Holds whatever listener the app registered through the stub, so a test can push an arriving
     * MQTT message; it stays null until registerListener runs, so the later !! fails the test if
     * the app never registered.
     */
    private var listener: IOnNewMqttArrivedListener? = null

    /**
     * Binder stub handed to the app in place of the MQTT service: publishing always reports
     * success, and unregisterListener leaves the captured listener in place.
     */
    private val mqtt = object : IMqttAidlInterface.Stub() {
        override fun setMqttMessage(topic: String?, message: String?): Boolean { published.add("$topic $message"); return true }
        override fun mqttRegister(clientId: String?, userId: String?, token: String?, serverIp: String?) {}
        override fun registerListener(l: IOnNewMqttArrivedListener?) { listener = l }
        override fun unregisterListener(listener: IOnNewMqttArrivedListener?) {}
    }

    @Test
    fun tapOnAnIndoorUnitFromTheHomeDialsItAndTheCallScreenFollowsTheCall() {
        // Granted up front so the tap reaches the dialling path instead of the permission request
        // that the second test covers.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE)
        reply("GET api/devices", """{"code":0,"total":1,"devices":[{"id":"d2","sip_id":"2002","name":"Indoor 2","type":1,"model":"IDU"}]}""")
        // Any bindService for the MyMqttService intent now connects to the stub above, which is
        // how the call screen's video request ends up in published.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(app, MyMqttService::class.java),
            ComponentName(app, MyMqttService::class.java), mqtt)
        // Yields the login service and the home's activity controller, both torn down at the end
        // of the test.
        val (service, home) = loginToTheHomeWithSip()

        // the home's smart-home tab: its indoor unit opens the intercom list
        home.newIntent(Intent(app, RootActivity::class.java).putExtra("index", 1))
        val units = home.get().findViewById<RecyclerView>(R.id.security_rv)
        // Exactly one item is expected, matching the single device in the canned api/devices
        // reply.
        waitUntil("the tab's indoor unit") { units.adapter!!.itemCount == 1 }
        tap(rows(units)[0])
        // Pops started activities in order until the intercom list is found; when
        // nextStartedActivity returns null the sequence ends and first throws, failing the test.
        val opened = generateSequence { shadowOf(app).nextStartedActivity }
            .first { it.component?.className == IntercomMonitoringActivity::class.java.name }
        // The default of -1 makes a missing extra fail instead of passing as 0.
        assertEquals(0, opened.getIntExtra("page_data", -1))
        val list = Robolectric.buildActivity(IntercomMonitoringActivity::class.java, opened).setup()
        val rows = list.get().findViewById<RecyclerView>(R.id.onlyRv)
        waitUntil("the indoor unit") { rows.findViewHolderForAdapterPosition(0) != null }
        val unit = rows.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Indoor 2", unit.findViewById<TextView>(R.id.nameTextview).text.toString())
        // The list must have been loaded with a query that filters by type, not with the bare
        // path.
        assertTrue(requestKeys().toString(), requestKeys().any { it.startsWith("GET api/devices?") && it.contains("type") })
        // Cleared so that nextStartedActivity after the tap returns the call screen rather than an
        // earlier start.
        shadowOf(app).clearNextStartedActivities()
        tap(unit)
        shadowOf(Looper.getMainLooper()).idle()

        // The INVITE goes to the unit's sip_id at the server address and carries the resident's
        // room in the X-RoomNo header.
        assertTrue(sipLog().toString(), sipLog().any { it.contains("INVITE sip:2002@127.0.0.1, X-RoomNo: 01020301") })
        val started = shadowOf(app).nextStartedActivity
        assertEquals(CallActivity::class.java.name, started.component!!.className)
        val content = started.getParcelableExtra<SipInfo>("content")!!
        // The parcelled SipInfo must carry the row's name, sip_id and device id in that order.
        assertEquals(listOf("Indoor 2", "2002", "d2"), listOf(content.name, content.sipId, content.deviceId))

        val screen = Robolectric.buildActivity(CallActivity::class.java, started).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val tips = screen.get().findViewById<TextView>(R.id.activity_call__tips_tv)
        assertEquals(screen.get().getString(R.string.dialing_prefix, "Indoor 2"), tips.text.toString())
        // single() also asserts that exactly one message was published; its topic is the device id
        // and its body names the VIDEO action.
        assertTrue(published.toString(), published.single().startsWith("d2 ") && published.single().contains("\"VIDEO\""))

        // Simulates the unit answering the current call; the !! fails if the tap created no call.
        MyApp.ep.remoteAnswer(SipService.currentCall!!.id)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(screen.get().getString(R.string.calling_suffix, "Indoor 2"), tips.text.toString())
        // the unit sends its video (the player reads the session from the app's provider)
        listener!!.onNewMqttArrived("d2", """{"action":"VIDEO","event":{"":"rtmp://127.0.0.1/live/d2"}}""")
        // Two seconds of looper time let delayed work run so the loading layout can be hidden once
        // playback starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(View.GONE, screen.get().findViewById<View>(R.id.loading_layout).visibility)

        // The hang-up button must lie within the visible screen before it is tapped.
        assertTrue(onScreen(screen.get().findViewById(R.id.hangup_btn)))
        tap(screen.get().findViewById(R.id.hangup_btn))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(sipLog().toString(), sipLog().any { it.contains("BYE sent") })
        assertTrue(screen.get().isFinishing)
        // Teardown runs from the call screen to the list to the home, and only then removes
        // SipService and destroys the login service.
        screen.destroy()
        list.pause().stop().destroy()
        home.pause().stop().destroy()
        SipService.delete()
        service.onDestroy()
    }

    @Test
    fun refusedPermissionsOfferTheSettingsAndWithoutTheSipServiceNothingIsDialled() {
        val voip = arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO)
        shadowOf(app).denyPermissions(*voip)
        // Binding SipService now fails, which is the case checked after the permissions are
        // granted.
        shadowOf(app).declareComponentUnbindable(ComponentName(app, SipService::class.java))
        reply("GET api/devices", """{"code":0,"total":1,"devices":[{"id":"d2","sip_id":"2002","name":"Indoor 2","type":1}]}""")
        // Opens the list directly on page 0 without logging in, so no SIP account exists for this
        // test.
        val screen = Robolectric.buildActivity(IntercomMonitoringActivity::class.java,
            Intent(app, IntercomMonitoringActivity::class.java).putExtra("page_data", 0)).setup().get()
        val rows = screen.findViewById<RecyclerView>(R.id.onlyRv)
        waitUntil("the indoor unit") { rows.findViewHolderForAdapterPosition(0) != null }
        val unit = rows.findViewHolderForAdapterPosition(0)!!.itemView
        val icon = unit.findViewById<View>(R.id.mainImage)
        // The unit's icon must sit inside its card view and be visible on screen.
        assertTrue("the icon on its card", icon.inside(unit.findViewById(R.id.devImageCv)) && onScreen(icon))

        tap(unit)
        // The tap has to ask for exactly the two VoIP permissions, in any order.
        val asked = shadowOf(screen).lastRequestedPermission
        assertEquals(voip.toSet(), asked.requestedPermissions.toSet())
        // Answers the request as if the user refused every permission.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(screen.getString(R.string.permission_deny),
            screen.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString())
        // The snackbar's action opens the app's details page in the system settings, addressed by
        // a package: URI.
        screen.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        val settings = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:com.torrilor.icommunity", settings.data.toString())
        shadowOf(app).clearNextStartedActivities()

        // With permissions granted, the second tap fails at the unbindable service: a failure
        // toast appears and no activity starts.
        shadowOf(app).grantPermissions(*voip)
        tap(unit)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(screen.getString(R.string.operate_failure), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aCallScreenClosedByTheSystemMidCallStopsTheUnitsVideo() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(app, MyMqttService::class.java),
            ComponentName(app, MyMqttService::class.java), mqtt)
        val (service, home) = loginToTheHomeWithSip()
        // Drops the activities started during login so that nextStartedActivity below yields the
        // call screen.
        shadowOf(app).clearNextStartedActivities()
        // Sends the make-call command straight to the service handler, bypassing the home and the
        // intercom list.
        Message.obtain(SipService.serviceHandler, SipService.CTL_MAKE_CALL, SipInfo("Indoor 2", "2002", "d2", "IDU")).sendToTarget()
        shadowOf(Looper.getMainLooper()).idle()
        val screen = Robolectric.buildActivity(CallActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        shadowOf(Looper.getMainLooper()).idle()
        MyApp.ep.remoteAnswer(SipService.currentCall!!.id)
        listener!!.onNewMqttArrived("d2", """{"action":"VIDEO","event":{"":"rtmp://127.0.0.1/live/d2"}}""")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Reads CallActivity's private video field by reflection to query its pipeline directly.
        val video = CallActivity::class.java.getDeclaredField("video").apply { isAccessible = true }.get(screen.get()) as MediaPlayer
        assertTrue(video.nativePipelineIsPlaying())

        // the system closes the screen while the call goes on: its player stops with it
        screen.pause().stop().destroy()
        assertFalse(video.nativePipelineIsPlaying())
        home.pause().stop().destroy()
        SipService.delete()
        service.onDestroy()
    }
}
