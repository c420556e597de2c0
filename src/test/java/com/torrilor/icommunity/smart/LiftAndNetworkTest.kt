/*
 * Checks two screens on their own. The lift setting screen stores the chosen calling mode in the
 * lift_mode pref and confirms with a toast, and the network config list keeps a single row while
 * Wi-Fi is off. Neither test registers a backend reply.
 */
package com.torrilor.icommunity.smart

import com.torrilor.icommunity.BackendTestBase
import android.content.Context
import android.net.wifi.WifiManager
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.AvLinkNetworkConfigActivity
import com.torrilor.icommunity.kotlin.ui.smarthome.LiftSettingActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** J72 the lift calling mode is kept in pref lift_mode; J71 with Wi-Fi off only the manual network row is offered. */
@RunWith(RobolectricTestRunner::class)
class LiftAndNetworkTest : BackendTestBase() {

    @Test
    fun theChosenLiftModeIsSaved() {
        // Starting from mode 1 makes a saved 0 distinguishable from the stored value.
        prefs.saveParam("lift_mode", 1)
        val screen = Robolectric.buildActivity(LiftSettingActivity::class.java).setup().get()
        val rv = screen.findViewById<RecyclerView>(R.id.rv)
        // A GONE empty note means the modes were loaded into the list.
        assertEquals("the modes, no empty note", android.view.View.GONE, screen.findViewById<android.view.View>(R.id.empty).visibility)
        // Measuring and laying the list out at 1080 x 1920 px makes it create rows, so the first
        // row's radio button can be found.
        rv.measure(0, 0); rv.layout(0, 0, 1080, 1920)
        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.rb).performClick()
        // Real time passes before the save click, the same 510 ms pause the scene tests use before
        // every menu save.
        Thread.sleep(510)
        shadowOf(screen).clickMenuItem(R.id.save)

        // The default of -1 tells a missing pref apart from mode 0.
        assertEquals(0, prefs.getIntParam("lift_mode", -1))
        assertEquals(screen.getString(R.string.saved_done), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun withWifiOffOnlyTheManualRowIsOffered() {
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // The call is deprecated, hence the suppression. The shadow WifiManager keeps the disabled
        // state for the screen to read at setup.
        @Suppress("DEPRECATION") wifi.setWifiEnabled(false)
        val screen = Robolectric.buildActivity(AvLinkNetworkConfigActivity::class.java).setup().get()
        val rv = screen.findViewById<RecyclerView>(R.id.av_link_net_config_rv)

        // A single row is left, the manual network entry.
        assertEquals(1, rv.adapter!!.itemCount)
    }
}
