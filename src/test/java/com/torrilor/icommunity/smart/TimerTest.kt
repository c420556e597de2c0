package com.torrilor.icommunity.smart

import com.torrilor.icommunity.BackendTestBase
import android.content.Intent
import android.view.View
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.CloudTimingActivity
import com.torrilor.icommunity.kotlin.TimingPickerActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** J67 device timers: a device without timers says so; a new "on" timer is put into the device's conf under time_switch. */
@RunWith(RobolectricTestRunner::class)
class TimerTest : BackendTestBase() {

    @Test
    fun aDeviceWithoutTimersSaysSo() {
        reply("GET api/device/d7/conf", """{"code":0,"data":{}}""")
        val screen = Robolectric.buildActivity(CloudTimingActivity::class.java,
            Intent(app, CloudTimingActivity::class.java).putExtra("id", "d7")).setup().get()
        val note = screen.findViewById<View>(R.id.timing_empty)
        waitUntil("the empty note") { note.visibility == View.VISIBLE }
        assertTrue("the empty note", onScreen(note) && note.height > 0)
    }

    @Test
    fun aNewTimerIsPutIntoTheDeviceConf() {
        reply("PUT api/device/d7/conf", """{"code":0}""")
        val screen = Robolectric.buildActivity(TimingPickerActivity::class.java,
            Intent(app, TimingPickerActivity::class.java)
                .putExtra("page", TimingPickerActivity.Page.Timer.ordinal).putExtra("id", "d7")).setup().get()
        shadowOf(screen).clickMenuItem(R.id.save)

        waitUntil("the saved toast") { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.saved_done) }
        val sent = backend.requests.first { it.key == "PUT api/device/d7/conf" }.body
        assertTrue(sent, sent.contains("\"time_switch\"") && sent.contains("\"switch\":\"on\"") && sent.contains("\"enable\":true"))
    }
}
