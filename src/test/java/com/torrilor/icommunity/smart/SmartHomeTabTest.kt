/*
 * Opens the home screen on its smart-home tab, with the MQTT service bound to a local AIDL stub
 * that records every publish and SipService left unbindable. Replies decide what the tab builds:
 * the lift part from the lifts and their keys, the shortcuts and sections from the community's
 * enabled modules and the user's chosen modules, the access code from the QR reply, and the indoor
 * units from the device list. The tests then check layout, navigation, the lift call and the
 * permission refusal. The last test registers no replies and checks only the empty states.
 */
package com.torrilor.icommunity.smart

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.BackendTestBase
import com.torrilor.icommunity.IMqttAidlInterface
import com.torrilor.icommunity.IOnNewMqttArrivedListener
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.IntercomMonitoringActivity
import com.torrilor.icommunity.kotlin.RootActivity
import com.torrilor.icommunity.kotlin.customwidget.PhotoShareDialog
import com.torrilor.icommunity.kotlin.ui.access.AccessRecordActivity
import com.torrilor.icommunity.kotlin.ui.smarthome.SmartHomeCenterActivity
import com.torrilor.icommunity.mqtt.MyMqttService
import com.torrilor.icommunity.service.SipService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * J64 the smart-home tab of the home screen: each lift key becomes a floor entry "lift-floor", lift
 * mode 0 hides the second lift control and the first calls the lift over MQTT; J70 the tab shows
 * the modules chosen in the module screen (shortcuts, and no lift part without lift control), its
 * access code is shared and its records opened, and an indoor unit is not opened without the call
 * permissions.
 */
@RunWith(RobolectricTestRunner::class)
class SmartHomeTabTest : BackendTestBase() {

    /**
     * Each entry is a published topic and message joined by a space. JUnit makes a new test
     * instance per test, so every test starts with an empty list.
     */
    private val published = mutableListOf<String>()

    /**
     * setMqttMessage records the publish and reports success. The other methods do nothing, so no
     * listener ever receives a message.
     */
    private val mqtt = object : IMqttAidlInterface.Stub() {
        override fun setMqttMessage(topic: String?, message: String?): Boolean { published.add("$topic $message"); return true }
        override fun mqttRegister(clientId: String?, userId: String?, token: String?, serverIp: String?) {}
        override fun registerListener(listener: IOnNewMqttArrivedListener?) {}
        override fun unregisterListener(listener: IOnNewMqttArrivedListener?) {}
    }

    /** The home screen of a logged-in resident opened on the smart-home tab (its MQTT service a stand-in). */
    private fun openTab(): RootActivity {
        // The token makes the home screen open as a logged-in resident's.
        prefs.saveParam("app_token", "t-64")
        shadowOf(app).declareComponentUnbindable(ComponentName(app, SipService::class.java))
        // Binding MyMqttService returns the stub above, so every publish from the tab lands in
        // published.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent(app, MyMqttService::class.java), ComponentName(app, MyMqttService::class.java), mqtt)
        return Robolectric.buildActivity(RootActivity::class.java, Intent(app, RootActivity::class.java).putExtra("index", 1)).setup().get()
    }

