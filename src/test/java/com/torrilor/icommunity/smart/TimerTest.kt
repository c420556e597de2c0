/*
 * Covers device timers on three screens: the timer list with no timers, the switch and curtain
 * screens opened from a scene edit, and the timer picker saving a new timer. The list and the
 * picker talk to GET and PUT api/device/d7/conf, and the picker's body is searched for the
 * time_switch entry. The scene-edit test needs no backend and only checks which timer controls are
 * visible.
 */
package com.torrilor.icommunity.smart

import com.torrilor.icommunity.BackendTestBase
import android.content.Intent
import android.view.View
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.CloudTimingActivity
import com.torrilor.icommunity.kotlin.CurtainActivity
import com.torrilor.icommunity.kotlin.TimingPickerActivity
import com.torrilor.icommunity.kotlin.WifiSwitchActivity
import com.torrilor.icommunity.kotlin.struct.SceneAction
import com.torrilor.icommunity.kotlin.utils.DevicePageFeatures
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** J67 device timers: a device without timers says so; a new "on" timer is put into the device's conf under time_switch; a scene edit of a switch or curtain hides the device's timers. */
@RunWith(RobolectricTestRunner::class)
class TimerTest : BackendTestBase() {

    @Test
    fun aDeviceWithoutTimersSaysSo() {
        // An empty data object means the device has no timers.
        reply("GET api/device/d7/conf", """{"code":0,"data":{}}""")
        val screen = Robolectric.buildActivity(CloudTimingActivity::class.java,
            Intent(app, CloudTimingActivity::class.java).putExtra("id", "d7")).setup().get()
        val note = screen.findViewById<View>(R.id.timing_empty)
        waitUntil("the empty note") { note.visibility == View.VISIBLE }
        // Visible and on screen with height means the note is really drawn, not just flagged
        // visible.
        assertTrue("the empty note", onScreen(note) && note.height > 0)
    }

    @Test
    fun aSceneEditHidesTheDeviceTimers() {
        val action = SceneAction().apply { device_id = "sw1"; type = 1; model = "UDM10"; name = "Lamp" }
        // page set to the Scene value opens both screens as part of a scene edit, with the action
        // passed as page_data.
        fun scene(screen: Class<*>) = Intent(app, screen).putExtra("page", DevicePageFeatures.Scene.value).putExtra("page_data", action)
        val switch = Robolectric.buildActivity(WifiSwitchActivity::class.java, scene(WifiSwitchActivity::class.java)).setup().get()
        // In a scene edit neither the timer entry nor the countdown of the switch may be on
        // screen.
        assertFalse("the switch's timers", listOf(R.id.timerText, R.id.countDownText).any { onScreen(switch.findViewById(it)) })
        val curtain = Robolectric.buildActivity(CurtainActivity::class.java, scene(CurtainActivity::class.java)).setup().get()
        assertFalse("the curtain's timer", onScreen(curtain.findViewById(R.id.setTimer)))
    }

    @Test
    fun aNewTimerIsPutIntoTheDeviceConf() {
        reply("PUT api/device/d7/conf", """{"code":0}""")
        // page takes the ordinal of Page.Timer, and id d7 becomes part of the conf path the save
        // uses.
        val screen = Robolectric.buildActivity(TimingPickerActivity::class.java,
            Intent(app, TimingPickerActivity::class.java)
                .putExtra("page", TimingPickerActivity.Page.Timer.ordinal).putExtra("id", "d7")).setup().get()
        // Nothing is changed in the picker before saving, so the asserted on switch and enable
        // true come from the screen's defaults.
        shadowOf(screen).clickMenuItem(R.id.save)

        waitUntil("the saved toast") { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.saved_done) }
        val sent = backend.requests.first { it.key == "PUT api/device/d7/conf" }.body
        // The new timer must appear under time_switch with switch on and enable true.
        assertTrue(sent, sent.contains("\"time_switch\"") && sent.contains("\"switch\":\"on\"") && sent.contains("\"enable\":true"))
    }
}
