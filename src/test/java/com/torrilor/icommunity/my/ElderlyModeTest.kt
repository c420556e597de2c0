/*
 * Exercises the elderly home, reached two ways: through the settings switch and after choosing a
 * community. Each test seeds preferences and canned backend replies, builds the activities under
 * Robolectric, and waits with waitUntil until the screen reflects the reply. Taps produce started
 * intents, which are checked by component and extras rather than launched, except where the next
 * screen is built from such an intent. The community test also runs a real SipService and a fake
 * MQTT binder, so the home's SIP calls and its MQTT login can be observed.
 */
package com.torrilor.icommunity.my

import android.Manifest
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.IMqttAidlInterface
import com.torrilor.icommunity.IOnNewMqttArrivedListener
import com.torrilor.icommunity.ISipAidlInterface
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.CloudDeviceOperationActivity
import com.torrilor.icommunity.kotlin.MessageActivity
import com.torrilor.icommunity.kotlin.WebViewActivity
import com.torrilor.icommunity.kotlin.oldman.OldManHomeActivity
import com.torrilor.icommunity.kotlin.ui.login.ChooseCommunityActivity
import com.torrilor.icommunity.kotlin.ui.message.MessageNewActivity
import com.torrilor.icommunity.kotlin.ui.my.SettingsActivity
import com.torrilor.icommunity.BackendTestBase
import com.torrilor.icommunity.mqtt.MyMqttService
import com.torrilor.icommunity.service.CallActivity
import com.torrilor.icommunity.service.RegisterInfo
import com.torrilor.icommunity.service.SipService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/**
 * J82: the elderly-mode switch of the settings opens the elderly home, which lists the quick-call contacts;
 * chosen with the community, the home is bound to SIP and MQTT, its hotline and SOS cards call and its links
 * open the resident home's screens.
 */
@RunWith(RobolectricTestRunner::class)
class ElderlyModeTest : BackendTestBase() {

    @Test
    fun theSwitchOpensTheElderlyHomeWhoseContactsDial() {
        // The stored phone comes back as userId in the contact-list request.
        prefs.saveParam("phone", "13800000000")
        prefs.saveParam("old_man_flag", 1)
        // Category 0 opens the same settings list that the my tab's settings entry opens.
        val settings = Robolectric.buildActivity(SettingsActivity::class.java,
            Intent(app, SettingsActivity::class.java).putExtra("category", 0)).setup().get()
        // Idling lets the list bind and lay out its rows, so getChildAt(0) exists.
        shadowOf(Looper.getMainLooper()).idle()
        val switch = settings.findViewById<RecyclerView>(R.id.onlyRv).getChildAt(0)
            .findViewById<SwitchCompat>(R.id.settings_switch)
        // The switch is marked pressed before it is checked, as a user's touch would leave it.
        switch.isPressed = true
        switch.isChecked = true
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Confirming the dialog and then idling runs the switch's effects: the mode flag is stored
        // and the home is started.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(prefs.getBooleanParam("old_man_mode"))
        val next = shadowOf(settings).nextStartedActivity
        assertEquals(OldManHomeActivity::class.java.name, next.component!!.className)

        // Two contacts come back, the second without a phone; both must still appear as rows.
        reply("rpc POST ?c=Ownerlink&m=getLinkList",
            """{"code":0,"state":1,"ret":[{"linkId":1,"linkName":"Anna","linkPhone":"13900000001"},{"linkId":2,"linkName":"Ben"}]}""")
        // The home is built from the intent the settings screen started, so it receives that
        // intent's extras.
        val home = Robolectric.buildActivity(OldManHomeActivity::class.java, next).setup().get()
        val contacts = home.findViewById<RecyclerView>(R.id.quick_call_rv)
        // Waits on both the adapter count and the laid-out children, because rows exist only after
        // layout.
        waitUntil("the contacts") { contacts.adapter!!.itemCount == 2 && contacts.childCount == 2 }
        assertEquals("Anna", contacts.getChildAt(0).findViewById<TextView>(R.id.quick_call_title).text.toString())
        // side by side in the row, each contact's picture shows
        assertTrue((0..1).all { onScreen(contacts.getChildAt(it).findViewById(R.id.quick_call_avatar)) })
        assertEquals(View.GONE, home.findViewById<View>(R.id.quick_call_empty).visibility)
        // Tapping the first avatar opens the dialer with her number through ACTION_DIAL, which
        // needs no call permission.
        tap(contacts.getChildAt(0).findViewById(R.id.quick_call_avatar))
        val dial = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:13900000001", dial.dataString)
        val sent = backend.requests.first { it.key == "rpc POST ?c=Ownerlink&m=getLinkList" }.body
        // The request carries flag 1 and the stored phone as userId.
        assertTrue(sent, sent.contains("\"flag\":1") && sent.contains("\"userId\":\"13800000000\""))
    }

