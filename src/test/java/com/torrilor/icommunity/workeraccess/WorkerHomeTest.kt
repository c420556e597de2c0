/*
 * Drives the worker home after a scripted login. startHome registers canned replies for the month
 * stats (isRest 1), a one-order open list and the traffic restriction, then logs in as role type 1
 * with a profile. Each test therefore sees the same home unless it passes extra services or a
 * device reply. The tests cover SIP registration and dialling from the call button, the open order
 * list and accepting an order, the caption when the order list is absent, and the duty badge
 * leading to the switch on the "me" page.
 */
package com.torrilor.icommunity.workeraccess

import android.Manifest
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.WorkerActivity
import com.torrilor.icommunity.kotlin.ui.worker.WorkMyFragment
import com.torrilor.icommunity.service.CallActivity
import com.torrilor.icommunity.service.SipService
import com.torrilor.icommunity.service.sipLog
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

/** J45 the worker home: open orders, accepting one, the duty badge and going off duty. */
@RunWith(RobolectricTestRunner::class)
class WorkerHomeTest : WorkerTestBase() {

    /**
     * Request key of the open-order list, reused to count how often the list is fetched.
     */
    private val list = "rpc POST regiapi/repair/getRepairManListByUserId"

    private fun startHome(services: String = "", device: String = """{"code":0}"""): WorkerActivity {
        reply("rpc POST regiapi/repair/getMonthStatByUserId", """{"code":0,"state":1,"ret":{"isRest":1}}""")
        reply(list, """{"code":0,"state":1,"total":1,"ret":[{"repairMasterId":41,"repairNo":"R-41","repairStatus":1,"title":"Broken lamp"}]}""")
        reply("rpc POST regiapi/traffic/getTrafficControlNum", """{"code":0,"state":1,"ret":{"restriction":"1&6","date":"today"}}""")
        return workerHome(1, ""","nickname":"Wang","primaryDeptTask":{"deptName":"Works","taskName":"Plumber"}""", services, device)
    }

