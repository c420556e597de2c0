/*
 * Checks that the Wi-Fi add-device screen refuses to go on while no network is chosen. The
 * activity is built with a type and a model extra, and its positive button is tapped. The test
 * then expects the wifi_not_null toast, with no request reaching the backend.
 */
package com.torrilor.icommunity.smart

import com.torrilor.icommunity.BackendTestBase
import android.content.Intent
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.WifiDeviceOperationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** J65 add a Wi-Fi device: without a chosen network nothing is sent to the device. */
@RunWith(RobolectricTestRunner::class)
class WifiDeviceTest : BackendTestBase() {

    @Test
    fun noNetworkChosenIsTold() {
        val screen = Robolectric.buildActivity(WifiDeviceOperationActivity::class.java,
            Intent(app, WifiDeviceOperationActivity::class.java).putExtra("type", 6).putExtra("model", "Villa-GW")).setup().get()
        val add = screen.findViewById<android.view.View>(R.id.device_operation_bn_positive)
        assertTrue("Add device", onScreen(add))
        add.performClick()

        assertEquals(screen.getString(R.string.wifi_not_null), ShadowToast.getTextOfLatestToast())
        // An empty request list shows that the refusal happens before any call is made.
        assertTrue(backend.requests.isEmpty())
    }
}