    @Test
    fun aRefusedContactListEmptiesTheQuickCalls() {
        // The first load fills one contact; the reply below then refuses, with code 0 but state 0.
        reply("rpc POST ?c=Ownerlink&m=getLinkList", """{"code":0,"state":1,"ret":[{"linkId":1,"linkName":"Anna"}]}""")
        val controller = Robolectric.buildActivity(OldManHomeActivity::class.java).setup()
        val home = controller.get()
        val contacts = home.findViewById<RecyclerView>(R.id.quick_call_rv)
        waitUntil("the contacts") { contacts.adapter!!.itemCount == 1 }
        reply("rpc POST ?c=Ownerlink&m=getLinkList", """{"code":1,"state":0}""")
        // Pausing and resuming makes the home load the list again; the refusal then empties the
        // adapter and shows the empty note.
        controller.pause().resume()
        waitUntil("the empty note") { home.findViewById<View>(R.id.quick_call_empty).visibility == View.VISIBLE }
        assertEquals(0, contacts.adapter!!.itemCount)
    }

    @Test
    fun anActivityWithoutAPictureIsListed() {
        // The activity entry has no picture field, yet its row must still appear with its name.
        reply("rpc POST regiapi/booking/getBookingActList",
            """{"code":0,"state":1,"ret":[{"actInfoId":3,"name":"Tea party","address":"Hall","max":30,"remain":12,"timeFrom":1780000000,"isFinish":0}]}""")
        val home = Robolectric.buildActivity(OldManHomeActivity::class.java).setup().get()
        val activities = home.findViewById<RecyclerView>(R.id.old_man_activity_rv)
        waitUntil("the activities") { activities.adapter!!.itemCount == 1 }
        assertEquals("Tea party", rows(activities).single().findViewById<TextView>(R.id.item_activity_title).text.toString())
    }

    @Test
    fun withoutANoticeTheNoticeCardSaysSo() {
        // An empty ret list must show the no-bulletin text.
        reply("rpc POST regiapi/baseInfo/getLatestAnnouncement", """{"code":0,"state":1,"ret":[]}""")
        val home = Robolectric.buildActivity(OldManHomeActivity::class.java).setup().get()
        val none = home.findViewById<TextView>(R.id.old_man_notice_none)
        waitUntil("the empty notice") { none.visibility == View.VISIBLE }
        assertEquals(home.getString(R.string.no_bulletin), none.text.toString())
    }

