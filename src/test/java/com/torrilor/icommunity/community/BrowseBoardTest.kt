/*
 * Loads the community board inside the elderly-mode host and checks the forum tab against canned
 * replies. The host holds exactly one CommunityFragment, whose child CommunityTabFragments are
 * told apart by mType: 0 for the forum, 2 for sharing. The first test checks the post list and the
 * new-comment banner count. It also checks the layout of a post row, then moves the pager to the
 * sharing tab and checks how an offer's price is shown. The second test checks that an empty forum
 * hides its list.
 */
package com.torrilor.icommunity.community

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.oldman.OldManCommunityActivity
import com.torrilor.icommunity.kotlin.ui.community.CommunityFragment
import com.torrilor.icommunity.kotlin.ui.community.CommunityTabFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** J23: the community board (here in the elderly-mode host) lists the forum and shows the new-comment banner. */
@RunWith(RobolectricTestRunner::class)
class BrowseBoardTest : CommunityBackendTestBase() {

    @Test
    fun theForumTabListsPostsAndTheBannerCountsNewComments() {
        // The banner's number comes from total 3 in this reply; no comment rows are given.
        reply("rpc POST ?c=CommMarket&m=getNewCommentList", """{"code":0,"state":1,"total":3}""")
        reply("rpc POST ?c=CommMarket&m=getPostList", """{"code":0,"state":1,"total":2,"ret":[
            {"proId":7,"des":"Grey cat seen near gate 2","picPath":"","publishTime":1700000000,"userId":"13800000001",
             "nickname":"Ann","visits":5,"collectCount":1,"commentCount":0,"isSelfCollect":0},
            {"proId":8,"des":"Lift B is fixed","picPath":"","publishTime":1700000100,"userId":"13800000002",
             "nickname":"Bo","visits":9,"collectCount":0,"commentCount":0,"isSelfCollect":0}]}""")
        val screen = Robolectric.buildActivity(OldManCommunityActivity::class.java).setup().get()
        val board = screen.supportFragmentManager.fragments.filterIsInstance<CommunityFragment>().single()
        // The lambda looks the fragment up again on every call, so each poll of waitUntil sees the
        // tab's current adapter.
        val forum = { board.childFragmentManager.fragments.filterIsInstance<CommunityTabFragment>().single { it.mType == 0 } }
        waitUntil("the forum list") { forum().mAdapter?.itemCount == 2 }
        // The list request carries the phone saved by signIn as userId.
        assertTrue(sent("rpc POST ?c=CommMarket&m=getPostList").contains("\"userId\":\"13800000009\""))
        waitUntil("the banner") { board.view!!.findViewById<View>(R.id.comment_alert).visibility == View.VISIBLE }
        val banner = board.view!!.findViewById<TextView>(R.id.comment_alert)
        assertTrue(banner.text.toString(), banner.text.contains("3"))
        // the visits and the comment count of a post sit side by side, not on top of each other
        val post = forum().view!!.findViewById<RecyclerView>(R.id.onlyRv).findViewHolderForAdapterPosition(0)!!.itemView
        // Layout check: the visits view ends at or before the left edge of the comment-count view.
        assertTrue(post.findViewById<View>(R.id.browse).right <= post.findViewById<View>(R.id.words).left)
        assertTrue("the menu of my posts", onScreen(board.view!!.findViewById(R.id.more)))

        // the sharing tab prices an offer by the unit it was published with (timeUnit 1: every day)
        reply("rpc POST ?c=CommMarket&m=getResList", """{"code":0,"state":1,"total":1,"ret":[{"proId":32,"title":"Drill",
            "price":3,"isPriceFace":0,"timeUnit":"1","des":"Cordless","picPath":"","publishTime":1700000000,
            "userId":"13800000001","nickname":"Ann","visits":3,"collectCount":0,"commentCount":0,"isSelfCollect":0}]}""")
        // The getResList reply is already registered before the pager moves to page 2, so it is in
        // place when the sharing tab asks for its list.
        board.view!!.findViewById<ViewPager>(R.id.view_pager).currentItem = 2
        // singleOrNull gives null while no sharing tab exists yet, so the poll below keeps going
        // instead of throwing.
        val sharing = { board.childFragmentManager.fragments.filterIsInstance<CommunityTabFragment>().singleOrNull { it.mType == 2 } }
        val offers = { sharing()?.view?.findViewById<RecyclerView>(R.id.onlyRv) }
        waitUntil("the offer") { offers()?.findViewHolderForAdapterPosition(0) != null }
        val price = offers()!!.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.price).text.toString()
        // An offer with timeUnit "1" and price 3 must render with the "/day" suffix.
        assertTrue(price, price.endsWith("/day"))
    }

    @Test
    fun anEmptyForumSaysSo() {
        reply("rpc POST ?c=CommMarket&m=getPostList", """{"code":0,"state":1,"total":0,"ret":[]}""")
        val screen = Robolectric.buildActivity(OldManCommunityActivity::class.java).setup().get()
        val board = screen.supportFragmentManager.fragments.filterIsInstance<CommunityFragment>().single()
        val forum = { board.childFragmentManager.fragments.filterIsInstance<CommunityTabFragment>().single { it.mType == 0 } }
        // the list gives way to the layout's empty view
        waitUntil("the empty view") { forum().view?.findViewById<View>(R.id.onlyRv)?.visibility == View.GONE }
        // After the load, mData exists and holds nothing.
        assertTrue(forum().mData!!.isEmpty())
    }
}
