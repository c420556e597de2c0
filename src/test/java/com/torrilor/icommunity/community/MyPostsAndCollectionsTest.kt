/*
 * Opens CommunityMyActivity in two modes against canned replies. Intent type 1 shows the collected
 * posts in the tab fragment with mType 6; type 0 shows the user's own posts with mType 3. Each
 * test lets the first row load, then replaces the list reply with an empty one. It then acts on
 * that row and expects the request, the toast, and a reload down to zero rows.
 */
package com.torrilor.icommunity.community

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.ui.community.CommunityMyActivity
import com.torrilor.icommunity.kotlin.ui.community.CommunityTabFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J28: my collections list the collected posts, dropping one takes it off; my own posts can be deleted. */
@RunWith(RobolectricTestRunner::class)
class MyPostsAndCollectionsTest : CommunityBackendTestBase() {

    /**
     * One post with proId 7 and isSelfCollect 1, owned by a different userId than the signed-in
     * phone.
     */
    private val row = """{"proId":7,"des":"Grey cat seen near gate 2","picPath":"","publishTime":1700000000,
        "userId":"13800000001","nickname":"Ann","visits":5,"collectCount":1,"commentCount":0,"isSelfCollect":1}"""

    @Test
    fun droppingACollectionTakesItOffTheList() {
        reply("rpc POST ?c=CommMarket&m=getPostCollectList", """{"code":0,"state":1,"total":1,"ret":[$row]}""")
        reply("rpc POST ?c=CommMarket&m=cancelProCollect", """{"code":0,"state":1,"ret":""}""")
        // With type 1 the title is my_collection and the list is the tab fragment with mType 6.
        val screen = Robolectric.buildActivity(CommunityMyActivity::class.java,
            Intent(app, CommunityMyActivity::class.java).putExtra("type", 1)).setup().get()
        assertEquals(screen.getString(R.string.my_collection),
            screen.findViewById<TitleBar>(R.id.toolbar_no_scroll).myCenterTitle)
        val posts = { screen.supportFragmentManager.fragments.filterIsInstance<CommunityTabFragment>().single { it.mType == 6 } }
        val list = { posts().view!!.findViewById<RecyclerView>(R.id.onlyRv) }
        waitUntil("the collected post") { list().findViewHolderForAdapterPosition(0) != null }

        // The reply is swapped for an empty list before the click, so the reload after the cancel
        // finds nothing and the count reaches 0.
        reply("rpc POST ?c=CommMarket&m=getPostCollectList", """{"code":0,"state":1,"total":0,"ret":[]}""")
        val collect = list().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<CheckBox>(R.id.collect)
        // performClick alone leaves the box unpressed. Setting isPressed first makes the click
        // look like a real touch.
        collect.isPressed = true
        collect.performClick()
        waitUntil("the list without it") { posts().mAdapter?.itemCount == 0 }
        assertTrue(sent("rpc POST ?c=CommMarket&m=cancelProCollect").contains("\"proId\":7"))
        assertEquals(screen.getString(R.string.cancel_succeeded), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun myOwnPostIsDeletedFromItsMenu() {
        // Giving the post the signed-in phone as its userId makes it the user's own post in the
        // type 0 list, whose row carries the more menu.
        val mine = row.replace("13800000001", "13800000009")
        reply("rpc POST ?c=CommMarket&m=getMyPostList", """{"code":0,"state":1,"total":1,"ret":[$mine]}""")
        reply("rpc POST ?c=CommMarket&m=deletePost", """{"code":0,"state":1,"ret":""}""")
        val screen = Robolectric.buildActivity(CommunityMyActivity::class.java,
            Intent(app, CommunityMyActivity::class.java).putExtra("type", 0)).setup().get()
        val posts = { screen.supportFragmentManager.fragments.filterIsInstance<CommunityTabFragment>().single { it.mType == 3 } }
        val list = { posts().view!!.findViewById<RecyclerView>(R.id.onlyRv) }
        waitUntil("my post") { list().findViewHolderForAdapterPosition(0) != null }

        // As with the collections test, the list reply is emptied before acting, so the reload
        // after the deletion ends with no rows.
        reply("rpc POST ?c=CommMarket&m=getMyPostList", """{"code":0,"state":1,"total":0,"ret":[]}""")
        val more = list().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.more)
        assertTrue("the post's menu", onScreen(more))
        tap(more)
        // The menu is the latest dialog. The delete entry is found by its text and must match
        // exactly one TextView.
        val menu = ShadowDialog.getLatestDialog().window!!.decorView
        val found = ArrayList<View>()
        menu.findViewsWithText(found, screen.getString(R.string.delete), View.FIND_VIEWS_WITH_TEXT)
        found.single { it is TextView }.performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling runs the deletion posted by the confirmation. The success toast is then awaited
        // before the reload.
        shadowOf(Looper.getMainLooper()).idle()
        waitUntil("the deletion") { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.clean_successful) }
        waitUntil("the reload") { posts().mAdapter?.itemCount == 0 }
        // The request body must name proId 7 of the row that was deleted.
        assertTrue(sent("rpc POST ?c=CommMarket&m=deletePost").contains("\"proId\":7"))
    }
}
