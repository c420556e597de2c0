/*
 * Tests AboutActivity's upgrade check against a MockWebServer that plays the upgrade host, whose
 * address the activity reads from prefs. Each test enqueues replies in the order the activity will
 * ask for them, builds the activity, and waits on the server's request count or on views. A newer
 * version must show the new-version mark and, when the update button is tapped, a dialog holding
 * the release note. A reply without a newer version shows nothing, and the button sends the
 * question again.
 */
package com.torrilor.icommunity.my

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.AboutActivity
import com.torrilor.icommunity.BackendTestBase
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * J90: the about page asks the upgrade server (plain http://{upgarde_server}/, a second host; a plain
 * local server stands in for it here) for the latest release and offers a newer one.
 */
@RunWith(RobolectricTestRunner::class)
class UpgradeTest : BackendTestBase() {
    /**
     * One server per test instance, started before each test and shut down after it.
     */
    private val upgrade = MockWebServer()

    @Before
    fun startUpgradeServer() {
        upgrade.start()
        // Only host and port are stored here; the request path is asserted below to begin at the
        // root with /api/appstore.
        prefs.saveParam("upgarde_server", "127.0.0.1:${upgrade.port}")
    }

    @After
    fun stopUpgradeServer() = upgrade.shutdown()

    @Test
    fun aNewerReleaseIsMarkedAndOffered() {
        // 1.0.10 is newer than the 1.0.0 that the request reports as the current version, so the
        // mark must appear.
        upgrade.enqueue(MockResponse().setBody("""{"version":"1.0.10","release_note":"Faster doors","download_url":"http://127.0.0.1:1/a.apk"}"""))
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        waitUntil("the new-version mark") { about.findViewById<View>(R.id.update_new).visibility == View.VISIBLE }
        assertTrue("the mark is drawn", onScreen(about.findViewById(R.id.update_new)) && about.findViewById<ImageView>(R.id.update_new).drawable != null)
        assertEquals(about.getString(R.string.version_update), about.findViewById<TextView>(R.id.update).text.toString())
        assertTrue("the privacy links in their part", about.findViewById<View>(R.id.user_license_agreement).inside(about.findViewById(R.id.privacy_layout)))
        // takeRequest blocks until a request has arrived; the first one must carry the current
        // version in its query.
        val asked = upgrade.takeRequest()
        assertTrue(asked.path!!, asked.path!!.startsWith("/api/appstore/app/latest_version?") && asked.path!!.contains("version=1.0.0"))
        tap(about.findViewById(R.id.update))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Faster doors", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun aReplyWithoutAVersionOffersNothingAndTheButtonAsksAgain() {
        // The first reply has no version and the second repeats the current one, so after the
        // button asks again the mark stays GONE and no dialog has been shown.
        upgrade.enqueue(MockResponse().setBody("""{"code":1}"""))
        upgrade.enqueue(MockResponse().setBody("""{"version":"1.0.0"}"""))
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        waitUntil("the first answer") { upgrade.requestCount == 1 }
        tap(about.findViewById(R.id.update))
        waitUntil("the second question") { upgrade.requestCount == 2 }
        assertEquals(View.GONE, about.findViewById<View>(R.id.update_new).visibility)
        assertEquals(null, ShadowDialog.getLatestDialog())
    }
}
