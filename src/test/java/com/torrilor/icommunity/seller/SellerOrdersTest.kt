/*
 * Checks the seller's order lists: GoodsOrderActivity, with tabs by order status, and
 * BookingOrderActivity, with tabs by record type. Each test registers the list reply, builds the
 * activity and waits for the chosen tab's adapter to fill. It then inspects a row and the request
 * body and taps through to the web order page or to a confirm dialog. Moving the view pager to
 * another page proves that the tab there sends its own request.
 */
package com.torrilor.icommunity.seller

import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityBookingOrderBinding
import com.torrilor.icommunity.databinding.ActivityRingSetupBinding
import com.torrilor.icommunity.kotlin.BookingOrderActivity
import com.torrilor.icommunity.kotlin.GoodsOrderActivity
import com.torrilor.icommunity.kotlin.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** J40 the seller's goods orders by status tab, J41 the seller's booking orders. */
@RunWith(RobolectricTestRunner::class)
class SellerOrdersTest : SellerTestBase() {

    /**
     * Reads a page's fragment from the private mTabFragments list and returns its onlyRv list; the
     * index follows the tab order of the pager.
     */
    private fun list(activity: Any, page: Int): RecyclerView =
        field<List<Fragment>>(activity, "mTabFragments")[page].requireView().findViewById(R.id.onlyRv)

    @Test
    fun afterSalesOpensOnTheRefundTabAndEachTabAsksForItsStatuses() {
        prefs.saveParam("phone", "13800000000")
        reply("rpc POST regiapi/commMarket/getTradeOrderListByUserId",
            """{"code":0,"state":1,"total":1,"ret":[{"orderMstId":5,"orderNo":"N5","orderStatus":7,"actualAmount":20.0,"consignee":"Li","tel":"13812345678","address":"B1 301","productList":[{"proName":"Tea","proCount":2}]}]}""")
        // Category 3 is expected to open on page 2, whose request asks for the statuses "7,9,10"
        // as one string.
        val activity = Robolectric.buildActivity(GoodsOrderActivity::class.java, Intent().putExtra("category", 3)).setup().get()
        val orders = list(activity, 2)
        waitUntil("the after-sales orders") { orders.adapter!!.itemCount == 1 }
        val asked = sent("rpc POST regiapi/commMarket/getTradeOrderListByUserId").single()
        assertTrue(asked, asked.contains("\"orderStatus\":\"7,9,10\"") && asked.contains("13800000000"))
        val order = row(orders, 0)
        // orderStatus 7 from the reply is expected to read as apply_service.
        assertEquals(activity.getString(R.string.apply_service), order.findViewById<TextView>(R.id.goods_order_status).text.toString())
        assertEquals("Tea", order.findViewById<TextView>(R.id.goods_order_content_1).text.toString())
        // inside() and onScreen() together require the goods line to sit within the order card and
        // to be visible.
        assertTrue("the goods in the order's card", order.findViewById<TextView>(R.id.goods_order_content_1).let { it.inside(order.findViewById(R.id.goods_order_view)) && onScreen(it) })
        // The buyer's number must be masked, keeping the first three and the last four digits.
        assertTrue(order.findViewById<TextView>(R.id.buyer).text.toString().contains("138****5678"))

        tap(order.findViewById(R.id.goods_order_bt))
        val detail = next(activity)
        assertEquals(WebViewActivity::class.java.name, detail.component!!.className)
        assertEquals("/business/#/shopOrder", detail.getStringExtra("page"))
        // The page receives a JSON string holding orderMstId 5 as orderId, and userType 2.
        assertEquals("""{"orderId":5,"userType":2}""", detail.getStringExtra("url_data"))

        // Moving the pager to page 1 is expected to make that tab load and ask for status "4".
        field<ActivityRingSetupBinding>(activity).viewPager.currentItem = 1
        waitUntil("the shipped tab's orders") {
            sent("rpc POST regiapi/commMarket/getTradeOrderListByUserId").any { it.contains("\"orderStatus\":\"4\"") }
        }
    }

    @Test
    fun shipAsksAndSendsTheOrderOnAsShipped() {
        prefs.saveParam("phone", "13800000000")
        reply("rpc POST regiapi/commMarket/getTradeOrderListByUserId",
            """{"code":0,"state":1,"total":1,"ret":[{"orderMstId":6,"orderNo":"N6","orderStatus":3,"actualAmount":20.0,"consignee":"Li","tel":"13812345678","address":"B1 301","productList":[{"proName":"Tea","proCount":2}]}]}""")
        // The orderDeal reply is in place before the confirm, so the ship action can complete.
        reply("rpc POST regiapi/commMarket/orderDeal", """{"code":0,"state":1}""")
        // With no category extra, page 0 is expected to hold the orders to ship.
        val activity = Robolectric.buildActivity(GoodsOrderActivity::class.java).setup().get()
        val orders = list(activity, 0)
        waitUntil("the orders to ship") { orders.adapter!!.itemCount == 1 }
        // The ship button opens an AlertDialog, and confirming it must send orderMstId 6 with
        // orderStatus 4.
        tap(row(orders, 0).findViewById(R.id.goods_order_bt))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the order sent on") { sent("rpc POST regiapi/commMarket/orderDeal").isNotEmpty() }
        val deal = sent("rpc POST regiapi/commMarket/orderDeal").single()
        assertTrue(deal, deal.contains("\"orderMstId\":6") && deal.contains("\"orderStatus\":4"))
    }

    @Test
    fun bookingTabsAskForTheirRecordTypeAndAnOrderOpensItsPage() {
        prefs.saveParam("phone", "13800000000")
        // Booking records use a query-style request key and snake_case fields.
        reply("rpc POST ?c=MarketBooking&m=getResRecord",
            """{"code":0,"state":1,"total":1,"ret":[{"record_id":9,"record_no":"R9","name":"Court A","status":1,"booking_date":1780000000,"time_from":"09:00","time_to":"10:00"}]}""")
        val activity = Robolectric.buildActivity(BookingOrderActivity::class.java).setup().get()
        val orders = list(activity, 0)
        waitUntil("the open bookings") { orders.adapter!!.itemCount == 1 }
        val asked = sent("rpc POST ?c=MarketBooking&m=getResRecord").single()
        // The first booking tab must ask for record_type 2 and send the shop user as a string.
        assertTrue(asked, asked.contains("\"record_type\":2") && asked.contains("\"shop_user\":\"13800000000\""))
        val order = row(orders, 0)
        assertEquals("Court A", order.findViewById<TextView>(R.id.booking_order_content).text.toString())
        // status 1 from the reply is expected to read as new_order.
        assertEquals(activity.getString(R.string.new_order), order.findViewById<TextView>(R.id.booking_order_status).text.toString())

        // Here the whole row is the tap target, unlike the button used on goods orders.
        tap(order)
        val detail = next(activity)
        assertEquals("/business/#/bookingOrder", detail.getStringExtra("page"))
        assertEquals("""{"orderId":9,"userType":2}""", detail.getStringExtra("url_data"))

        val view = field<ActivityBookingOrderBinding>(activity)
        view.viewPager.currentItem = 1
        // The second request comes from page 1 and must ask for record_type 1.
        waitUntil("the finished bookings") { sent("rpc POST ?c=MarketBooking&m=getResRecord").size == 2 }
        assertTrue(sent("rpc POST ?c=MarketBooking&m=getResRecord")[1].contains("\"record_type\":1"))
        assertTrue("search on screen", onScreen(view.searchBt))
        tap(view.searchBt)
        assertEquals("/business/#/bookingSearch", next(activity).getStringExtra("page"))
    }
}
