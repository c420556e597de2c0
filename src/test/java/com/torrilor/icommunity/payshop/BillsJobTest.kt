/*
 * Exercises the bills flow: BillActivity lists bills per tab through its fragments, its statistics
 * menu opens CountActivity for month totals, and UnpaidActivity shows one order with pay, cancel
 * and a countdown. bills queues the list reply, starts BillActivity with an optional content extra
 * and reads its private binding by reflection. rows finds the resumed fragment's list, row reads a
 * view inside a bound row, and confirm presses a dialog's positive button and drains the main
 * looper. Requests are told apart by the keys held in fields, and tests count them to know that
 * each reload has happened. unpaid queues a detail reply with a 60 second countdown before
 * starting the order screen.
 */
package com.torrilor.icommunity.payshop

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.BackendTestBase
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityBillBinding
import com.torrilor.icommunity.databinding.ActivityCountBinding
import com.torrilor.icommunity.kotlin.BillActivity
import com.torrilor.icommunity.kotlin.CountActivity
import com.torrilor.icommunity.kotlin.customwidget.DatePickerView
import com.torrilor.icommunity.kotlin.struct.CreatePayNew
import com.torrilor.icommunity.kotlin.ui.pay.CashActivity
import com.torrilor.icommunity.kotlin.ui.pay.UnpaidActivity
import java.time.Duration
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J31: my bills (BillActivity tabs of BillFragment, its statistics menu) and an unpaid order (UnpaidActivity). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp") // the tab's list sits below the tabs and the bill picker: room for both rows
class BillsJobTest : BackendTestBase() {

    /**
     * Backend keys for the bill list, one bill's detail and the cancel call, matched against
     * recorded requests.
     */
    private val list = "rpc POST regiapi/feeservice/getMyBillList"
    private val detail = "rpc POST regiapi/feeservice/getMyBillDetByMstId"
    private val cancel = "rpc POST regiapi/feeservice/cancelPayOrder"

    private fun bills(content: String? = "Tower A,Unit 1,Room 301"): Pair<BillActivity, ActivityBillBinding> {
        // The room id stored here must come back as roomId in both the list and the statistics
        // requests.
        prefs.saveParam("room_id", 7)
        // The same reply answers every list request, so tab and range reloads all get two bills:
        // one awaiting payment with payState 2, and one already paid with payState 1.
        reply(list, """{"code":0,"state":1,"total":2,"ret":[
            {"payMstId":5,"orderNo":"B5","payAmountMin":1250,"realPayAmount":12.5,"payType":1,"payState":2,"title":"Property fee"},
            {"payMstId":6,"orderNo":"B6","realPayAmount":3.0,"payType":2,"payState":1,"carPosNo":"P-9","chargeTime":1780000000}]}""")
        // the fee page hands on its building, unit and room descriptions
        val screen = Robolectric.buildActivity(BillActivity::class.java, Intent().putExtra("content", content)).setup().get()
        // mViewBinding is private, so it is read by reflection; getDeclaredField throws if the
        // field is renamed.
        val field = BillActivity::class.java.getDeclaredField("mViewBinding").apply { isAccessible = true }
        return screen to field.get(screen) as ActivityBillBinding
    }

    /**
     * The pager holds several fragments, and only the resumed one belongs to the tab being shown.
     */
    private fun rows(screen: BillActivity): RecyclerView =
        screen.supportFragmentManager.fragments.first { it.isResumed }.requireView().findViewById(R.id.onlyRv)

    private fun row(rv: RecyclerView, i: Int, id: Int): TextView =
        rv.findViewHolderForAdapterPosition(i)!!.itemView.findViewById(id)

    private fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun billsListedPayOpensCashAndARowItsDetail() {
        val (screen, _) = bills()
        val rv = rows(screen)
        waitUntil("the bills") { rv.findViewHolderForAdapterPosition(1) != null }
        // The first tab's request must be sent exactly once, asking for page 1 with no payType
        // filter.
        val sent = backend.requests.single { it.key == list }.body
        assertTrue(sent, sent.contains("\"roomId\":7") && sent.contains("\"page\":1") && !sent.contains("payType"))

        assertEquals(screen.getString(R.string.bill_property), row(rv, 0, R.id.bill_title).text.toString())
        // 12.5 is shown as ¥12.50 after the pending_fee label and a space, while the paid row uses
        // a tab before its amount.
        assertEquals(screen.getString(R.string.pending_fee) + " ¥12.50", row(rv, 0, R.id.bill_money).text.toString())
        assertEquals(screen.getString(R.string.bill_car), row(rv, 1, R.id.bill_title).text.toString())
        assertEquals(screen.getString(R.string.paid_already_1) + "\t¥3.00", row(rv, 1, R.id.bill_money).text.toString())
        assertEquals(View.GONE, row(rv, 1, R.id.bill_pay).visibility)

        tap(row(rv, 0, R.id.bill_pay))
        val cash = shadowOf(screen).nextStartedActivity
        assertEquals(CashActivity::class.java.name, cash.component!!.className)
        // The pay extra is built from row 0: orderNo, payAmountMin as a Long, and orderType 1.
        val pay = cash.getSerializableExtra("content") as CreatePayNew.PayBeanNew
        assertEquals(listOf<Any?>("B5", 1250L, 1), listOf(pay.orderNo, pay.payAmountMin, pay.orderType))

        // Tapping the row itself, rather than its buttons, opens UnpaidActivity with the row's
        // payMstId passed as the user_id extra.
        tap(rv.findViewHolderForAdapterPosition(1)!!.itemView)
        val unpaid = shadowOf(screen).nextStartedActivity
        assertEquals(UnpaidActivity::class.java.name, unpaid.component!!.className)
        assertEquals(6, unpaid.getIntExtra("user_id", 0))
    }

