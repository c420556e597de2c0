/*
 * Checks unblocking from the blacklist screen against canned replies for the list and for the
 * cancel call. Both tests load the same two-row list and run the same tap-and-confirm step on the
 * first row. Only the state in the cancelBlackList reply differs: state 1 removes the row, while
 * state 0 keeps it and shows a failure toast.
 */
package com.torrilor.icommunity.community

import android.content.DialogInterface
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.BlackListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J29: an unblocked user leaves the blacklist; a refused unblock leaves the row and says so. */
@RunWith(RobolectricTestRunner::class)
class BlacklistTest : CommunityBackendTestBase() {

    /**
     * Two rows, blackId 3 then 4. The tests always unblock the first, so a sent body must name
     * blackId 3.
     */
    private val list = """{"code":0,"state":1,"total":2,"ret":[{"blackId":3,"nickname":"Ann","avatar":"","gender":0},
        {"blackId":4,"nickname":"Bo","avatar":"","gender":1}]}"""

    /**
     * Waits for both rows, taps the first, and confirms with the dialog's positive button. It then
     * idles the main looper so the work posted by the confirmation runs before the caller checks
     * anything.
     */
    private fun unblockFirst(screen: BlackListActivity) {
        val rows = screen.findViewById<RecyclerView>(R.id.onlyRv)
        waitUntil("the blacklist") { rows.findViewHolderForAdapterPosition(1) != null }
        tap(rows.findViewHolderForAdapterPosition(0)!!.itemView)
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun anUnblockedUserLeavesTheList() {
        // At this point list is still the JSON field. The local RecyclerView declared below
        // shadows it for the rest of the test.
        reply("rpc POST ?c=CommMarket&m=getBlackList", list)
        reply("rpc POST ?c=CommMarket&m=cancelBlackList", """{"code":0,"state":1}""")
        val screen = Robolectric.buildActivity(BlackListActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.onlyRv)
        waitUntil("the blacklist") { list.findViewHolderForAdapterPosition(0) != null }
        assertTrue("the row's label", onScreen(list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.get_dev_type)))
        unblockFirst(screen)
        val rows = screen.findViewById<RecyclerView>(R.id.onlyRv)
        // The count drops from 2 to 1 only after a state 1 reply to cancelBlackList.
        waitUntil("the row to go") { rows.adapter!!.itemCount == 1 }
        assertTrue(sent("rpc POST ?c=CommMarket&m=cancelBlackList").contains("\"blackId\":3"))
    }

    @Test
    fun aRefusedUnblockKeepsTheRow() {
        reply("rpc POST ?c=CommMarket&m=getBlackList", list)
        // A reply with code 0 and state 0 is treated as a refusal: the screen shows the
        // operate_failure toast and keeps both rows.
        reply("rpc POST ?c=CommMarket&m=cancelBlackList", """{"code":0,"state":0}""")
        val screen = Robolectric.buildActivity(BlackListActivity::class.java).setup().get()
        unblockFirst(screen)
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(screen.getString(R.string.operate_failure), ShadowToast.getTextOfLatestToast())
        assertEquals(2, screen.findViewById<RecyclerView>(R.id.onlyRv).adapter!!.itemCount)
    }
}
