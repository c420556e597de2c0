/*
 * Exercises the SIP call path from login to the call screen. loginToTheHomeWithSip returns the
 * service and the home controller, and a raw INVITE is then fed through
 * MyApp.ep.deliverIncomingCall. The main looper is advanced, and the next started activity is read
 * from the application shadow. SipService keeps the current call and the registered account, which
 * these tests read directly. So each test that logs in destroys its screens, then calls
 * SipService.delete() and service.onDestroy(), leaving nothing for the next test.
 */
package com.torrilor.icommunity.service

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.torrilor.icommunity.BackendTestBase
import com.torrilor.icommunity.R
import com.torrilor.icommunity.mqtt.MyMqttService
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
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

/**
 * J73/J74: after a plain login the home registers the server account, and a door station's INVITE
 * that the SIP stack delivers to the app's MyAccount opens InComingCallActivity with the door
 * station's call id and name; answered, the screen's device info tells the door station from the centre.
 */
@RunWith(RobolectricTestRunner::class)
class IncomingCallTest : BackendTestBase() {

    @Test
    fun aDoorStationsInviteAfterLoginOpensTheIncomingCallScreen() {
        // With the MQTT service declared unbindable, bindService to it returns false, so the home
        // runs without MQTT.
        shadowOf(app).declareComponentUnbindable(ComponentName(app, MyMqttService::class.java))
        val (service, home) = loginToTheHomeWithSip()
        // Starts left over from login are cleared, so the next started activity can only come from
        // the call.
        shadowOf(app).clearNextStartedActivities()

        // The INVITE's display name Gate 1 should appear on the screen. X-Call-ID-INT 12 should
        // become the index extra, and X-Device-Id dev9 is what the device query asks for once the
        // call is answered.
        MyApp.ep.deliverIncomingCall(
            "INVITE sip:1001@127.0.0.1 SIP/2.0\r\n" +
                "From: \"Gate 1\" <sip:2001@127.0.0.1>;tag=a1\r\n" +
                "To: <sip:1001@127.0.0.1>\r\n" +
                "Contact: <sip:2001@127.0.0.1:5060>\r\n" +
                "User-Agent: door-station\r\n" +
                "X-Device-Model: AV-LINK\r\nX-Device-Id: dev9\r\n" +
                "X-Call-ID-INT: 12\r\n\r\n" +
                "v=0\r\nm=audio 4000 RTP/AVP 0\r\nm=video 4002 RTP/AVP 96\r\n",
            "127.0.0.1:5060"
        )
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the stack's call is handled after 500 ms
        waitUntil("the call screen") { shadowOf(app).peekNextStartedActivity() != null }
        val started = shadowOf(app).nextStartedActivity
        assertEquals(InComingCallActivity::class.java.name, started.component!!.className)
        // The default -1 tells a missing extra apart from the expected 12.
        assertEquals(12, started.getIntExtra("index", -1))

        // the call screen itself starts from that intent, names the caller and offers to answer
        val screen = Robolectric.buildActivity(InComingCallActivity::class.java, started).setup()
        // Idles the looper so that work posted during setup runs before the views are read.
        shadowOf(Looper.getMainLooper()).idle()
        val activity = screen.get()
        assertFalse(activity.isFinishing)
        assertTrue(listOf(R.id.answer_btn, R.id.hangup_btn).all { onScreen(activity.findViewById(it)) })
        assertTrue(activity.findViewById<TextView>(R.id.activity_call__tips_tv).text.contains("Gate 1"))

        // answered, the door station's info tells the management centre (vipId) and its address; the
        // door station (not the centre) offered video: its camera up/down row shows, hang-up moves to the middle
        reply("GET api/device?id=dev9", """{"code":0,"vipId":"2999","data":{"devAddr":"Hall 1","cidList":["1001"]}}""")
        // Answering triggers GET api/device?id=dev9, and the wait below ends once the call holds
        // the returned device address.
        activity.findViewById<View>(R.id.answer_btn).performClick()
        waitUntil("the device info") { SipService.currentCall!!.deviceAddr != null }
        assertFalse(SipService.currentCall!!.isCenter)
        assertEquals("Hall 1", SipService.currentCall!!.deviceAddr)
        val hangup = activity.findViewById<View>(R.id.hangup_btn)
        assertTrue(onScreen(activity.findViewById(R.id.camera_control)) && onScreen(hangup))
        // getLocationInWindow gives the left edge, so adding half the width yields the centre,
        // which must be 360 within 3 px.
        val at = IntArray(2).also { hangup.getLocationInWindow(it) }
        assertEquals(360f, at[0] + hangup.width / 2f, 3f)
        // Teardown order: screens first, then the static SIP state, then the service.
        screen.pause().stop().destroy()
        home.pause().stop().destroy()
        SipService.delete()
        service.onDestroy()
    }