    @Test
    fun eachTabAndRangeAsksForItsOwnBills() {
        // opened from the fee page before its fees loaded: no descriptions handed on
        val (screen, view) = bills(null)
        waitUntil("the first tab") { requestKeys().contains(list) }
        assertEquals(3, view.tabLayout.tabCount)

        // Switching to tab 1 reloads. The wait needs both a second request and two rows, so the
        // last request read next is the tab's own.
        view.viewPager.currentItem = 1
        waitUntil("the property tab") { backend.requests.count { it.key == list } == 2 && rows(screen).adapter!!.itemCount == 2 }
        assertTrue(backend.requests.last().body.contains("\"payType\":1"))

        // Choosing custom time shows the presets; past_three_months plus confirm sets the range,
        // and the new request must keep the tab's payType 1 and add monthsAgo 3.
        tap(view.billPicker)
        val dialog = ShadowDialog.getLatestDialog()
        tap(dialog.findViewById(R.id.custom_time))
        tap(dialog.findViewById(R.id.past_three_months))
        confirm()
        assertEquals(screen.getString(R.string.past_three_months), view.billPicker.text.toString())
        waitUntil("the last three months") { backend.requests.count { it.key == list } == 3 }
        val sent = backend.requests.last().body
        assertTrue(sent, sent.contains("\"payType\":1") && sent.contains("\"monthsAgo\":3"))
    }

