/*
 * Lists new comments on the signed-in user's posts from a canned one-comment reply. Tapping the
 * row sends updateCommentStatusByUserId for that comment's post and starts CommunityDetailActivity
 * for it.
 */
package com.torrilor.icommunity.community

import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.ui.community.CommunityCommentActivity
import com.torrilor.icommunity.kotlin.ui.community.CommunityDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J27: new comments on my posts are listed; opening one marks it read and shows its post. */
@RunWith(RobolectricTestRunner::class)
class NewCommentsTest : CommunityBackendTestBase() {

    @Test
    fun openingACommentMarksItReadAndShowsThePost() {
        // One comment on post 31. That proId must reach both the read-mark request and the detail
        // screen's extra.
        reply("rpc POST ?c=CommMarket&m=getNewCommentList", """{"code":0,"state":1,"total":1,"ret":[
            {"commentId":5,"proId":31,"proFlag":1,"commFlag":1,"context":"Is it still for sale?","commTime":1700000000,
             "picPath":"","nickname":"Bo","fromUserId":"13800000002","gender":1}]}""")
        reply("rpc POST ?c=CommMarket&m=updateCommentStatusByUserId", """{"code":0,"state":1,"ret":""}""")
        val screen = Robolectric.buildActivity(CommunityCommentActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.onlyRv)
        waitUntil("the comment") { list.findViewHolderForAdapterPosition(0) != null }
        assertTrue(sent("rpc POST ?c=CommMarket&m=getNewCommentList").contains("\"userId\":\"13800000009\""))

        tap(list.findViewHolderForAdapterPosition(0)!!.itemView)
        // The read mark is sent after the tap, so the test polls for its key before it reads the
        // body.
        waitUntil("the read mark") { requestKeys().contains("rpc POST ?c=CommMarket&m=updateCommentStatusByUserId") }
        assertTrue(sent("rpc POST ?c=CommMarket&m=updateCommentStatusByUserId").contains("\"proId\":31"))
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(CommunityDetailActivity::class.java.name, opened.component!!.className)
        // The detail screen receives the post as the int extra id, with 0 as the default when it
        // is missing.
        assertEquals(31, opened.getIntExtra("id", 0))
    }
}
