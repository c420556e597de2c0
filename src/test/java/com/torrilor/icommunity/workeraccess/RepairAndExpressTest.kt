/*
 * Two screen tests run against the canned backend. The rating test registers the evaluateRepair
 * reply up front, checks the layout of the three rating bars, then submits twice. With no stars
 * the screen toasts and sends nothing. After one bar gets four stars, the request carries the
 * order id from the intent and the star level. The pick-up code test hands a parcel bean to the QR
 * screen through the intent and checks the code text, its title and the drawn images.
 */
package com.torrilor.icommunity.workeraccess

import android.content.Intent
import android.widget.RatingBar
import android.widget.TextView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.struct.Express
import com.torrilor.icommunity.kotlin.ui.express.ExpressQrCodeActivity
import com.torrilor.icommunity.kotlin.ui.repair.WordsActivity
import com.torrilor.icommunity.BackendTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** J61 rate a finished repair, J57 the parcel pick-up code. */
@RunWith(RobolectricTestRunner::class)
class RepairAndExpressTest : BackendTestBase() {

    @Test
    fun noStarsIsRefusedThenTheRatingIsSent() {
        reply("rpc POST regiapi/repair/app/evaluateRepair", """{"code":0,"state":1}""")
        val screen = Robolectric.buildActivity(WordsActivity::class.java, Intent().putExtra("id", 5)).setup().get()
        // each bar takes its 5 stars' width, its label before it and its word after it
        for ((label, bar, word) in listOf(Triple(R.id.environment, R.id.words_rb1, R.id.words_1),
                Triple(R.id.speed, R.id.words_rb2, R.id.words_2), Triple(R.id.service, R.id.words_rb3, R.id.words_3))) {
            val rb = screen.findViewById<RatingBar>(bar)
            // The width bound allows five star heights plus 10 pixels, so a bar stretched past its
            // stars fails; for example, a bar 40 pixels high may be at most 209 pixels wide.
            assertTrue(onScreen(rb) && rb.numStars == 5 && rb.width < 5 * rb.height + 10)
            assertTrue(screen.findViewById<TextView>(label).right <= rb.left && rb.right <= screen.findViewById<TextView>(word).left)
        }
        // Waiting over half a second lets the menu click through the screen's double-tap guard;
        // the second submit needs the same pause.
        Thread.sleep(510)
        shadowOf(screen).clickMenuItem(R.id.submit)
        assertEquals(screen.getString(R.string.evaluate_done_title3), ShadowToast.getTextOfLatestToast())
        assertTrue(backend.requests.isEmpty())
        screen.findViewById<RatingBar>(R.id.words_rb1).rating = 4f
        Thread.sleep(510)
        shadowOf(screen).clickMenuItem(R.id.submit)
        waitUntil("the rating") { requestKeys().contains("rpc POST regiapi/repair/app/evaluateRepair") }
        val body = backend.requests.single().body
        // The id 5 set as the intent's extra comes back as repairMasterId, and the rating of 4f
        // comes back as starLevel 4.
        assertTrue(body, body.contains("\"repairMasterId\":5") && body.contains("\"starLevel\":4"))
    }

    @Test
    fun thePickUpCodeIsShownAsTextAndQrCode() {
        val parcel = Express.ExpressBean().apply { openPwd = "482913"; orderType = 1; boxAddress = "Gate B locker" }
        val screen = Robolectric.buildActivity(ExpressQrCodeActivity::class.java, Intent().putExtra("content", parcel)).setup().get()
        assertEquals("482913", screen.findViewById<TextView>(R.id.express_code_bottom).text.toString())
        assertEquals(screen.getString(R.string.express_pickup_code), screen.findViewById<TextView>(R.id.express_code_title).text.toString())
        assertNotNull(screen.findViewById<android.widget.ImageView>(R.id.express_code).drawable)
        assertTrue("close and share drawn", listOf(R.id.express_code_close, R.id.express_code_share)
            .map { screen.findViewById<android.widget.ImageView>(it) }.all { onScreen(it) && it.drawable != null })
    }
}
