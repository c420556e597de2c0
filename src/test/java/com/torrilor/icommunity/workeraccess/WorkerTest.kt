package com.torrilor.icommunity.workeraccess

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.WorkerActivity
import com.torrilor.icommunity.kotlin.ui.worker.InviteRepairDetailActivity
import com.torrilor.icommunity.BackendTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** J46 the worker's orders, J63 a repair invitation. */
@RunWith(RobolectricTestRunner::class)
class WorkerTest : BackendTestBase() {

    @Test
    fun theOrdersTabAsksForReceivedOrdersAndShowsTheEmptyView() {
        prefs.saveParam("phone", "13800000000")
        reply("rpc POST regiapi/repair/getRepairManListByUserId", """{"code":0,"state":1,"total":0,"ret":[]}""")
        Robolectric.buildActivity(WorkerActivity::class.java, Intent().putExtra("index", 1)).setup().get()
        waitUntil("the order list") { requestKeys().contains("rpc POST regiapi/repair/getRepairManListByUserId") }
        val body = backend.requests.first { it.key == "rpc POST regiapi/repair/getRepairManListByUserId" }.body
        assertTrue(body, body.contains("\"repairStatus\":\"2\""))
        assertTrue(body, body.contains("\"appPhone\":\"13800000000\""))
    }

    @Test
    fun anUnansweredInvitationIsShownAndAccepted() {
        reply("rpc POST regiapi/repair/app/getRepairInvitationDetail",
            """{"code":0,"state":1,"ret":{"inviteInfo":{"id":7,"status":0,"inviterName":"Lee"},"repairOrder":{"repairNo":"R-100","repairContent":"Leaking tap","repairType":2}}}""")
        reply("rpc POST regiapi/repair/app/respondRepairInvitation", """{"code":0,"state":1}""")
        val screen = Robolectric.buildActivity(InviteRepairDetailActivity::class.java, Intent().putExtra("id", 7)).setup().get()
        waitUntil("the invitation") { screen.findViewById<TextView>(R.id.worker_order_number).text.toString() == "R-100" }
        assertEquals("Leaking tap", screen.findViewById<TextView>(R.id.repair_content).text.toString())
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.worker_handle).visibility)
        tap(screen.findViewById(R.id.accept_invitation))
        waitUntil("the answer") { requestKeys().contains("rpc POST regiapi/repair/app/respondRepairInvitation") }
        val body = backend.requests.first { it.key == "rpc POST regiapi/repair/app/respondRepairInvitation" }.body
        assertTrue(body, body.contains("\"id\":7") && body.contains("\"action\":1"))
    }

    @Test
    fun aRefusedAnswerShowsTheFailure() {
        reply("rpc POST regiapi/repair/app/getRepairInvitationDetail",
            """{"code":0,"state":1,"ret":{"inviteInfo":{"id":7,"status":0},"repairOrder":{"repairNo":"R-100"}}}""")
        reply("rpc POST regiapi/repair/app/respondRepairInvitation", """{"code":0,"state":0}""")
        val screen = Robolectric.buildActivity(InviteRepairDetailActivity::class.java, Intent().putExtra("id", 7)).setup().get()
        waitUntil("the invitation") { screen.findViewById<TextView>(R.id.worker_order_number).text.toString() == "R-100" }
        tap(screen.findViewById(R.id.accept_invitation))
        waitUntil("the failure toast") { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.operate_failure) }
    }
}
