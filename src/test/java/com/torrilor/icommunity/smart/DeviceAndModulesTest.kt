package com.torrilor.icommunity.smart

import com.torrilor.icommunity.BackendTestBase
import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.DeviceModifyActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.struct.DeviceListInfo
import com.torrilor.icommunity.kotlin.ui.smarthome.SmartHomeCenterActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J65 a device is deleted after the confirmation; J70 the chosen smart-home modules are saved in user/conf. */
@RunWith(RobolectricTestRunner::class)
class DeviceAndModulesTest : BackendTestBase() {

    @Test
    fun aConfirmedDeleteRemovesTheDevice() {
        reply("DELETE api/device/d9", """{"code":0}""")
        val device = DeviceListInfo.DevicesBean().apply {
            id = "d9"
            type = 7
            model = "UDM10"
        }
        val screen = Robolectric.buildActivity(DeviceModifyActivity::class.java,
            Intent(app, DeviceModifyActivity::class.java).putExtra("page_data", device).putExtra("title", "Hall switch")).setup().get()
        screen.findViewById<TextView>(R.id.device_operation_bn_negative).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        waitUntil("the delete request") { requestKeys().contains("DELETE api/device/d9") }
        waitUntil("the screen to close") { screen.isFinishing }
    }

    @Test
    fun savedModulesArePutAndBackIsIgnoredWhileEditing() {
        reply("PUT api/user/conf", """{"code":0}""")
        val screen = Robolectric.buildActivity(SmartHomeCenterActivity::class.java,
            Intent(app, SmartHomeCenterActivity::class.java).putStringArrayListExtra("content", arrayListOf("monitor", "openDoor"))).setup().get()
        val bar = screen.findViewById<TitleBar>(R.id.toolbar_no_scroll)
        fun settingText(text: Int) = (0 until bar.childCount).map { bar.getChildAt(it) }
            .filterIsInstance<TextView>().first { it.text == screen.getString(text) }

        tap(settingText(R.string.management))
        screen.onBackPressed()
        assertFalse(screen.isFinishing)
        tap(settingText(R.string.action_save))

        waitUntil("the saved toast") { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.saved_done) }
        val sent = backend.requests.first { it.key == "PUT api/user/conf" }.body
        assertTrue(sent, sent.contains("smart_module") && sent.contains("\"monitor\"") && sent.contains("\"access\""))
    }
}