    @Test
    fun theHomeRegistersTheServerAccountAndItsCallButtonDialsTheCentre() {
        // The registration and current call are static on SipService, so they are cleared first to
        // keep an earlier test's account from satisfying the waits below.
        SipService.accountReg = null
        SipService.currentCall = null
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE)
        val service = Robolectric.buildService(SipService::class.java).create().get()
        // Binding to SipService from the app now hands back this very service's binder, so the
        // home talks to the instance built above.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(app, SipService::class.java),
            ComponentName(app, SipService::class.java), service.onBind(null))
        reply("GET api/pingpong", """{"code":0}""")
        val screen = startHome(""","booking":{"enabled":1},"information":{"enabled":1},"intercom":{"enabled":1}""",
            """{"code":0,"sip_id":"1001","sip_server":"127.0.0.1","password":"p"}""")
        waitUntil("the server account") { sipLog().any { it.contains("setRegistration(true) sip:1001@127.0.0.1") } }
        // the modules sit side by side, more than one on the screen
        val modules = screen.findViewById<RecyclerView>(R.id.module_rv)
        // Three modules are expected, one for each of booking, information and intercom, enabled
        // in the services passed to startHome.
        waitUntil("the modules") { modules.adapter!!.itemCount == 3 }
        assertTrue(onScreen(modules) && modules.childCount > 1 && (0 until modules.childCount).all { onScreen(modules.getChildAt(it)) })

        val call = screen.findViewById<View>(R.id.call_center)
        assertTrue(onScreen(call))
        tap(call)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Running the main looper's queued work lets the dial started by the dialog button reach
        // the SIP log and start the call screen.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(sipLog().toString(), sipLog().any { it.contains("INVITE sip:000000@127.0.0.1") })
        // nextStartedActivity returns null once drained, which ends the sequence, so any started
        // activity, not only the last, may be the call screen.
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.any { it.component?.className == CallActivity::class.java.name })
        // Tearing down the static account and the service keeps them from leaking into later
        // tests.
        SipService.delete()
        service.onDestroy()
    }

    @Test
    fun theHomeListsOpenOrdersAndAcceptsOne() {
        reply("rpc POST regiapi/repair/app/manualRepairToUser", """{"code":0,"state":1}""")
        val screen = startHome()
        val orders = screen.findViewById<RecyclerView>(R.id.worker_home_rv)
        waitUntil("the open order") { orders.findViewHolderForAdapterPosition(0) != null }
        // The open list is asked for with status "1" as a string and with the worker's phone.
        assertTrue(backend.requests.first { it.key == list }.body.let { it.contains("\"repairStatus\":\"1\"") && it.contains("\"appPhone\":\"13800000000\"") })
        val row = orders.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Broken lamp", row.findViewById<TextView>(R.id.repair_content).text.toString())
        assertEquals(screen.getString(R.string.pending_orders), screen.findViewById<TextView>(R.id.community_activity).text.toString())
        // the order and today's restricted plates are on the screen
        val plates = listOf(R.id.plate1, R.id.plate2).map { screen.findViewById<TextView>(it) }
        waitUntil("the restricted plates") { plates.map { it.text.toString() } == listOf("1", "6") }
        assertTrue(onScreen(row.findViewById(R.id.repair_content)) && plates.all { onScreen(it) })

        tap(row.findViewById(R.id.worker_order_bt))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the accept toast") { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.worker_accept_order_done) }
        val accept = backend.requests.single { it.key == "rpc POST regiapi/repair/app/manualRepairToUser" }.body
        assertTrue(accept, accept.contains("\"repairMasterId\":41") && accept.contains("\"linkPhone\":\"13800000000\""))
        // Accepting triggers a second fetch of the open list, so its key appears twice.
        waitUntil("the list reloaded") { requestKeys().count { it == list } == 2 }
    }

    @Test
    fun withoutTheOrderListNoEmptyOrdersPromptShowsUnderActivity() {
        // With role type 2 and none of startHome's replies, the order list stays hidden and the
        // caption reads activity rather than pending orders.
        val screen = workerHome(2, ""","nickname":"Li","primaryDeptTask":{"deptName":"Gate","taskName":"Guard"}""")
        val caption = screen.findViewById<TextView>(R.id.community_activity)
        waitUntil("the activity caption") { caption.text.toString() == screen.getString(R.string.activity) }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.worker_home_rv).visibility)
        assertFalse("no \"No order\" under Activity", screen.findViewById<View>(R.id.worker_home_rv_empty).isShown)
    }

    @Test
    fun theDutyBadgeLeadsToTheSwitchThatGoesOffDuty() {
        reply("rpc POST regiapi/repair/setWorkStatusByUserId", """{"code":0,"state":1}""")
        val screen = startHome()
        val badge = screen.findViewById<TextView>(R.id.work_state)
        // The badge reads online because startHome's month stats carry isRest 1.
        waitUntil("the duty badge") { badge.text.toString() == screen.getString(R.string.worker_online) }

        tap(screen.findViewById(R.id.work_state_bg))
        val my = screen.supportFragmentManager.fragments.filterIsInstance<WorkMyFragment>().single()
        val duty = my.mViewBinding!!.workerSwitch
        waitUntil("the duty switch") { duty.isChecked }
        tap(duty)
        // Turning the checked switch off sends rest 0.
        waitUntil("the duty change") { backend.requests.any { it.key == "rpc POST regiapi/repair/setWorkStatusByUserId" && it.body.contains("\"rest\":0") } }
        val body = backend.requests.last { it.key == "rpc POST regiapi/repair/setWorkStatusByUserId" }.body
        assertTrue(body, body.contains("\"userId\":\"13800000000\""))
        assertEquals(screen.getString(R.string.worker_offline), duty.text.toString())
    }
}
