/*
 * Starts WebViewActivity with a page path, JSON url_data and a title resource against HomeBackend.
 * It then checks the WebView's last loaded URL, the cookie stored for the backend host, the title
 * bar's centre title and the hidden error views.
 */
package com.torrilor.icommunity.kotlin.home

import android.content.Intent
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.WebViewActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J22: a portal module opens under its title on the community host with the token cookie and its data unchanged. */
@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {

    @Test
    fun moduleLoadsFromTheCommunityHost() {
        HomeBackend("home").use { backend ->
            val intent = Intent(backend.context, WebViewActivity::class.java)
                .putExtra("page", "/booking/#/actInfo")
                .putExtra("url_data", "{\"actInfoId\":5}")
                .putExtra("title", R.string.event_details)
            Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().use { controller ->
                val web = controller.get().findViewById<WebView>(R.id.web_view)
                // The page is served from https on the backend's host and port.
                val host = "https://" + backend.server.hostPort
                // The page path is joined to the host, and url_data is URL-encoded as the data
                // query parameter, so {"actInfoId":5} becomes %7B%22actInfoId%22%3A5%7D.
                assertEquals("$host/booking/#/actInfo?data=%7B%22actInfoId%22%3A5%7D", shadowOf(web).lastLoadedUrl)
                // The cookie for the host holds the token in quotes: token="t-8".
                assertTrue(CookieManager.getInstance().getCookie(host).contains("token=\"t-8\""))
                val screen = controller.get()
                assertEquals(screen.getString(R.string.event_details), screen.findViewById<TitleBar>(R.id.toolbar_no_scroll).myCenterTitle)
                // the network error texts wait for a failed page
                assertEquals(View.GONE, screen.findViewById<View>(R.id.network_error_view).visibility)
                // isShown is false for the retry view while its parent error view is gone.
                assertEquals(false, screen.findViewById<View>(R.id.network_retry).isShown)
            }
        }
    }
}