    @Test
    fun aVideoInviteWithoutADeviceModelOpensTheIncomingCallScreen() {
        shadowOf(app).declareComponentUnbindable(ComponentName(app, MyMqttService::class.java))
        val (service, home) = loginToTheHomeWithSip()
        shadowOf(app).clearNextStartedActivities()

        // No X-Device-Model or User-Agent header and an audio-only SDP; X-Video-Transfer 2 is the
        // only video hint, and the call screen must still open.
        MyApp.ep.deliverIncomingCall(
            "INVITE sip:1001@127.0.0.1 SIP/2.0\r\n" +
                "From: \"Gate 1\" <sip:2001@127.0.0.1>;tag=a1\r\n" +
                "To: <sip:1001@127.0.0.1>\r\n" +
                "Contact: <sip:2001@127.0.0.1:5060>\r\n" +
                "X-Video-Transfer: 2\r\nX-Device-Id: dev9\r\n" +
                "X-Call-ID-INT: 12\r\n\r\n" +
                "v=0\r\nm=audio 4000 RTP/AVP 0\r\n",
            "127.0.0.1:5060"
        )
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitUntil("the call screen") { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(InComingCallActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        home.pause().stop().destroy()
        SipService.delete()
        service.onDestroy()
    }

    @Test
    fun afterACallOpenedFromAPushTheHomeRegistersItsAccountAgainWithOneProxy() {
        shadowOf(app).declareComponentUnbindable(ComponentName(app, MyMqttService::class.java))
        // Unbinding will not call onServiceDisconnected, so connections stay as they were when
        // screens go away.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)
        val (service, home) = loginToTheHomeWithSip()
        // Re-counts the registration lines of the SIP log on each call, for the login account
        // sip:1001.
        val registrations = { sipLog().count { it.contains("setRegistration(true) sip:1001@127.0.0.1") } }
        // Every registration must carry exactly this single TLS proxy.
        val proxy = listOf("sip:127.0.0.1;hide;transport=tls")

        // the push's call screen, over the home, registers the same account once more
        home.pause().stop()
        // The intent has no index extra, like a screen opened from a push rather than from an
        // INVITE.
        val screen = Robolectric.buildActivity(InComingCallActivity::class.java, Intent(app, InComingCallActivity::class.java)).setup()
        // Two registrations: the one from login plus this screen's.
        waitUntil("the call's registration") { registrations() == 2 }
        assertEquals(proxy, SipService.accountReg!!.cfg.sipConfig.proxies)
        // hung up, it removes the account; the home back in front registers it again
        tap(screen.get().findViewById(R.id.hangup_btn))
        shadowOf(Looper.getMainLooper()).idle()
        // Hanging up removes the registered account, so accountReg becomes null until the home
        // registers again.
        assertNull(SipService.accountReg)
        screen.pause().stop().destroy()
        home.restart().resume()
        // The resumed home adds a third registration with the same single proxy.
        waitUntil("the home's registration") { registrations() == 3 }
        assertEquals(proxy, SipService.accountReg!!.cfg.sipConfig.proxies)
        home.pause().stop().destroy()
        SipService.delete()
        service.onDestroy()
    }

    @Test
    fun withoutAnAppTokenTheCallScreenClosesWithoutRinging() {
        // Every media source gets an empty MediaInfo, so creating a player does not fail, and each
        // created player is collected to check its state.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        val players = mutableListOf<ShadowMediaPlayer>()
        ShadowMediaPlayer.setCreateListener { _, player -> players.add(player) }

        // No app_token is saved in this test, so only create() is run and the screen must already
        // be finishing.
        val screen = Robolectric.buildActivity(InComingCallActivity::class.java,
            Intent(app, InComingCallActivity::class.java).putExtra("index", 12)).create()
        assertTrue(screen.get().isFinishing)
        screen.destroy()
        // The players' states are the failure message; no ringtone player may have reached
        // STARTED.
        assertTrue(players.map { it.state }.toString(), players.none { it.state == ShadowMediaPlayer.State.STARTED })
    }
}
