/*
 * Drives the device list, the home's device list, the add-device form, the device edit screen and
 * the module centre in Robolectric, each test first registering canned JSON replies and then
 * checking what the screens send. Screens load in the background, so results are polled with
 * waitUntil rather than asserted straight after setup. Requests are matched by key ("METHOD path")
 * through requestKeys or backend.requests, and their decoded path or raw body is searched for JSON
 * fragments. The lamp list is the only state shared between tests, and each test reads it without
 * changing it.
 */
package com.torrilor.icommunity.smart

import com.torrilor.icommunity.BackendTestBase
import android.content.DialogInterface
import android.content.Intent
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.app.AlertDialog
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.CloudChangePasswordActivity
import com.torrilor.icommunity.kotlin.DeviceManagementActivity
import com.torrilor.icommunity.kotlin.DeviceModifyActivity
import com.torrilor.icommunity.kotlin.SmartDeviceActivity
import com.torrilor.icommunity.kotlin.WifiSwitchActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.struct.DeviceListInfo
import com.torrilor.icommunity.kotlin.ui.smarthome.SmartHomeCenterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J65 the device list and its type filter, a device added by its typed code, a device deleted after the confirmation; J66 the home's device list opens a switch; J70 the chosen smart-home modules are saved in user/conf. */
@RunWith(RobolectricTestRunner::class)
class DeviceAndModulesTest : BackendTestBase() {

    /**
     * One device of type 7 with id sw1. The two list tests answer every GET api/devices with it,
     * so a first row always exists once loading finishes.
     */
    private val lamp = """{"code":0,"devices":[{"id":"sw1","name":"Lamp","type":7,"model":"UDM10"}]}"""

    @Test
    fun theDeviceListShowsTheDevicesAndIsFilteredByType() {
        // The user's device_types 7 and 11 become the filter's choices. The label starts as All,
        // and index 1 picked below is type 7, as the asserted request and the wifi switch label
        // show.
        reply("GET api/user", """{"code":0,"device_types":[7,11]}""")
        reply("GET api/devices", lamp)
        val screen = Robolectric.buildActivity(DeviceManagementActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.all_device_rv)
        // Rows are bound only after the asynchronous load. The height check that follows fails if
        // the list was laid out with no room.
        waitUntil("the device row") { list.findViewHolderForAdapterPosition(0) != null }
        assertTrue("the list has room", list.height > 0)
        val filter = screen.findViewById<TextView>(R.id.filter_condition_title)
        assertEquals(screen.getString(R.string.all_data), filter.text.toString())
        // Choosing a type sends a new device query, so two GET api/devices requests exist once the
        // filtered one is made.
        choose(filter, 1)
        waitUntil("the switches") { requestKeys().count { it.startsWith("GET api/devices") } == 2 }
        // The filter travels URL-encoded in the path, so the path is decoded before searching for
        // the literal "type":[7].
        val asked = java.net.URLDecoder.decode(backend.requests.last().path, "UTF-8")
        assertTrue(asked, asked.contains("\"type\":[7]"))
        assertEquals(screen.getString(R.string.identity_wifi_switch), filter.text.toString())
    }

    @Test
    fun theHomesDeviceListOpensASwitch() {
        reply("GET api/locations", """{"code":0,"locations":[{"id":1,"name":"Hall"}]}""")
        reply("GET api/devices", lamp)
        val screen = Robolectric.buildActivity(SmartDeviceActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.all_device_rv)
        waitUntil("the device row") { list.findViewHolderForAdapterPosition(0) != null }
        assertTrue("the list has room", list.height > 0)
        // The tap records the launch Intent on the shadow instead of starting a screen. Its
        // page_data must be the DevicesBean with the id sw1 that the list was given.
        tap(list.findViewHolderForAdapterPosition(0)!!.itemView)
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(WifiSwitchActivity::class.java.name, next.component!!.className)
        assertEquals("sw1", (next.getSerializableExtra("page_data") as DeviceListInfo.DevicesBean).id)
    }