    @Test
    fun theHomeChosenWithTheCommunityIsBoundToSipAndMqttAndItsCardsCall() {
        // SipService keeps its account and current call in fields on the class itself; clearing
        // them keeps state from an earlier test out of this one.
        SipService.accountReg = null
        SipService.currentCall = null
        // Audio and phone-state permissions are granted, so the call path doesn't stop at a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE)
        prefs.saveParam("app_token", "tok")
        prefs.saveParam("phone", "13800000000")
        // One community, Garden, is offered, and userinfo reports isOldMan 1; with these replies,
        // the test expects saving to open the elderly home.
        reply("GET api/v2/community/apps", """{"code":0,"total":1,"apps":[{"id":"A1","name":"Garden"}]}""")
        reply("rpc POST regiapi/baseOwner/userinfo", """{"code":0,"state":1,"ret":{"user_flag":1,"isOldMan":1}}""")
        reply("POST api/v2/login", """{"code":0}""")
        val choose = Robolectric.buildActivity(ChooseCommunityActivity::class.java).setup().get()
        waitUntil("the community list") { choose.findViewById<RecyclerView>(R.id.onlyRv).adapter!!.itemCount == 1 }
        Thread.sleep(510)
        // clickMenuItem triggers the toolbar's save item the way a tap would.
        shadowOf(choose).clickMenuItem(R.id.save)
        // The started activity appears only after the requests answer, so the test polls for it.
        waitUntil("the elderly home") { shadowOf(choose).peekNextStartedActivity() != null }
        val next = shadowOf(choose).nextStartedActivity
        assertEquals(OldManHomeActivity::class.java.name, next.component!!.className)

        val service = Robolectric.buildService(SipService::class.java).create().get()
        val sip = ISipAidlInterface.Stub.asInterface(service.onBind(null))
        sip.registerSip(RegisterInfo("9", "8", "7", "127.0.0.1", "pw").apply { username = "1001" })
        val mqttLogins = mutableListOf<String?>()
        val mqtt = object : IMqttAidlInterface.Stub() {
            // The fake MQTT service accepts every publish and records the token of each
            // registration.
            override fun setMqttMessage(topic: String?, message: String?) = true
            override fun mqttRegister(clientId: String?, userId: String?, token: String?, serverIp: String?) { mqttLogins.add(token) }
            override fun registerListener(listener: IOnNewMqttArrivedListener?) {}
            override fun unregisterListener(listener: IOnNewMqttArrivedListener?) {}
        }
        // Both binders are registered before the home is built, so binds made during its setup
        // reach them.
        for ((cls, binder) in listOf(SipService::class.java to sip.asBinder(), MyMqttService::class.java to mqtt)) {
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(app, cls), ComponentName(app, cls), binder)
        }
        val home = Robolectric.buildActivity(OldManHomeActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Garden", home.findViewById<TextView>(R.id.old_man_tv_title).text.toString())
        // Exactly one MQTT registration happened, and it used the stored app token.
        assertEquals(listOf("tok"), mqttLogins)

        assertTrue(listOf(R.id.old_man_hotline_layout, R.id.sos).all { onScreen(home.findViewById(it)) })
        // each card asks, dials its desk through the server account and opens the call screen under its name
        val tips = listOf(home.getString(R.string.dialing_prefix, home.getString(R.string.old_man_hotline)), "")
        // Index i gives each card's callee: i=0 expects 000001 for the hotline and i=1 expects
        // 000002 for SOS.
        for ((i, card) in listOf(R.id.old_man_hotline_layout, R.id.sos).withIndex()) {
            tap(home.findViewById(card))
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // Idling after confirming lets the INVITE be sent before the log is read.
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(ShadowLog.getLogsForTag("pjsua2").any { it.msg.contains("INVITE sip:00000${i + 1}@127.0.0.1") })
            // The call screen is built from the started intent, then hung up and destroyed, so the
            // next card starts with no active call.
            val call = Robolectric.buildActivity(CallActivity::class.java, shadowOf(app).nextStartedActivity).setup()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(tips[i], call.get().findViewById<TextView>(R.id.activity_call__tips_tv).text.toString())
            tap(call.get().findViewById(R.id.hangup_btn))
            shadowOf(Looper.getMainLooper()).idle()
            call.destroy()
        }

        // Each tap is followed at once by taking the started intent, so the four intents line up
        // with the four links in order.
        val links = listOf(R.id.old_man_notice_more, R.id.old_man_news_more, R.id.old_man_activity_more, R.id.old_man_home_info_layout)
            .map { tap(home.findViewById(it)); shadowOf(home).nextStartedActivity }
        assertEquals(listOf(MessageNewActivity::class.java, MessageActivity::class.java, WebViewActivity::class.java,
            CloudDeviceOperationActivity::class.java).map { it.name }, links.map { it.component!!.className })
        // The notice link carries index 1 and the news link carries category 2; the default of 0
        // makes a missing extra fail.
        assertEquals(listOf(1, 2), listOf(links[0].getIntExtra("index", 0), links[1].getIntExtra("category", 0)))
        // The activity link opens the web view on the booking page.
        assertEquals("/booking/#/actIndex", links[2].getStringExtra("page"))
        val profile = Robolectric.buildActivity(CloudDeviceOperationActivity::class.java, links[3]).setup().get()
        val rows = profile.findViewById<RecyclerView>(R.id.onlyRv)
        // Measuring and laying out at 1080x4000 binds enough rows that position 5 has a view
        // holder.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 4000)
        // Row 5 of the profile shows the chosen community's name.
        assertEquals("Garden", rows.findViewHolderForAdapterPosition(5)!!.itemView.findViewById<TextView>(R.id.info_value).text.toString())
        // Clears the SIP state and destroys the service, so later tests start without them.
        SipService.delete()
        service.onDestroy()
    }
}
