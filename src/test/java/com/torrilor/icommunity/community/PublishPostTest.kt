/*
 * Drives CommunityPostActivity, whose intent extra type chooses the form: 1 for a second-hand
 * item, 0 for a forum post, 2 for a sharing offer. An extra id opens an existing offer for
 * editing. Each publish goes through the publish menu item and a confirmation dialog. The test
 * then reads the request body back from the backend. The publish helper bundles these steps and
 * waits for the given request key before returning its body.
 */
package com.torrilor.icommunity.community

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.ui.community.CommunityPostActivity
import java.time.Duration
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

/** J25: a second-hand item needs a title; a forum post is published and the screen closes; a sharing offer at a face price goes without a price. */
@RunWith(RobolectricTestRunner::class)
class PublishPostTest : CommunityBackendTestBase() {

    @Test
    fun anItemWithoutATitleIsNotSent() {
        // With type 1 only the content is filled in, and the title is left empty.
        val screen = Robolectric.buildActivity(CommunityPostActivity::class.java,
            Intent(app, CommunityPostActivity::class.java).putExtra("type", 1)).setup().get()
        screen.findViewById<EditText>(R.id.content).setText("Barely used")
        Thread.sleep(510)
        shadowOf(screen).clickMenuItem(R.id.publish)
        assertEquals(screen.getString(R.string.errorTitle), ShadowToast.getTextOfLatestToast())
        // The title check stops publishing before any addPro request is made.
        assertFalse(requestKeys().contains("rpc POST ?c=CommMarket&m=addPro"))
    }

    @Test
    fun aPostIsPublishedAndTheScreenCloses() {
        reply("rpc POST ?c=CommMarket&m=addPost", """{"code":0,"state":1,"ret":""}""")
        val screen = Robolectric.buildActivity(CommunityPostActivity::class.java,
            Intent(app, CommunityPostActivity::class.java).putExtra("type", 0)).setup().get()
        // The first row of picRv is the add-photo tile, and its card's first child must be on
        // screen.
        val pick = rows(screen.mViewBinding!!.picRv)[0].findViewById<androidx.cardview.widget.CardView>(R.id.activity_handle_pick)
        assertTrue("the add-photo tile's picture", onScreen(pick.getChildAt(0)))
        screen.findViewById<EditText>(R.id.content).setText("Grey cat seen near gate 2")
        Thread.sleep(510)
        shadowOf(screen).clickMenuItem(R.id.publish)
        // Publishing asks for confirmation, and only its positive button sends addPost.
        val confirm = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the post") { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.publish_done) }
        val body = sent("rpc POST ?c=CommMarket&m=addPost")
        assertTrue(body, body.contains("\"des\":\"Grey cat seen near gate 2\"") && body.contains("\"userId\":\"13800000009\""))
        // The screen closes on a delay: the main looper is advanced 3 seconds before checking that
        // it is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aSharingOfferAtAFacePriceIsSentWithoutAPrice() {
        reply("rpc POST ?c=CommMarket&m=addRes", """{"code":0,"state":1,"ret":""}""")
        val screen = Robolectric.buildActivity(CommunityPostActivity::class.java,
            Intent(app, CommunityPostActivity::class.java).putExtra("type", 2)).setup().get()
        screen.mViewBinding!!.title.setText("Drill")
        screen.findViewById<EditText>(R.id.content).setText("Cordless, with bits")
        // Row 2 of handle_rv holds the face-price box. It is pressed and then clicked like a
        // touch, so the body should carry isPriceFace 1.
        val facePrice = rows(screen.findViewById(R.id.handle_rv))[2].findViewById<CheckBox>(R.id.cb)
        facePrice.isPressed = true
        facePrice.performClick()
        val body = publish(screen, "rpc POST ?c=CommMarket&m=addRes")
        assertTrue(body, body.contains("\"isPriceFace\":1") && body.contains("\"title\":\"Drill\""))

        // an offer published "every day" (timeUnit 1) shows that unit and keeps it when only its price is edited
        reply("rpc POST ?c=CommMarket&m=getResDetail", """{"code":0,"state":1,"ret":{"proId":32,"title":"Drill","price":3,
            "isPriceFace":0,"timeUnit":"1","des":"Cordless","picPath":""}}""")
        reply("rpc POST regiapi/forum/updateRes", """{"code":0,"state":1,"ret":""}""")
        // Extra id 32 opens the offer for editing. The form loads from getResDetail and publishes
        // through updateRes instead of addRes.
        val edit = Robolectric.buildActivity(CommunityPostActivity::class.java,
            Intent(app, CommunityPostActivity::class.java).putExtra("type", 2).putExtra("id", 32)).setup().get()
        val form = edit.findViewById<RecyclerView>(R.id.handle_rv)
        // The rows are read only after the loaded detail has filled the form's three rows.
        waitUntil("the offer's form") { form.adapter?.itemCount == 3 }
        val fields = rows(form)
        // timeUnit "1" in the detail shows as the everyDay string in row 0.
        assertEquals(edit.getString(R.string.everyDay), fields[0].findViewById<TextView>(R.id.value).text.toString())
        fields[1].findViewById<EditText>(R.id.et).setText("4")
        val edited = publish(edit, "rpc POST regiapi/forum/updateRes")
        // Worked case: the detail's timeUnit "1" and the typed 4 go out as timeUnit 1, a number,
        // and price "4", a string. The unit is kept even though only the price was edited.
        assertTrue(edited, edited.contains("\"timeUnit\":1") && edited.contains("\"price\":\"4\""))
    }

    /** Publishes what [screen] holds, confirms it, and gives the body of the request [key] that it sends. */
    private fun publish(screen: CommunityPostActivity, key: String): String {
        Thread.sleep(510)
        // clickMenuItem runs the publish item's action directly, without opening the menu.
        shadowOf(screen).clickMenuItem(R.id.publish)
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The request may be sent after the confirmation click returns, so its key is polled
        // first. sent would throw if no request with that key had been made.
        waitUntil(key) { requestKeys().contains(key) }
        return sent(key)
    }
}
