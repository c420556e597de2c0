/*
 * Binds RootActivity's SIP and MQTT services to in-process stubs that record what they are asked,
 * then runs the activity against home-root data. The emergency dialog is the latest dialog after
 * setup; its fields are read, placed with box and paged with next. The header is laid out to check
 * its left-to-right order, and confirming the call dialog must produce one SIP call. Last come the
 * MQTT login, the saved preferences, the hidden forum tab and the comment count.
 */
package com.torrilor.icommunity.kotlin.home

import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.torrilor.icommunity.IMqttAidlInterface
import com.torrilor.icommunity.IOnNewMqttArrivedListener
import com.torrilor.icommunity.IOnNewSipStatusListener
import com.torrilor.icommunity.ISipAidlInterface
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.RootActivity
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.mqtt.MyMqttService
import com.torrilor.icommunity.service.RegisterInfo
import com.torrilor.icommunity.service.SipInfo
import com.torrilor.icommunity.service.SipService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * J16: the community's emergency notices come up paged in a dialog, and the call button reaches
 * the property centre over SIP; the main screen also keeps the rooms, currency, forum tab and
 * comment count the server gives.
 */
@RunWith(RobolectricTestRunner::class)
class RootActivityTest {

    /** What the bound SIP service was asked to call. */
    private val calls = mutableListOf<SipInfo?>()
    /**
     * Each MQTT login is stored as user id, token and server, in that order.
     */
    private val mqttLogins = mutableListOf<List<String>>()

    /**
     * Only sipCall records anything; the other calls are accepted and ignored.
     */
    private val sip = object : ISipAidlInterface.Stub() {
        override fun registerSip(register: RegisterInfo?) {}
        override fun unregisterSip(unregister: RegisterInfo?) {}
        override fun reRegisterSip(register: RegisterInfo?) {}
        override fun sipCall(callInfo: SipInfo?) { calls.add(callInfo) }
        override fun registerListener(cb: IOnNewSipStatusListener?) {}
        override fun unregisterListener(cb: IOnNewSipStatusListener?) {}
    }

    /**
     * setMqttMessage reports false for every message.
     */
    private val mqtt = object : IMqttAidlInterface.Stub() {
        override fun setMqttMessage(topic: String?, message: String?) = false
        // The string templates turn null arguments into "null", so a missing value shows up in the
        // recorded list instead of throwing.
        override fun mqttRegister(clientId: String?, userId: String?, token: String?, serverIp: String?) {
            mqttLogins.add(listOf("$userId", "$token", "$serverIp"))
        }
        override fun registerListener(listener: IOnNewMqttArrivedListener?) {}
        override fun unregisterListener(listener: IOnNewMqttArrivedListener?) {}
    }

    /** [view]'s box in its window, laid out at 720x1280 px. */
    private fun box(view: View): Rect {
        // Dialog and activity views have no size until measured, so the root is laid out on every
        // call, giving each box from the same 720 x 1280 pass.
        view.rootView.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        view.rootView.layout(0, 0, 720, 1280)
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        // The box is empty when the view has zero width or height; the assertions use that to tell
        // whether a view takes room.
        return Rect(at[0], at[1], at[0] + view.width, at[1] + view.height)
    }

    @Test
    fun emergencyNoticesAndTheCallToTheCentre() {
        HomeBackend("home-root").use { backend ->
            val app = shadowOf(backend.context as android.app.Application)
            // Binding either service's intent hands back the matching stub, so RootActivity talks
            // to these objects.
            for ((service, binder) in listOf(SipService::class.java to sip, MyMqttService::class.java to mqtt)) {
                app.setComponentNameAndServiceForBindServiceForIntent(
                    Intent(backend.context, service), ComponentName(backend.context, service), binder)
            }
            // Room number, user id and MQTT server are saved before the activity starts so its
            // startup can read them.
            val pref = PreferenceUtils.getInstance(backend.context)!!
            pref.saveParam("room_number", "03010101")
            pref.saveParam("user_id", "u8")
            pref.saveParam("mqtt_server", "127.0.0.1")
            Robolectric.buildActivity(RootActivity::class.java).setup().use { controller ->
                val activity = controller.get()
                // The emergency dialog is the latest dialog shown during setup; texts rereads its
                // three fields after each page change.
                val emergency = ShadowDialog.getLatestDialog()
                val texts = { listOf(R.id.emergency_title, R.id.emergency_content, R.id.emergency_page)
                    .map { emergency.findViewById<TextView>(it).text.toString() } }
                // The page reads as the current notice over the number of notices: 1/2.
                assertEquals(listOf("Water off", "No water on Monday.", "1/2"), texts())
                // title, text, then previous and next side by side, then sure
                val (title, content, pre, next, sure) = listOf(R.id.emergency_title, R.id.emergency_content,
                    R.id.emergency_pre, R.id.emergency_next, R.id.emergency_sure).map { box(emergency.findViewById(it)) }
                // The vertical order is title, content, the two buttons, then sure. Previous and
                // next share a top, and previous ends left of next.
                assertTrue("$title $content $pre $next $sure", title.bottom <= content.top && content.bottom <= pre.top &&
                    pre.top == next.top && !pre.isEmpty && pre.right < next.left && next.bottom <= sure.top && !sure.isEmpty)
                // the count follows its label under the title; the cover takes no room without a picture
                val (count, cover) = listOf(R.id.emergency_number, R.id.emergency_cover).map { box(emergency.findViewById(it)) }
                // The count sits below the title and starts right of it; an empty cover box means
                // the cover has no size.
                assertTrue("$count $cover", title.bottom <= count.top && count.left > title.left && cover.isEmpty)
                // Next moves to the second notice, so the page becomes 2/2.
                emergency.findViewById<View>(R.id.emergency_next).performClick()
                assertEquals(listOf("Lift repair", "Lift 2 stops at noon.", "2/2"), texts())
                // Dismissing the emergency dialog lets the call dialog become the latest dialog.
                emergency.dismiss()

                // the header: the title (community and room) ends before the room arrow, the centre call and the messages
                val (place, arrow, call, notice) = listOf(R.id.tv_title, R.id.multi_room, R.id.call_center, R.id.home_notice)
                    .map { box(activity.findViewById(it)) }
                // Left to right come place, room arrow, centre call and messages, all within 720
                // px, and the arrow and call must have size.
                assertTrue("$place $arrow $call $notice", place.right <= arrow.left && !arrow.isEmpty &&
                    arrow.right <= call.left && !call.isEmpty && call.right <= notice.left && notice.right <= 720)
                // The positive button is clicked and the main looper idled so the call reaches the
                // bound SIP stub. Exactly one call, to sipId 000000, is expected.
                activity.showCallDialog()
                (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
                shadowOf(Looper.getMainLooper()).idle()
                assertEquals("000000", calls.single()!!.sipId)

                // One MQTT login with the saved user id and server and the token t-8.
                assertEquals(listOf(listOf("u8", "t-8", "127.0.0.1")), mqttLogins)
                // The server's data leaves multi_room true, room 31 and money 2 saved.
                assertTrue(pref.getBooleanParam("multi_room"))
                assertEquals(31, pref.getIntParam("room_id"))
                assertEquals(2, pref.getIntParam("money"))
                val nav = activity.findViewById<BottomNavigationView>(R.id.nav_view)
                // The community tab is hidden, and the comment count view shows 3.
                assertFalse(nav.menu.findItem(R.id.navigation_community).isVisible)
                assertEquals("3", activity.mCount!!.text.toString())
            }
        }
    }
}
