package com.torrilor.icommunity.service

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import com.torrilor.icommunity.ISipAidlInterface
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import android.view.View
import android.widget.TextView
import com.torrilor.icommunity.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.pjsip.pjsua2.app.MyApp
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * J73/J74: with the server account registered (as InComingCallActivity does when a call push
 * arrives), an INVITE that the SIP stack delivers to the app's MyAccount opens InComingCallActivity
 * with the call id and the caller's name.
 */
@RunWith(RobolectricTestRunner::class)
class IncomingCallTest {

    @Test
    fun inviteFromTheStackOpensTheIncomingCallScreen() {
        val app = RuntimeEnvironment.getApplication()
        PreferenceUtils.getInstance(app)!!.saveParam("cloud_ip", "127.0.0.1:9")
        // the call the user ended last (an INVITE with that id is declined)
        PreferenceUtils.getInstance(app)!!.saveParam("call_end_id", 7)
        PreferenceUtils.getInstance(app)!!.saveParam("app_token", "t-42")
        val service = Robolectric.buildService(SipService::class.java).create().get()
        val sip = ISipAidlInterface.Stub.asInterface(service.onBind(null))
        sip.registerSip(RegisterInfo("9", "8", "7", "127.0.0.1", "pw").apply { username = "1001" })
        shadowOf(Looper.getMainLooper()).idle()

        val callId = MyApp.ep.deliverIncomingCall(
            "INVITE sip:1001@127.0.0.1 SIP/2.0\r\n" +
                "From: \"Gate 1\" <sip:2001@127.0.0.1>;tag=a1\r\n" +
                "To: <sip:1001@127.0.0.1>\r\n" +
                "Contact: <sip:2001@127.0.0.1:5060>\r\n" +
                "User-Agent: door-station\r\n\r\n" +
                "v=0\r\nm=audio 4000 RTP/AVP 0\r\n",
            "127.0.0.1:5060"
        )

        var started = shadowOf(app).nextStartedActivity
        val deadline = System.currentTimeMillis() + 5000
        while (started == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
            started = shadowOf(app).nextStartedActivity
        }
        assertNotNull("no screen opened", started)
        assertEquals(InComingCallActivity::class.java.name, started!!.component!!.className)
        assertEquals(callId, started.getIntExtra("index", -1))

        // the call screen itself starts from that intent, names the caller and offers to answer
        val sipName = ComponentName(app, SipService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent().setComponent(sipName), sipName, sip.asBinder())
        val screen = Robolectric.buildActivity(InComingCallActivity::class.java, started).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val activity = screen.get()
        assertFalse(activity.isFinishing)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.answer_btn).visibility)
        assertTrue(activity.findViewById<TextView>(R.id.activity_call__tips_tv).text.contains("Gate 1"))
        screen.pause().stop().destroy()
        service.onDestroy()
    }
}
