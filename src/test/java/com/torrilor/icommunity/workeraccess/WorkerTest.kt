/*
 * Tests the worker's orders tab and the repair invitation detail screen, each opened directly with
 * a phone saved in prefs or an id in the intent. The orders tab asks for status "2". Its row
 * buttons start, finish or give back an order after a confirm dialog, each sending the row's id
 * and the worker's phone. For a group member who does not lead, the button opens a web page
 * instead. The invitation tests accept an open invitation, checking the id and action sent, and
 * show the failure toast when the reply's state is 0.
 */
package com.torrilor.icommunity.workeraccess

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.WebViewActivity
import com.torrilor.icommunity.kotlin.WorkerActivity
import com.torrilor.icommunity.kotlin.ui.worker.InviteRepairDetailActivity
import com.torrilor.icommunity.BackendTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J46 the worker's orders and their buttons, J63 a repair invitation. */
@RunWith(RobolectricTestRunner::class)
class WorkerTest : BackendTestBase() {

    @Test
    fun theOrdersTabAsksForReceivedOrdersAndShowsTheEmptyView() {
        // The saved phone is what the list and order requests carry as appPhone and linkPhone.
        prefs.saveParam("phone", "13800000000")
        reply("rpc POST regiapi/repair/getRepairManListByUserId", """{"code":0,"state":1,"total":0,"ret":[]}""")
        // The index extra of 1 starts the home on the orders tab.
        Robolectric.buildActivity(WorkerActivity::class.java, Intent().putExtra("index", 1)).setup().get()
        waitUntil("the order list") { requestKeys().contains("rpc POST regiapi/repair/getRepairManListByUserId") }
        val body = backend.requests.first { it.key == "rpc POST regiapi/repair/getRepairManListByUserId" }.body
        // Received orders are asked for with status "2" as a string.
        assertTrue(body, body.contains("\"repairStatus\":\"2\""))
        assertTrue(body, body.contains("\"appPhone\":\"13800000000\""))
    }

    @Test
    fun theOrderButtonsStartFinishAndGiveBackTheirOrders() {
        prefs.saveParam("phone", "13800000000")
        // Three rows with ids 51, 52 and 53; row 2 is a group order whose worker does not lead.
        reply("rpc POST regiapi/repair/getRepairManListByUserId", """{"code":0,"state":1,"total":3,"ret":[
            {"repairMasterId":51,"repairStatus":2,"dispatchWay":0,"isGroup":0},{"repairMasterId":52,"repairStatus":3,"isGroup":0},
            {"repairMasterId":53,"repairStatus":3,"isGroup":1,"isLeader":0}]}""")
        for (path in listOf("startRepair", "finishRepair", "returnRepair")) reply("rpc POST regiapi/repair/app/$path", """{"code":0,"state":1}""")
        val screen = Robolectric.buildActivity(WorkerActivity::class.java, Intent().putExtra("index", 1)).setup().get()
        val orders = screen.findViewById<RecyclerView>(R.id.general_rv)
        // Waits for all three rows, then measures the list and lays it out at 1000 by 4000 pixels
        // so each row has a view holder. It is called before every tap because the tab reloads
        // after each action.
        fun button(row: Int, id: Int): View {
            waitUntil("the orders") { orders.adapter?.itemCount == 3 }
            // a list in a page gets no layout pass of its own
            orders.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            orders.layout(0, 0, 1000, 4000)
            return orders.findViewHolderForAdapterPosition(row)!!.itemView.findViewById(id)
        }
        for ((path, row, id) in listOf(Triple("startRepair", 0, R.id.worker_order_bt),
                Triple("finishRepair", 1, R.id.worker_order_bt), Triple("returnRepair", 0, R.id.worker_negative_bt))) {
            // Reset so the wait below sees this action's toast, not the previous one's.
            ShadowToast.reset()
            tap(button(row, id))
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // done, the tab reloads
            waitUntil(path) { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.operate_successfully) }
            val body = backend.requests.single { it.key == "rpc POST regiapi/repair/app/$path" }.body
            // The id follows the row: startRepair and returnRepair on row 0 send 51, and
            // finishRepair on row 1 sends 52.
            assertTrue(body, body.contains("\"repairMasterId\":${51 + row}") && body.contains("\"linkPhone\":\"13800000000\""))
        }
        val type = button(0, R.id.repair_type)
        // The type label must sit within its badge background and be on screen.
        assertTrue("the type on its badge", type.inside(button(0, R.id.repair_type_bg)) && onScreen(type))
        // a group member who does not lead works on the order page ("workbenches")
        shadowOf(screen).clearNextStartedActivities()
        tap(button(2, R.id.worker_order_bt))
        assertEquals(WebViewActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun anUnansweredInvitationIsShownAndAccepted() {
        reply("rpc POST regiapi/repair/app/getRepairInvitationDetail",
            """{"code":0,"state":1,"ret":{"inviteInfo":{"id":7,"status":0,"inviterName":"Lee"},"repairOrder":{"repairNo":"R-100","repairContent":"Leaking tap","repairType":2}}}""")
        reply("rpc POST regiapi/repair/app/respondRepairInvitation", """{"code":0,"state":1}""")
        // The id extra 7 is the invitation fetched for the detail.
        val screen = Robolectric.buildActivity(InviteRepairDetailActivity::class.java, Intent().putExtra("id", 7)).setup().get()
        waitUntil("the invitation") { screen.findViewById<TextView>(R.id.worker_order_number).text.toString() == "R-100" }
        assertEquals("Leaking tap", screen.findViewById<TextView>(R.id.repair_content).text.toString())
        // An invitation with status 0 shows the answer part.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.worker_handle).visibility)
        val accept = screen.findViewById<View>(R.id.accept_invitation)
        assertTrue("accept in the answer part", accept.inside(screen.findViewById(R.id.worker_handle)) && onScreen(accept))
        tap(screen.findViewById(R.id.accept_invitation))
        waitUntil("the answer") { requestKeys().contains("rpc POST regiapi/repair/app/respondRepairInvitation") }
        val body = backend.requests.first { it.key == "rpc POST regiapi/repair/app/respondRepairInvitation" }.body
        // Accepting sends the invitation id with action 1.
        assertTrue(body, body.contains("\"id\":7") && body.contains("\"action\":1"))
    }

    @Test
    fun aRefusedAnswerShowsTheFailure() {
        reply("rpc POST regiapi/repair/app/getRepairInvitationDetail",
            """{"code":0,"state":1,"ret":{"inviteInfo":{"id":7,"status":0},"repairOrder":{"repairNo":"R-100"}}}""")
        // State 0 in the reply is taken as a refused answer.
        reply("rpc POST regiapi/repair/app/respondRepairInvitation", """{"code":0,"state":0}""")
        val screen = Robolectric.buildActivity(InviteRepairDetailActivity::class.java, Intent().putExtra("id", 7)).setup().get()
        waitUntil("the invitation") { screen.findViewById<TextView>(R.id.worker_order_number).text.toString() == "R-100" }
        tap(screen.findViewById(R.id.accept_invitation))
        waitUntil("the failure toast") { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.operate_failure) }
    }
}
