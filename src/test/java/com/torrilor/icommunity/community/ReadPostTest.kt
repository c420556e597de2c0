/*
 * Drives the community post detail screen under Robolectric against answers registered per request
 * key, and checks both what it shows and the request bodies it sends. Each test registers its
 * replies first, then builds the activity with an id and a type extra, waits for the loaded fields
 * and acts on the screen. The first test covers a priced item and the comment box, including a
 * blank comment that must not be sent. The second covers a sharing offer with two pictures and
 * deleting a listed comment through its confirmation dialog.
 */
package com.torrilor.icommunity.community

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.ui.community.CommunityDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** J24: a flea-street item shows its price in the chosen currency; a comment is sent, a blank one is not; a sharing offer shows its pictures under its text and my comment is deleted. */
@RunWith(RobolectricTestRunner::class)
class ReadPostTest : CommunityBackendTestBase() {

    @Test
    fun anItemShowsItsPriceAndTakesAComment() {
        // Saved before the screen is built, since the test expects this setting to make the price
        // 12.5 read as $12.50, with two decimals.
        prefs.saveParam("money", 2)
        reply("rpc POST ?c=CommMarket&m=getProDetail", """{"code":0,"state":1,"ret":{"proId":31,"title":"Kid's bike",
            "price":12.5,"isPriceFace":0,"des":"Barely used","picPath":"","publishTime":1700000000,
            "userId":"13800000001","nickname":"Ann","visits":3,"collectCount":0,"commentCount":0,"isSelfCollect":0}}""")
        reply("rpc POST ?c=CommMarket&m=addProComment", """{"code":0,"state":1,"ret":""}""")
        // Type 1 with id 31 is expected to load through getProDetail; the sent body is checked for
        // proId 31 below.
        val screen = Robolectric.buildActivity(CommunityDetailActivity::class.java,
            Intent(app, CommunityDetailActivity::class.java).putExtra("id", 31).putExtra("type", 1)).setup().get()
        waitUntil("the item") { screen.findViewById<TextView>(R.id.title).text.toString() == "Kid's bike" }
        assertEquals("$12.50", screen.findViewById<TextView>(R.id.price).text.toString())
        assertTrue("the send button", onScreen(screen.findViewById(R.id.send)))
        assertTrue(sent("rpc POST ?c=CommMarket&m=getProDetail").contains("\"proId\":31"))

        val et = screen.findViewById<EditText>(R.id.et)
        // Spaces only count as blank, so no addProComment request may follow the tap.
        et.setText("   ")
        tap(screen.findViewById(R.id.send))
        // A blank comment sends nothing, so there is nothing to wait for; the pause gives a
        // request, if one were made, time to be recorded before its absence is asserted.
        Thread.sleep(300)
        assertFalse(requestKeys().contains("rpc POST ?c=CommMarket&m=addProComment"))

        et.setText("Is it still for sale?")
        tap(screen.findViewById(R.id.send))
        waitUntil("the comment") { requestKeys().contains("rpc POST ?c=CommMarket&m=addProComment") }
        // The typed text goes into the request body under the key context.
        assertTrue(sent("rpc POST ?c=CommMarket&m=addProComment").contains("\"context\":\"Is it still for sale?\""))
    }

    @Test
    fun aSharingOfferShowsItsPicturesAndMyCommentIsDeleted() {
        reply("rpc POST ?c=CommMarket&m=getResDetail", """{"code":0,"state":1,"ret":{"proId":32,"title":"Drill","price":3,
            "isPriceFace":0,"timeUnit":"1","des":"Cordless","picPath":"p/1.png,p/2.png","publishTime":1700000000,
            "userId":"13800000001","nickname":"Ann","visits":3,"collectCount":0,"commentCount":1,"isSelfCollect":0}}""")
        reply("rpc POST ?c=CommMarket&m=getProComment", """{"code":0,"state":1,"ret":[{"commentId":5,"userId":"13800000009",
            "commUser":"Me","context":"Free on Sunday?","commTime":1700000000,"replyList":[]}]}""")
        reply("rpc POST ?c=CommMarket&m=deleteCommentById", """{"code":0,"state":1}""")
        // Type 2 with id 32 loads through getResDetail, whose picPath lists two comma-separated
        // pictures, so the picture list should then hold 2 items.
        val screen = Robolectric.buildActivity(CommunityDetailActivity::class.java,
            Intent(app, CommunityDetailActivity::class.java).putExtra("id", 32).putExtra("type", 2)).setup().get()
        val pics = screen.findViewById<RecyclerView>(R.id.pic_rv)
        waitUntil("the pictures") { pics.adapter?.itemCount == 2 }
        // The picture list is constrained to the bottom of the content view, which places the
        // pictures under the text.
        assertEquals(R.id.content, (pics.layoutParams as ConstraintLayout.LayoutParams).topToBottom)
        // timeUnit 1 is the publish menu's "every day"
        val price = screen.findViewById<TextView>(R.id.price).text.toString()
        assertTrue(price, price.endsWith("/day"))

        val comments = screen.findViewById<RecyclerView>(R.id.comment_rv)
        waitUntil("my comment") { comments.adapter?.itemCount == 1 }
        // Measuring and laying the list out at 720 x 1280 px makes it bind its rows, so the view
        // holder at position 0 exists.
        comments.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        comments.layout(0, 0, 720, 1280)
        val delete = comments.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.delete)
        // The listed comment's delete action must be visible, or the tap below would do nothing.
        assertEquals(View.VISIBLE, delete.visibility)
        tap(delete)
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The delete request is sent only after the dialog's positive button; its body must carry
        // commentId 5 from the listed comment and level 1.
        waitUntil("the delete") { requestKeys().contains("rpc POST ?c=CommMarket&m=deleteCommentById") }
        val body = sent("rpc POST ?c=CommMarket&m=deleteCommentById")
        assertTrue(body, body.contains("\"commentId\":5") && body.contains("\"level\":1"))
    }
}
