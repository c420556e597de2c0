/*
 * Drives the repair screens under Robolectric against a scripted backend. Each test queues canned
 * JSON with reply, builds the activity and waits until RecyclerView rows are bound. It then taps
 * buttons and checks the request bodies recorded in backend.requests, plus the next started
 * activity or the latest toast. The preferences saved before every test supply the token, phone
 * and room that list requests must carry. The helpers need the list bound before row is called and
 * a dialog showing before confirm. A reload is detected by counting how often a request key
 * appears, so tests read that count before the action that should trigger one.
 */
package com.torrilor.icommunity.apply

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.BackendTestBase
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityRepairHomeBinding
import com.torrilor.icommunity.kotlin.WebViewActivity
import com.torrilor.icommunity.kotlin.WorkOrderActivity
import com.torrilor.icommunity.kotlin.fragment.RepairHomeFragment
import com.torrilor.icommunity.kotlin.fragment.WorkOrderFragment
import com.torrilor.icommunity.kotlin.struct.CreatePayNew
import com.torrilor.icommunity.kotlin.ui.pay.CashActivity
import com.torrilor.icommunity.kotlin.ui.repair.RepairDoneActivity
import com.torrilor.icommunity.kotlin.ui.repair.RepairHomeActivity
import com.torrilor.icommunity.kotlin.ui.repair.WordsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