    @Test
    fun liftKeysBecomeFloorsModeZeroHidesTheSecondLiftAndTheFirstCallsIt() {
        // With mode 0 the second lift control must be hidden.
        prefs.saveParam("lift_mode", 0)
        reply("GET api/lifts", """{"code":0,"total":1,"devices":[{"id":"41","name":"L1"}]}""")
        // Lift 41's key 7 has floor 5, so the floor entry reads L1-5, the lift name and floor
        // joined by a dash.
        reply("GET api/v2/devices/41/keys", """{"code":0,"total":1,"keys":[{"id":7,"conf":{"floor":"5"}}]}""")
        val tab = openTab()

        waitUntil("the lift floor") { tab.findViewById<TextView>(R.id.lift_name).text.toString() == "L1-5" }
        assertEquals(View.VISIBLE, tab.findViewById<View>(R.id.lift_layout).visibility)
        assertEquals(View.GONE, tab.findViewById<View>(R.id.lift2).visibility)
        assertTrue("the lift icon", tab.findViewById<ImageView>(R.id.lift1_icon).let { onScreen(it) && it.drawable != null })
        // The call must be the single publish recorded. Its topic is the lift id 41 and its
        // message holds a CTRL action with the relay value from the assertion, and single() fails
        // on zero or several publishes.
        tap(tab.findViewById(R.id.lift1_action))
        assertTrue(published.toString(), published.single().startsWith("41 ") &&
            published.single().contains("\"action\":\"CTRL\"") && published.single().contains("\"relay\":\"XXXXX1X\""))
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun theChosenModulesMakeTheTabAndItsAccessCodeIsShared() {
        // The community enables monitor and access but not intercom.
        reply("GET api/v2/community/app", """{"code":0,"conf":{"monitor":{"enabled":1},"access":{"enabled":1}}}""")
        // The user chose intercom as well, but the tab must leave it out because the community
        // does not enable it.
        reply("GET api/user/conf", """{"code":0,"data":{"smart_module":["access","intercom","monitor"]}}""")
        reply("rpc POST regiapi/access/createQR", """{"code":0,"state":1,"ret":[{"qrcode":{"rd":{"qe":1780000000}},
            "deviceInfo":[{"remark":"Gate A","deviceId":"0100100001"}],"buildingNo":"001","unitNo":"02","roomNo":"0301"}]}""")
        reply("GET api/devices", """{"code":0,"total":1,"devices":[{"id":"d2","name":"Indoor 2","type":1}]}""")
        val tab = openTab()
        val share = tab.findViewById<View>(R.id.access_share)
        val indoor = tab.findViewById<RecyclerView>(R.id.security_rv)
        // The code and the indoor unit load in separate requests, so the wait covers both.
        waitUntil("the access code and the indoor unit") { share.visibility == View.VISIBLE && indoor.adapter!!.itemCount == 1 }
        assertTrue("share and records drawn below the code", listOf(R.id.access_share, R.id.access_record)
            .map { tab.findViewById<ImageView>(it) }.all { onScreen(it) && it.drawable != null })

        // drawn as a 720 x 1280 px phone (360 x 640 dp), the tab scrolls to the indoor unit's row and the scene page link
        val screen = tab.window.decorView
        // 720 x 1280 px equals the test's 360 x 640 dp qualifiers at xhdpi, where 1 dp is 2 px.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        screen.layout(0, 0, 720, 1280)
        for (shown in listOf(indoor.getChildAt(0), tab.findViewById<View>(R.id.title_module))) {
            // The view's top is added to its parent's top, which assumes the parent is laid out
            // directly in the scroll view's content. The view's window position must then lie
            // between 0 and 1280.
            tab.findViewById<View>(R.id.smartHomeSv).scrollTo(0, (shown.parent as View).top + shown.top)
            val at = IntArray(2).also { shown.getLocationInWindow(it) }
            assertTrue("$shown at ${at[1]}", shown.isShown && shown.height > 0 && at[1] >= 0 && at[1] + shown.height <= 1280)
        }

        // the community has no intercom: the door and the monitor, then "more"; no lift part
        val shortcuts = rows(tab.findViewById(R.id.navRv))
        // With intercom left out, the order is open door, monitor, then more.
        assertEquals(listOf(R.string.open_door, R.string.monitor, R.string.more).map { tab.getString(it) },
            shortcuts.map { it.findViewById<TextView>(R.id.function_tv).text.toString() })
        assertEquals(View.GONE, tab.findViewById<View>(R.id.lift1).visibility)
        // Without a lift module the tab never asks for lifts.
        assertFalse(requestKeys().toString(), requestKeys().any { it.startsWith("GET api/lifts") })
        tap(shortcuts[2])
        val center = shadowOf(app).nextStartedActivity
        assertEquals(SmartHomeCenterActivity::class.java.name, center.component!!.className)
        // More opens the module centre. Its content lists the shortcut modules shown, openDoor and
        // monitor, in order.
        assertEquals(listOf("openDoor", "monitor"), center.getStringArrayListExtra("content"))

        tap(share)
        assertTrue(ShadowDialog.getLatestDialog() is PhotoShareDialog)
        // The dialog is dismissed so that it does not cover the record icon tapped next.
        ShadowDialog.getLatestDialog().dismiss()
        tap(tab.findViewById(R.id.access_record))
        assertEquals(AccessRecordActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // refused call permissions: the indoor unit's list is not opened
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO)
        // The permissions are denied before the tap, so tapping the indoor unit asks for them, and
        // the shadow records that request.
        tap(rows(indoor)[0])
        val asked = shadowOf(tab).lastRequestedPermission
        // The result answers the recorded request with PERMISSION_DENIED for every permission
        // asked.
        tab.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == tab.getString(R.string.permission_deny) }
        // Every started activity is drained from the shadow, and none may be the intercom monitor.
        assertFalse(generateSequence { shadowOf(app).nextStartedActivity }
            .any { it.component?.className == IntercomMonitoringActivity::class.java.name })
    }

    @Test
    fun withNoLiftAndNoCodeOnlyTheirEmptyStatesShow() {
        // no reply files: every request is answered {"code":404}
        val tab = openTab()
        val shown = { id: Int -> tab.findViewById<View>(id).visibility }
        // With every request answered 404, the lift part falls back to its empty state.
        waitUntil("the empty lift state") { shown(R.id.no_device) == View.VISIBLE }
        assertEquals(View.GONE, shown(R.id.lift_layout))
        // The code request fails, so the no-access note shows and the share and refresh controls
        // stay hidden.
        waitUntil("the code's failure") { shown(R.id.no_access) == View.VISIBLE }
        assertEquals(View.GONE, shown(R.id.access_share))
        assertEquals(View.GONE, shown(R.id.access_refresh))
    }
}