    @Test
    fun aRangeConfirmedWithoutAPresetAsksForThePastThreeMonths() {
        val (screen, view) = bills()
        waitUntil("the first tab") { requestKeys().contains(list) }
        // Confirming custom time with no preset picked still ends with past_three_months on the
        // picker and monthsAgo 3 in the second list request.
        tap(view.billPicker)
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.custom_time))
        confirm()
        assertEquals(screen.getString(R.string.past_three_months), view.billPicker.text.toString())
        waitUntil("the last three months") { backend.requests.count { it.key == list } == 2 }
        val sent = backend.requests.last().body
        assertTrue(sent, sent.contains("\"monthsAgo\":3"))
    }

    @Test
    fun statisticsMenuShowsTheMonthTotals() {
        val (screen, _) = bills()
        Thread.sleep(510)
        // clickMenuItem fires the options item directly, without opening the menu.
        shadowOf(screen).clickMenuItem(R.id.count)
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(CountActivity::class.java.name, next.component!!.className)

        // The phone and the count reply are set before CountActivity starts, because it asks for
        // the totals while starting.
        prefs.saveParam("phone", "13800000000")
        reply("rpc POST regiapi/feeservice/getMyFeeCount",
            """{"code":0,"state":1,"ret":{"serviceFeeTotal":120.5,"carFeeTotal":30.0}}""")
        val count = Robolectric.buildActivity(CountActivity::class.java, next).setup().get()
        val field = CountActivity::class.java.getDeclaredField("mViewBinding").apply { isAccessible = true }
        val view = field.get(count) as ActivityCountBinding
        // The total is the sum of the two fees, 120.5 + 30.0 = 150.50, and it is waited for
        // because the reply arrives asynchronously.
        waitUntil("the totals") { view.countTotal.text.toString() == "¥150.50" }
        assertEquals("¥120.50", view.countServiceValue.text.toString())
        assertEquals("¥30.00", view.countCarValue.text.toString())
        assertEquals(View.GONE, view.countEmpty.visibility)
        assertTrue("back and the month on screen", onScreen(view.countBack) && onScreen(view.countPicker))
        val sent = backend.requests.single { it.key == "rpc POST regiapi/feeservice/getMyFeeCount" }.body
        // The month sent must equal the text shown on the picker, whatever the current month is.
        assertTrue(sent, sent.contains("\"roomId\":7") && sent.contains("\"yearMonth\":\"" + view.countPicker.text + "\""))

        // the month picker offers months alone, not the bill list's "By month"/"Custom range", and asks for the month picked
        tap(view.countPicker)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val choices = ArrayList<View>()
        for (word in listOf("By month", "Custom range")) dialog.window!!.decorView.findViewsWithText(choices, word, View.FIND_VIEWS_WITH_TEXT)
        assertTrue("no bill choices in the month picker", choices.isEmpty())
        // March of last year always differs from the initial month, so the matching request can
        // only come from this pick; month 3 must be sent and shown zero-padded as year-03.
        val year = Calendar.getInstance().get(Calendar.YEAR) - 1
        dialog.findViewById<DatePickerView>(R.id.year_pv)!!.setSelected("$year")
        dialog.findViewById<DatePickerView>(R.id.month_pv)!!.setSelected("3")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the picked month") { backend.requests.any { it.body.contains("\"yearMonth\":\"$year-03\"") } }
        assertEquals("$year-03", view.countPicker.text.toString())
    }

    private fun unpaid(): UnpaidActivity {
        // countDownSeconds 60 is what the 61 second idle in the countdown test runs out.
        reply(detail, """{"code":0,"state":1,"ret":{"payMstId":5,"orderNo":"B5","payAmountMin":1250,"realPayAmount":12.5,
            "totalAmount":12.5,"benefit":0.0,"presentMonth":0,"payType":1,"payState":2,"title":"Property fee","countDownSeconds":60}}""")
        return Robolectric.buildActivity(UnpaidActivity::class.java, Intent().putExtra("user_id", 5)).setup().get()
    }

    @Test
    fun unpaidOrderPaysUntilItsCountdownRunsOut() {
        val screen = unpaid()
        val view = screen.mViewBinding!!
        waitUntil("the order") { view.payValue.text.toString() == "¥12.50" }
        // single: the detail request is the only one recorded so far, and it must name payMstId 5
        // from the user_id extra.
        assertTrue(backend.requests.single().body.contains("\"payMstId\":5"))
        assertEquals(View.VISIBLE, view.payBtBody.visibility)
        assertTrue("pay and cancel on screen", onScreen(view.payBt) && onScreen(view.cancelBt))
        tap(view.payBt)
        val pay = shadowOf(screen).nextStartedActivity.getSerializableExtra("content") as CreatePayNew.PayBeanNew
        assertEquals(listOf<Any?>("B5", 1250L), listOf(pay.orderNo, pay.payAmountMin))

        // Advancing the clock 61 seconds runs the 60 second countdown out: it then reads
        // payment_timeout and the pay area is hidden along with its button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertEquals(screen.getString(R.string.payment_timeout), view.countdown.text.toString())
        assertEquals(View.GONE, view.payBtBody.visibility)
        assertFalse("the pay button leaves with its area", view.payBt.isShown)
    }

    @Test
    fun aPaidBillOffersNoCancel() {
        // payState 1 with payMode set and no countdown is a paid bill, for which the cancel button
        // must not be shown.
        reply(detail, """{"code":0,"state":1,"ret":{"payMstId":5,"orderNo":"B5","realPayAmount":12.5,"totalAmount":12.5,
            "benefit":0.0,"presentMonth":0,"payType":1,"payState":1,"payMode":1,"title":"Property fee","countDownSeconds":0}}""")
        val view = Robolectric.buildActivity(UnpaidActivity::class.java, Intent().putExtra("user_id", 5)).setup().get().mViewBinding!!
        waitUntil("the bill") { view.payValue.text.toString() == "¥12.50" }
        assertFalse("a paid bill offers no Cancel", view.cancelBt.isShown)
    }

    @Test
    fun cancelOutcomesSaySoAndCloseOnlyWhenTheOrderIsGone() {
        // list: cancelled -> toast and the list is asked again
        val (screen, _) = bills()
        val rv = rows(screen)
        waitUntil("the bills") { rv.findViewHolderForAdapterPosition(0) != null }
        // The cancel reply is queued only after the list has loaded; success must toast
        // cancel_succeeded and trigger a second list request.
        reply(cancel, """{"code":0,"state":1}""")
        tap(row(rv, 0, R.id.bill_cancel))
        confirm()
        waitUntil("the reload") { backend.requests.count { it.key == list } == 2 }
        assertEquals(screen.getString(R.string.cancel_succeeded), ShadowToast.getTextOfLatestToast())
        assertTrue(backend.requests.single { it.key == cancel }.body.contains("\"payMstId\":5"))

        // detail: refused -> toast, the button works again, the screen stays
        val order = unpaid()
        val view = order.mViewBinding!!
        // State 0 is a refusal: the screen must toast cancel_failed, enable the cancel button
        // again, and stay open after two seconds.
        reply(cancel, """{"code":0,"state":0}""")
        tap(view.cancelBt)
        confirm()
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == order.getString(R.string.cancel_failed) }
        assertTrue(view.cancelBt.isEnabled)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertFalse(order.isFinishing)

        // detail: already paid -> toast, then the screen closes
        reply(cancel, """{"code":0,"state":506}""")
        tap(view.cancelBt)
        confirm()
        waitUntil("the answer") { ShadowToast.getTextOfLatestToast() == order.getString(R.string.the_bill_been_paid) }
        // Closing is checked only after advancing the main looper two seconds, leaving time for
        // any delayed finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(order.isFinishing)
    }
}