/** J60 report a repair and follow my repair orders (pending, done by period), J62 the older work-order list. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class RepairOrdersTest : BackendTestBase() {

    /**
     * Request key of the newer repair list; counting its occurrences in requestKeys() is how the
     * tests see a refresh of the home or done list.
     */
    private val repairs = "rpc POST regiapi/repair/app/getRepairList"
    /**
     * Request key of the older work-order list, served by a different RPC route than the newer
     * list.
     */
    private val workOrders = "rpc POST ?c=RepairOrder&m=getRepairListByUserId"

    /**
     * Runs before every test, so each list request can carry the token, phone and room; the first
     * test checks that the phone and room reach the request body.
     */
    @Before
    fun signedIn() {
        prefs.saveParam("app_token", "tok")
        prefs.saveParam("phone", "13800000000")
        prefs.saveParam("room_number", "0101")
    }

    /**
     * The list is found through the first resumed fragment: RepairHomeFragment keeps it under
     * general_rv and any other fragment under onlyRv. first throws if no fragment is resumed yet,
     * so call this only after setup().
     */
    private fun rows(activity: FragmentActivity): RecyclerView {
        val shown = activity.supportFragmentManager.fragments.first { it.isResumed }
        return shown.requireView().findViewById(if (shown is RepairHomeFragment) R.id.general_rv else R.id.onlyRv)
    }

    /**
     * The !! throws while the position has no bound holder, which is why every caller first waits
     * for findViewHolderForAdapterPosition to become non-null.
     */
    private fun row(rv: RecyclerView, position: Int) = rv.findViewHolderForAdapterPosition(position)!!.itemView

    /**
     * Reads the dialog's message when it is visible and otherwise its title, so a title-only
     * confirm also works, then presses the positive button. It returns the text for comparison
     * with a string resource, and the cast fails if the latest dialog is not an AppCompat
     * AlertDialog.
     */
    private fun confirm(): String {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val message = dialog.findViewById<TextView>(android.R.id.message)
        val text = (if (message?.visibility == android.view.View.VISIBLE) message else dialog.findViewById(androidx.appcompat.R.id.alertTitle))!!.text.toString()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        return text
    }

    @Test
    fun myPendingRepairIsListedAndCancelled() {
        // One pending repair (repairStatus 1, nothing to pay), so the row shows the
        // waiting-for-reception state and a cancel action.
        reply(repairs, """{"code":0,"state":1,"total":1,"ret":[{"repairMasterId":21,"repairStatus":1,"repairType":1,"title":"Leaking tap","realPayAmount":0.0,"picPath":"upload/a.png"}]}""")
        val home = Robolectric.buildActivity(RepairHomeActivity::class.java).setup().get()
        val rv = rows(home)
        waitUntil("my repair") { rv.findViewHolderForAdapterPosition(0) != null }
        // single also asserts that opening the home sent exactly one list request.
        val asked = backend.requests.single { it.key == repairs }.body
        // The body is the assertion message, so a failure prints the whole request.
        for (part in listOf("\"repairStatus\":\"1\"", "\"roomNo\":\"0101\"", "\"userPhone\":\"13800000000\"")) assertTrue(asked, asked.contains(part))
        assertEquals("Leaking tap", row(rv, 0).findViewById<TextView>(R.id.repair_content).text.toString())
        assertEquals(home.getString(R.string.waiting_for_order_reception), row(rv, 0).findViewById<TextView>(R.id.repair_state).text.toString())
        val type = row(rv, 0).findViewById<View>(R.id.repair_type)
        assertTrue("the type on its badge", type.inside(row(rv, 0).findViewById(R.id.repair_type_bg)) && onScreen(type))

        // The cancel reply is queued before the tap, so the request is answered as soon as the
        // dialog is confirmed.
        reply("rpc POST regiapi/repair/cancelRepairOrder", """{"code":0,"state":1}""")
        tap(row(rv, 0).findViewById(R.id.repair_right))
        assertEquals(home.getString(R.string.repair_order_cancel_confirm), confirm())
        // A second list request proves that a successful cancel refreshes the list.
        waitUntil("the list again") { requestKeys().count { it == repairs } == 2 }
        val cancel = backend.requests.single { it.key == "rpc POST regiapi/repair/cancelRepairOrder" }.body
        assertTrue(cancel, cancel.contains("\"repairMasterId\":21") && cancel.contains("\"cancellerFlag\":1"))

        // After the cancel, the two report buttons must still be visible, and the home-repair one
        // opens the web page with type=1.
        val report = binding<ActivityRepairHomeBinding>(home)
        assertTrue("the report buttons", onScreen(report.btnHome) && onScreen(report.btnPublic))
        tap(report.btnHome)
        val toReport = shadowOf(home).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, toReport.component!!.className)
        assertEquals("/repair/#/createOrder?type=1", toReport.getStringExtra("page"))
        Thread.sleep(510)
        shadowOf(home).clickMenuItem(R.id.express_done)
        val toDone = shadowOf(home).nextStartedActivity
        assertEquals(RepairDoneActivity::class.java.name, toDone.component!!.className)
        // done repairs: all of them first, then the week chosen above the list
        val before = requestKeys().count { it == repairs }
        val done = Robolectric.buildActivity(RepairDoneActivity::class.java, toDone).setup().get()
        val doneRows = done.findViewById<RecyclerView>(R.id.general_rv)
        // The first done-list request carries no startTime, meaning all periods; the next
        // assertion checks this.
        waitUntil("the done repairs") { requestKeys().count { it == repairs } == before + 1 && doneRows.adapter!!.itemCount == 1 }
        assertFalse(backend.requests.last { it.key == repairs }.body.contains("startTime"))
        // Choosing entry 1 of repair_time sends a new request that now includes startTime.
        choose(done.findViewById(R.id.repair_time), 1)
        waitUntil("the week's repairs") { requestKeys().count { it == repairs } == before + 2 }
        assertTrue(backend.requests.last { it.key == repairs }.body.contains("\"startTime\""))
    }

    @Test
    fun aDoneRepairIsPaidWhenItCostsAndElseConfirmedThenRated() {
        // Two done repairs (status 4): 31 costs 12.5 and should offer payment, while 32 costs 0.0
        // and should offer confirmation.
        reply(repairs, """{"code":0,"state":1,"total":2,"ret":[
            {"repairMasterId":31,"repairStatus":4,"repairNo":"R31","realPayAmount":12.5,"payAmountMinute":1250,"orderType":5,"picPath":"upload/a.png"},
            {"repairMasterId":32,"repairStatus":4,"repairNo":"R32","realPayAmount":0.0,"picPath":"upload/b.png"}]}""")
        val home = Robolectric.buildActivity(RepairHomeActivity::class.java).setup().get()
        val rv = rows(home)
        waitUntil("the done repairs") { rv.findViewHolderForAdapterPosition(1) != null }
        val pay = row(rv, 0).findViewById<TextView>(R.id.repair_right)
        assertEquals(home.getString(R.string.confirm_payment), pay.text.toString())
        tap(pay)
        val toCash = shadowOf(home).nextStartedActivity
        assertEquals(CashActivity::class.java.name, toCash.component!!.className)
        // The bill carries repairNo as orderNo and payAmountMinute as payAmountMin, e.g. R31 and
        // 1250.
        val bill = toCash.getSerializableExtra("content") as CreatePayNew.PayBeanNew
        assertEquals("R31", bill.orderNo)
        assertEquals(1250L, bill.payAmountMin)

        // State 601 is a refusal: the app toasts worker_order_changed and opens no rating screen.
        reply("rpc POST regiapi/repair/finishRepairOrder", """{"code":0,"state":601}""")
        tap(row(rv, 1).findViewById(R.id.repair_right))
        assertEquals(home.getString(R.string.repair_order_done_confirm), confirm())
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(home.getString(R.string.worker_order_changed), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(home).nextStartedActivity)

        // The success reply is queued first. The test then waits for the second list request and
        // the rebuilt second row that follow the refusal before tapping again.
        reply("rpc POST regiapi/repair/finishRepairOrder", """{"code":0,"state":1}""")
        waitUntil("the list again") { requestKeys().count { it == repairs } == 2 && rv.findViewHolderForAdapterPosition(1) != null }
        tap(row(rv, 1).findViewById(R.id.repair_right))
        confirm()
        waitUntil("the rating screen") { shadowOf(home).peekNextStartedActivity() != null }
        val toRate = shadowOf(home).nextStartedActivity
        assertEquals(WordsActivity::class.java.name, toRate.component!!.className)
        // The rating screen gets the confirmed order's repairMasterId as its id extra, 32 here.
        assertEquals(32, toRate.getIntExtra("id", 0))
        assertTrue(backend.requests.last { it.key == "rpc POST regiapi/repair/finishRepairOrder" }.body.contains("\"repairMasterId\":32"))
    }

    @Test
    fun theOlderWorkOrderListFinishesAnOrderThenRefreshesAndRates() {
        // Status 3 in the older list reads as repair_processing, and its button finishes the
        // order.
        reply(workOrders, """{"code":0,"state":1,"total":1,"ret":[{"repairMasterId":41,"repairStatus":3,"repairNo":"W41","roomNo":"001020304","title":"Broken door","picPath":"upload/a.png"}]}""")
        val screen = Robolectric.buildActivity(WorkOrderActivity::class.java).setup().get()
        val rv = rows(screen)
        waitUntil("my work order") { rv.findViewHolderForAdapterPosition(0) != null }
        val asked = backend.requests.single { it.key == workOrders }.body
        // The older list asks by appPhone and sends no repairStatus filter, unlike the newer list.
        assertTrue(asked, asked.contains("\"appPhone\":\"13800000000\"") && !asked.contains("repairStatus"))
        assertEquals(screen.getString(R.string.repair_processing), row(rv, 0).findViewById<TextView>(R.id.work_order_status).text.toString())

        reply("rpc POST ?c=RepairOrder&m=finishRepairOrder", """{"code":0,"state":1}""")
        tap(row(rv, 0).findViewById(R.id.work_order_bt))
        assertEquals(screen.getString(R.string.repair_order_done_confirm), confirm())
        // Finishing refreshes the list (second request) and then opens the rating screen for order
        // 41.
        waitUntil("the list again") { requestKeys().count { it == workOrders } == 2 }
        assertTrue(backend.requests.single { it.key == "rpc POST ?c=RepairOrder&m=finishRepairOrder" }.body.contains("\"repairMasterId\":41"))
        waitUntil("the rating screen") { shadowOf(screen).peekNextStartedActivity() != null }
        val toRate = shadowOf(screen).nextStartedActivity
        assertEquals(WordsActivity::class.java.name, toRate.component!!.className)
        assertEquals(41, toRate.getIntExtra("id", 0))
        // Finishing must not go through the cancel route of the newer API.
        assertFalse(backend.requests.any { it.key.contains("cancelRepairOrder") })
    }

    @Test
    fun choosingTodayListsOnlyTheRepairsDoneSinceMidnight() {
        // Status 5 is a rated repair with starLevel 4; only the request sent after choosing a
        // period is checked.
        reply(repairs, """{"code":0,"state":1,"total":1,"ret":[{"repairMasterId":51,"repairStatus":5,"repairType":1,"title":"New lock","realPayAmount":0.0,"starLevel":"4","picPath":"upload/a.png"}]}""")
        val done = Robolectric.buildActivity(RepairDoneActivity::class.java).setup().get()
        waitUntil("the done repairs") { requestKeys().count { it == repairs } == 1 }
        // Entry 0 of repair_time is expected to limit the list to today.
        choose(done.findViewById(R.id.repair_time), 0)
        waitUntil("today's repairs") { requestKeys().count { it == repairs } == 2 }
        // Local midnight in whole seconds: Calendar zeroes hour, minute, second and millisecond,
        // and dividing timeInMillis by 1000 gives, for example, 1700000000 from 1700000000000 ms.
        val midnight = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }.timeInMillis / 1000
        val asked = backend.requests.last { it.key == repairs }.body
        assertTrue(asked, asked.contains("\"startTime\":$midnight"))
    }

    @Test
    fun aWorkOrderWithoutRoomOrPictureIsListed() {
        // The order has no roomNo and no picPath; the row must still bind and show its title.
        reply(workOrders, """{"code":0,"state":1,"total":1,"ret":[{"repairMasterId":42,"repairStatus":1,"repairNo":"W42","title":"Dripping pipe"}]}""")
        val screen = Robolectric.buildActivity(WorkOrderActivity::class.java).setup().get()
        val rv = rows(screen)
        waitUntil("my work order") { rv.findViewHolderForAdapterPosition(0) != null }
        assertEquals("Dripping pipe", row(rv, 0).findViewById<TextView>(R.id.repair_content).text.toString())
    }

    @Test
    fun aWorkOrderFinishedInTheListThenOffersRatingInsteadOfDone() {
        reply(workOrders, """{"code":0,"state":1,"total":1,"ret":[{"repairMasterId":43,"repairStatus":3,"repairNo":"W43","roomNo":"001020304","title":"Stuck window","picPath":"upload/a.png"}]}""")
        val screen = Robolectric.buildActivity(WorkOrderActivity::class.java).setup().get()
        val rv = rows(screen)
        waitUntil("my work order") { rv.findViewHolderForAdapterPosition(0) != null }
        reply("rpc POST ?c=RepairOrder&m=finishRepairOrder", """{"code":0,"state":1}""")
        // Queued before the tap, so the refresh after finishing returns the same order now in
        // status 5.
        reply(workOrders, """{"code":0,"state":1,"total":1,"ret":[{"repairMasterId":43,"repairStatus":5,"repairNo":"W43","roomNo":"001020304","title":"Stuck window","picPath":"upload/a.png"}]}""")
        tap(row(rv, 0).findViewById(R.id.work_order_bt))
        confirm()
        // The wait ends only once the refreshed row shows repair_done; the ?. calls tolerate the
        // moment when the holder is rebound.
        waitUntil("the done order") { rv.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.work_order_status)?.text == screen.getString(R.string.repair_done) }
        // A done order's button changes from finishing to rating.
        assertEquals(screen.getString(R.string.repair_order_evaluate), row(rv, 0).findViewById<TextView>(R.id.work_order_bt).text.toString())
    }
}
