package com.torrilor.icommunity.smart

import com.torrilor.icommunity.BackendTestBase
import android.content.Intent
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.TimingPickerActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** J67 device timers: a new "on" timer is put into the device's conf under time_switch. */
@RunWith(RobolectricTestRunner::class)
class TimerTest : BackendTestBase() {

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