    @Test
    fun aTypedDeviceCodeShowsAsTypedAndAddsTheDevice() {
        reply("POST api/device", """{"code":0}""")
        // The extra type 0 opens this screen as the add-device form, whose first field takes the
        // device code.
        val screen = Robolectric.buildActivity(CloudChangePasswordActivity::class.java,
            Intent(app, CloudChangePasswordActivity::class.java).putExtra("type", 0)).setup().get()
        val code = screen.findViewById<EditText>(R.id.old_password)
        code.setText("SW-5521-XK")
        // The assertion passes when the field has no PasswordTransformationMethod, so the code
        // stays readable as typed.
        assertFalse("the code shows as dots", code.transformationMethod is PasswordTransformationMethod)
        tap(screen.findViewById(R.id.chang_password_sure))
        waitUntil("the device to be added") { requestKeys().contains("POST api/device") }
        // The body must hold the code exactly as typed, quotes included, so any trimming or
        // reformatting of the code breaks the test.
        assertTrue(backend.requests.last().body, backend.requests.last().body.contains("\"SW-5521-XK\""))
        // The success toast follows the {"code":0} reply, which arrives asynchronously, so it is
        // polled.
        waitUntil("the success toast") { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.successfully) }
    }

    @Test
    fun aConfirmedDeleteRemovesTheDevice() {
        reply("DELETE api/device/d9", """{"code":0}""")
        // The device is built locally and handed over through page_data. Its id d9 must match the
        // registered DELETE key, or the request gets no canned reply.
        val device = DeviceListInfo.DevicesBean().apply {
            id = "d9"
            type = 7
            model = "UDM10"
        }
        val screen = Robolectric.buildActivity(DeviceModifyActivity::class.java,
            Intent(app, DeviceModifyActivity::class.java).putExtra("page_data", device).putExtra("title", "Hall switch")).setup().get()
        // For an existing device the screen shows Delete and hides Add device. This test checks
        // both sides of that rule.
        val delete = screen.findViewById<TextView>(R.id.device_operation_bn_negative)
        assertTrue("Delete", onScreen(delete))
        assertFalse("no Add device", onScreen(screen.findViewById(R.id.device_operation_bn_positive)))
        // The first click opens the confirmation dialog. The delete request is expected after the
        // dialog's positive button is clicked.
        delete.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        waitUntil("the delete request") { requestKeys().contains("DELETE api/device/d9") }
        // After the delete request the screen finishes itself, which waitUntil observes through
        // isFinishing.
        waitUntil("the screen to close") { screen.isFinishing }
    }

    @Test
    fun savedModulesArePutAndBackIsIgnoredWhileEditing() {
        reply("PUT api/user/conf", """{"code":0}""")
        val screen = Robolectric.buildActivity(SmartHomeCenterActivity::class.java,
            Intent(app, SmartHomeCenterActivity::class.java).putStringArrayListExtra("content", arrayListOf("monitor", "openDoor"))).setup().get()
        val bar = screen.findViewById<TitleBar>(R.id.toolbar_no_scroll)
        // The title bar's texts are its direct TextView children. Looking one up by its string
        // finds Management or Save wherever the bar placed it, and first throws if it is missing.
        fun settingText(text: Int) = (0 until bar.childCount).map { bar.getChildAt(it) }
            .filterIsInstance<TextView>().first { it.text == screen.getString(text) }

        // Management mode is entered first. A back press while editing must leave the activity
        // running, and Save then ends the edit.
        tap(settingText(R.string.management))
        screen.onBackPressed()
        assertFalse(screen.isFinishing)
        tap(settingText(R.string.action_save))

        waitUntil("the saved toast") { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.saved_done) }
        val sent = backend.requests.first { it.key == "PUT api/user/conf" }.body
        // The body must carry smart_module with monitor, and access must be present too, although
        // only monitor and openDoor were passed in.
        assertTrue(sent, sent.contains("smart_module") && sent.contains("\"monitor\"") && sent.contains("\"access\""))

        // with a title too long for a 360 dp bar, the title gives way and the right text shows whole
        bar.myCenterTitle = bar.myCenterTitle.repeat(40)
        // 360 dp becomes pixels through the display density, for example 720 px at density 2. The
        // height is UNSPECIFIED, so the bar chooses its own.
        bar.measure(View.MeasureSpec.makeMeasureSpec((360 * bar.resources.displayMetrics.density).toInt(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        bar.layout(0, 0, bar.measuredWidth, bar.measuredHeight)
        // Whole means the label's measured text width fits in the view width minus its left and
        // right padding. A clipped or squeezed label fails this.
        settingText(R.string.management).run { assertTrue("Management whole", paint.measureText(text.toString()) <= width - totalPaddingLeft - totalPaddingRight) }
    }
}
