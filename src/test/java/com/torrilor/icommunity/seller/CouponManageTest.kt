/*
 * Checks the seller's coupon screens for shop 5: the manage screen lists coupons in effect, stops
 * one through its drawer and a confirm dialog, and offers create. The edit form is then filled,
 * checked for fields reachable by scrolling, and published. form opens the form and fills the
 * fields shared by both tests, and publish clicks the menu item. The assertions tie each field to
 * its sent key: ticketEd1 to cpValue, ticketEd2 to threshold and ticketEd4 to totalCount.
 */
package com.torrilor.icommunity.seller

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import android.os.Looper
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityTicketsEditBinding
import com.torrilor.icommunity.kotlin.ui.benefit.TicketsEditActivity
import com.torrilor.icommunity.kotlin.ui.benefit.TicketsManageActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J42 the seller lists the shop's coupons, stops one and creates one. */
@RunWith(RobolectricTestRunner::class)
class CouponManageTest : SellerTestBase() {

    /**
     * Opens the form for shop 5 as a fixed amount off: 5 off from 50, 100 to issue, which the save
     * body shows as cpValue 5.0, threshold 50.0 and totalCount 100.
     */
    private fun form(): Pair<TicketsEditActivity, ActivityTicketsEditBinding> {
        val activity = Robolectric.buildActivity(TicketsEditActivity::class.java, Intent().putExtra("id", 5)).setup().get()
        val view = field<ActivityTicketsEditBinding>(activity)
        view.ticketName.setText("Spring")
        view.ticketEd1.setText("5")
        view.ticketEd2.setText("50")
        view.ticketEd4.setText("100")
        return activity to view
    }

    private fun publish(activity: TicketsEditActivity) {
        // Waits just over half a second of wall-clock time before each publish click.
        Thread.sleep(510)
        shadowOf(activity).clickMenuItem(R.id.publish)
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun theShopsCouponsAreListedStoppedAndANewCouponIsPublished() {
        reply("rpc POST regiapi/coupon/getShopCouponList",
            """{"code":0,"state":1,"total":1,"ret":[{"id":2,"couponName":"Spring","couponType":1,"cpValue":5.0,"threshold":50.0,"shopId":5}]}""")
        val manage = Robolectric.buildActivity(TicketsManageActivity::class.java, Intent().putExtra("id", 5)).setup().get()
        waitUntil("the coupons in effect") { sent("rpc POST regiapi/coupon/getShopCouponList").isNotEmpty() }
        val asked = sent("rpc POST regiapi/coupon/getShopCouponList").single()
        // The list request carries the shop id from the Intent and status 1 for the "in effect"
        // tab.
        assertTrue(asked, asked.contains("\"shopId\":5") && asked.contains("\"status\":1"))
        // stop a coupon in effect: drawer, stop, confirm; the list reloads
        reply("rpc POST regiapi/coupon/updateCouponStatus", """{"code":0,"state":1}""")
        // mTabFragments is read by reflection, and tab 0 holds the list of coupons in effect.
        val list = field<List<Fragment>>(manage, "mTabFragments")[0].requireView().findViewById<RecyclerView>(R.id.general_rv)
        waitUntil("the coupon") { list.adapter!!.itemCount == 1 }
        val coupon = row(list, 0)
        assertEquals("Spring", coupon.findViewById<TextView>(R.id.tickets_manage_title).text.toString())
        // the drawer handle shows; it opens the actions of a coupon in effect, only those
        assertTrue(onScreen(coupon.findViewById(R.id.tickets_manage_drawer)) && !coupon.findViewById<View>(R.id.drawer_two_stop).isShown)
        // Opening the drawer reveals stop but not edit, the actions a coupon in effect allows.
        tap(coupon.findViewById(R.id.tickets_manage_drawer))
        assertTrue(onScreen(coupon.findViewById(R.id.drawer_two_stop)) && !coupon.findViewById<View>(R.id.drawer_three_edit).isShown)
        // Stop asks for confirmation; confirming sends the status change, and the list is then
        // requested again.
        tap(coupon.findViewById(R.id.drawer_two_stop))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the list reloaded") { sent("rpc POST regiapi/coupon/getShopCouponList").size == 2 }
        val stop = sent("rpc POST regiapi/coupon/updateCouponStatus").single()
        // The stop request names coupon 2 from the list reply and sets status 2.
        assertTrue(stop, stop.contains("\"id\":2") && stop.contains("\"status\":2"))
        Thread.sleep(510)
        shadowOf(manage).clickMenuItem(R.id.create)
        // Create passes the shop id 5 on as the form's "id" extra.
        assertEquals(5, shadowOf(manage).nextStartedActivity.getIntExtra("id", -1))

        // a new coupon as the form opens: a fixed amount off, valid between the two dates shown
        reply("rpc POST regiapi/coupon/saveCoupon", """{"code":0,"state":1}""")
        val (activity, view) = form()
        // on a 360 x 640 dp phone the form scrolls to "Number to issue" and each field below it, and each has its height
        for (field in listOf(view.ticketEd4, view.receiveStartDate, view.receiveEndDate, view.ticketRb3, view.validStartDate,
                view.validEndDate, view.ticketRb4, view.ticketEd5, view.ticketRule)) {
            onScreen(field)
            // requestRectangleOnScreen with immediate true scrolls the form at once to the field's
            // own bounds; a zero-height field gives an empty rectangle and cannot pass the check
            // after it.
            field.requestRectangleOnScreen(Rect(0, 0, field.width, field.height), true)
            assertTrue("${activity.resources.getResourceEntryName(field.id)} on screen", onScreen(field))
        }
        publish(activity)
        waitUntil("the published toast") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.publish_done) }
        val saved = sent("rpc POST regiapi/coupon/saveCoupon").single()
        assertTrue(saved, listOf("\"shopId\":5", "\"couponName\":\"Spring\"", "\"couponType\":1", "\"cpValue\":5.0",
            "\"threshold\":50.0", "\"totalCount\":100", "\"validTimeType\":1", "\"clearType\":\"merchant\"").all { saved.contains(it) })
        // After the success toast, the form is expected to close within 1.5 s of main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theFormRefusesBadAmountsAndShowsTheServersRefusal() {
        val (activity, view) = form()
        // A leading zero in the amount, "01", is refused with ticket_type_11_error before anything
        // is sent.
        view.ticketEd1.setText("01")
        publish(activity)
        assertEquals(activity.getString(R.string.ticket_type_11_error), ShadowToast.getTextOfLatestToast())

        // a discount above 10 (tenths off) is refused
        view.ticketRb2.performClick()
        view.ticketEd3.setText("12")
        view.ticketEd6.setText("50")
        view.ticketEd7.setText("20")
        publish(activity)
        assertEquals(activity.getString(R.string.ticket_type_3_error), ShadowToast.getTextOfLatestToast())
        // Neither refused form reached the backend.
        assertTrue(backend.requests.isEmpty())

        reply("rpc POST regiapi/coupon/saveCoupon", """{"code":0,"state":2}""")
        // 8.5 passes the local check, so the save goes out as couponType 2; the server's state 2
        // then shows coupon_edit_error_1 and the form stays open.
        view.ticketEd3.setText("8.5")
        publish(activity)
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.coupon_edit_error_1) }
        assertTrue(sent("rpc POST regiapi/coupon/saveCoupon").single().contains("\"couponType\":2"))
        assertTrue(!activity.isFinishing)
    }
}
