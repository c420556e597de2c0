/*
 * Tests the worker message screen's tabs and its read-all menu item. With role type 1, the screen
 * is opened from the home's notice icon and starts on repair invitations, which it fetches once.
 * Tapping an invitation opens its detail. Read-all shows only on the notifications tab, where it
 * marks all messages read and reloads the list. With role type 2 the invitation tab is absent, and
 * a read-all reply with state 101 toasts that nothing is unread without reloading.
 */
package com.torrilor.icommunity.workeraccess

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.ui.worker.InviteRepairDetailActivity
import com.torrilor.icommunity.kotlin.ui.worker.WorkerMessageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** J47 the worker's messages: repair invitations (repair_service and role_type 1) opening J63, notifications, announcements. */
@RunWith(RobolectricTestRunner::class)
class WorkerMessagesTest : WorkerTestBase() {

    /**
     * Reads the tab titles in order so a test can compare the whole tab set in one assertion.
     */
    private fun tabs(screen: WorkerMessageActivity): List<String> {
        val tabs = screen.findViewById<TabLayout>(R.id.tabLayout)
        return (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
    }

    /**
     * The read-all item lives in the title bar's menu; its visibility tells which tab shows it.
     */
    private fun readAll(screen: WorkerMessageActivity) = screen.findViewById<TitleBar>(R.id.toolbar_no_scroll).menu.findItem(R.id.read)

    private fun tapReadAll(screen: WorkerMessageActivity) {
        Thread.sleep(510) // the double-tap guard
        // Triggers the menu item by id as if it were tapped, without needing the menu drawn.
        screen.findViewById<TitleBar>(R.id.toolbar_no_scroll).menu.performIdentifierAction(R.id.read, 0)
    }

    @Test
    fun theMessageIconOpensInvitationsFirstAndReadAllActsOnNotifications() {
        reply("rpc POST regiapi/repair/app/getInviteList",
            """{"code":0,"state":1,"total":1,"ret":[{"id":7,"inviterName":"Lee","inviterPhone":"13900000000","createTime":1700000000,"status":0}]}""")
        reply("rpc POST regiapi/sms/app/readAllMsg", """{"code":0,"state":1}""")
        val home = workerHome(1)
        assertTrue(onScreen(home.findViewById(R.id.home_notice)))
        tap(home.findViewById(R.id.home_notice))
        // The notice icon starts the message screen through the home; the intent is taken from the
        // shadow rather than launched.
        val next = shadowOf(home).nextStartedActivity
        assertEquals(WorkerMessageActivity::class.java.name, next.component!!.className)

        // The message screen is built from the very intent the home started, so any extras it set
        // reach it.
        val screen = Robolectric.buildActivity(WorkerMessageActivity::class.java, next).setup().get()
        assertEquals(listOf(screen.getString(R.string.repair_invite), screen.getString(R.string.notification),
            screen.getString(R.string.community_announcement)), tabs(screen))
        waitUntil("the invitations") { requestKeys().contains("rpc POST regiapi/repair/app/getInviteList") }
        val body = backend.requests.first { it.key == "rpc POST regiapi/repair/app/getInviteList" }.body
        assertTrue(body, body.contains("\"appPhone\":\"13800000000\""))
        // Read-all is hidden while the invitations tab is selected.
        assertFalse(readAll(screen).isVisible)
        // J63: an invitation opens its detail
        val invitations = screen.findViewById<RecyclerView>(R.id.onlyRv)
        waitUntil("the invitation") { invitations.findViewHolderForAdapterPosition(0) != null }
        tap(invitations.findViewHolderForAdapterPosition(0)!!.itemView)
        val detail = shadowOf(screen).nextStartedActivity
        assertEquals(InviteRepairDetailActivity::class.java.name, detail.component!!.className)
        // The invitation's id 7 from the list reply is passed on as the detail's id extra.
        assertEquals(7, detail.getSerializableExtra("id"))

        screen.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        waitUntil("the notifications") { requestKeys().contains("rpc POST regiapi/sms/app/getList") }
        assertTrue(readAll(screen).isVisible)
        tapReadAll(screen)
        waitUntil("the notifications reloaded") { requestKeys().count { it == "rpc POST regiapi/sms/app/getList" } == 2 }
        assertTrue(backend.requests.single { it.key == "rpc POST regiapi/sms/app/readAllMsg" }.body.contains("\"userId\":\"13800000000\""))
        // Switching tabs and reloading the notifications does not ask for invitations again.
        assertEquals(1, requestKeys().count { it == "rpc POST regiapi/repair/app/getInviteList" })
    }

    @Test
    fun withoutTheRepairRoleNotificationsComeFirstAndReadAllMayFindNothingUnread() {
        workerHome(2)
        reply("rpc POST regiapi/sms/app/getList", """{"code":0,"state":1,"total":0,"ret":[]}""")
        // State 101, rather than 1, is the reply under which the screen toasts that there are no
        // unread messages.
        reply("rpc POST regiapi/sms/app/readAllMsg", """{"code":0,"state":101}""")
        val screen = Robolectric.buildActivity(WorkerMessageActivity::class.java,
            Intent(app, WorkerMessageActivity::class.java)).setup().get()
        assertEquals(listOf(screen.getString(R.string.notification), screen.getString(R.string.community_announcement)), tabs(screen))
        waitUntil("the notifications") { requestKeys().contains("rpc POST regiapi/sms/app/getList") }
        assertTrue(readAll(screen).isVisible)
        tapReadAll(screen)
        waitUntil("nothing unread") { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.no_unread_messages) }
        // The single fetch shows that no reload followed that reply.
        assertEquals(1, requestKeys().count { it == "rpc POST regiapi/sms/app/getList" })
    }
}
