/*
 * Checks the seller's WalletActivity for shop 5: the balance from the bill info, the bill list
 * request, and the type popup and date dialog that refilter it. Every change of filter sends one
 * more getBillList request. The tests therefore count the recorded bodies and wait until the count
 * grows and mIsReturn is false before reading the last body. The second test shows what the span
 * dialog sends when it is confirmed with no span picked.
 */
package com.torrilor.icommunity.seller

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.PopupWindow
import androidx.appcompat.app.AlertDialog
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.ui.benefit.WalletActivity
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** J43 the seller's wallet: balance, bills by type and by month or a recent span. */
@RunWith(RobolectricTestRunner::class)
class WalletTest : SellerTestBase() {

    /**
     * Key of the bill list request; each filter change adds one entry under it.
     */
    private val bills = "rpc POST regiapi/commMarket/getBillList"

    @Test
    fun theWalletShowsTheBalanceAndFiltersTheBillsByTypeAndSpan() {
        prefs.saveParam("phone", "13800000000")
        reply("rpc POST regiapi/commMarket/getShopBillInfo",
            """{"code":0,"state":1,"ret":{"balance":-12.5,"merCouponCount":2,"merCouponPrice":10.0,"plCouponCount":1,"plCouponPrice":3.0,"score":100,"scorePrice":1.0}}""")
        reply(bills, """{"code":0,"state":1,"total":1,"totalAmount":88.0,"ret":[{"orderName":"Tea","actAmount":20.0,"createTime":1780000000,"transType":1}]}""")
        val activity = Robolectric.buildActivity(WalletActivity::class.java, Intent().putExtra("id", 5)).setup().get()
        val view = activity.mViewBinding!!
        // Besides the row, the test waits for mIsReturn to be false before trusting the list.
        waitUntil("the bills") { view.walletRv.adapter!!.itemCount == 1 && !activity.mIsReturn }
        waitUntil("the balance") { view.balance.text.isNotEmpty() }
        // A negative balance shows the minus before the currency unit: -12.5 becomes "-", then the
        // unit, then "12.50".
        assertEquals("-" + CommonUtils.getMoney(activity) + "12.50", view.balance.text.toString())
        assertTrue(sent("rpc POST regiapi/commMarket/getShopBillInfo").single().contains("\"shopId\":5"))
        val first = sent(bills).single()
        val month = SimpleDateFormat("yyyy-MM", Locale.ENGLISH).format(Date())
        // The first request must use direction 3 for the starting "all" type, the current month
        // and the seller's phone.
        assertTrue(first, first.contains("\"direction\":3") && first.contains("\"yearMonth\":\"$month\"") && first.contains("13800000000"))

        // the type popup: position 2 is sent as it is, position 0 ("all", shown from the start) as direction 3
        assertEquals(activity.resources.getStringArray(R.array.wallet_type)[0], view.typePicker.text.toString())
        // Picks position 2, then goes back to 0, so the loop checks a type sent as its position
        // and "all" mapped to 3.
        for ((position, direction) in listOf(2 to 2, 0 to 3)) {
            tap(view.typePicker)
            // The popup is read again on each pass from the activity's private field.
            val popup = field<PopupWindow>(activity, "mPopupWindow")
            assertTrue(popup.isShowing)
            val count = sent(bills).size
            tap(row(popup.contentView.findViewById(R.id.single_recycler_view), position).findViewById(R.id.single_text_rl))
            waitUntil("the bills of type $position") { sent(bills).size == count + 1 && !activity.mIsReturn }
            assertTrue(sent(bills).last().contains("\"direction\":$direction"))
            assertEquals(activity.resources.getStringArray(R.array.wallet_type)[position], view.typePicker.text.toString())
        }
        // One request at start plus one for each of the two popup picks.
        assertEquals(3, sent(bills).size)

        tap(view.datePicker)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // by month first: the spans show only once "custom" is chosen, and "custom" stays offered
        tap(dialog.findViewById(R.id.choose_by_month)!!)
        // Once by-month is chosen, the spans are hidden.
        assertFalse(dialog.findViewById<View>(R.id.past_half_year)!!.isShown)
        assertTrue(dialog.findViewById<View>(R.id.custom_time)!!.isShown)
        tap(dialog.findViewById(R.id.custom_time)!!)
        assertTrue(dialog.findViewById<View>(R.id.past_half_year)!!.isShown)
        tap(dialog.findViewById(R.id.past_half_year)!!)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Confirming half a year must send monthsAgo 6 and show the span's name on the picker.
        waitUntil("the bills of the last six months") { sent(bills).size == 4 && !activity.mIsReturn }
        assertTrue(sent(bills).last().contains("\"monthsAgo\":6"))
        assertEquals(activity.getString(R.string.past_half_year), view.datePicker.text.toString())
    }

    @Test
    fun spansConfirmedWithoutAChoiceAreThePastThreeMonths() {
        prefs.saveParam("phone", "13800000000")
        reply(bills, """{"code":0,"state":1,"total":0,"totalAmount":0.0,"ret":[]}""")
        val activity = Robolectric.buildActivity(WalletActivity::class.java, Intent().putExtra("id", 5)).setup().get()
        val view = activity.mViewBinding!!
        waitUntil("the bills") { sent(bills).size == 1 && !activity.mIsReturn }
        tap(view.datePicker)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Custom is chosen, but no span is tapped before confirming.
        tap(dialog.findViewById(R.id.custom_time)!!)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the bills of the last three months") { sent(bills).size == 2 && !activity.mIsReturn }
        // With no span chosen, the dialog falls back to three months, both in the request and on
        // the picker.
        assertTrue(sent(bills).last().contains("\"monthsAgo\":3"))
        assertEquals(activity.getString(R.string.past_three_months), view.datePicker.text.toString())
    }
}
