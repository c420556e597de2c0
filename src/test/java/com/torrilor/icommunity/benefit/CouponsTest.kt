/*
 * Follows coupons through three screens: the coupon centre opened from the root screen's my tab,
 * my coupons split into available, used and expired tabs, and a shop's coupon sheet. The helpers
 * read the last body sent under a key, count requests under a key to spot reloads, and scroll a
 * list until a row is bound. Claims in the centre and in the sheet are checked for both outcomes.
 * A refusal toasts and leaves counts and lists as they were, while a success toasts, raises the
 * centre's count and reloads the list.
 */
package com.torrilor.icommunity.benefit

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.torrilor.icommunity.BackendTestBase
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.MarketActivity
import com.torrilor.icommunity.kotlin.RootActivity
import com.torrilor.icommunity.kotlin.ShopActivity
import com.torrilor.icommunity.kotlin.struct.ShopList
import com.torrilor.icommunity.kotlin.ui.benefit.MyTicketsActivity
import com.torrilor.icommunity.kotlin.ui.benefit.TicketCenterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** J36: the coupon centre (from the "my" tab, with my coupon count), my coupons and a shop's coupon sheet, claiming through each. */
@RunWith(RobolectricTestRunner::class)
class CouponsTest : BackendTestBase() {

    /**
     * Reads the most recent request under the key, and throws if none was sent.
     */
    private fun sent(key: String) = backend.requests.last { it.key == key }.body
    private fun count(key: String) = requestKeys().count { it == key }
    private fun row(list: RecyclerView, i: Int): View {
        // RecyclerView binds only rows near the visible part, so the list is scrolled to the row
        // and checked again until its view holder exists.
        waitUntil("row $i") { list.scrollToPosition(i); list.findViewHolderForAdapterPosition(i) != null }
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }
    private fun TextView.str() = text.toString()

    @Test
    fun myCouponsShowTheirCountsAndEachLeadsWhereItCanBeUsed() {
        prefs.saveParam("phone", "13800000000")
        reply("rpc POST regiapi/commMarket/getMyTotalCouponAndScore", """{"code":0,"state":1,"ret":{"totalCoupon":2}}""")
        reply("rpc POST regiapi/coupon/getUserCouponCount", """{"code":0,"state":1,"ret":{"count1":2,"count2":1,"count3":0}}""")
        reply("rpc POST regiapi/coupon/getUserCouponList", """{"code":0,"state":1,"total":2,"ret":[
            {"id":1,"couponName":"Tea 5 off","couponType":1,"threshold":50.0,"amount":5.0,"status":0,"shopId":9,"shopName":"Tea house","des":""},
            {"id":2,"couponName":"All shops","couponType":1,"threshold":30.0,"amount":3.0,"status":0,"clearType":"platform","des":""}]}""")
        // index 3 opens the root screen on the my tab, where the coupon entry sits.
        val root = Robolectric.buildActivity(RootActivity::class.java,
            Intent(app, RootActivity::class.java).putExtra("index", 3)).setup().get()
        assertTrue("the coupon entry", onScreen(root.findViewById(R.id.ticket)))
        tap(root.findViewById(R.id.ticket))
        waitUntil("the coupon centre") { shadowOf(root).peekNextStartedActivity() != null }
        val centre = shadowOf(root).nextStartedActivity
        assertEquals(TicketCenterActivity::class.java.name, centre.component!!.className)
        // The centre receives totalCoupon 2 as the string extra content.
        assertEquals("2", centre.getStringExtra("content"))
        assertTrue(sent("rpc POST regiapi/commMarket/getMyTotalCouponAndScore").contains("\"userId\":\"13800000000\""))

        // my coupons, which the centre's menu opens
        val screen = Robolectric.buildActivity(MyTicketsActivity::class.java).setup().get()
        val tabs = screen.findViewById<TabLayout>(R.id.repair_tab_layout)
        // The tabs show the counts from getUserCouponCount: count1 is 2 available, count2 is 1
        // used, and count3 is 0 expired.
        waitUntil("the counts") { tabs.getTabAt(1)?.text.toString() == screen.getString(R.string.ticket_used, 1) }
        assertEquals(listOf(screen.getString(R.string.ticket_available, 2), screen.getString(R.string.ticket_expired, 0)),
            listOf(tabs.getTabAt(0)!!.text.toString(), tabs.getTabAt(2)!!.text.toString()))
        // The available tab's fragment is found by its type argument 1, and its list request sends
        // status 1.
        val list = screen.supportFragmentManager.fragments.first { it.arguments?.getInt("type") == 1 }
            .requireView().findViewById<RecyclerView>(R.id.general_rv)
        val shopCoupon = row(list, 0)
        assertEquals("Tea house", shopCoupon.findViewById<TextView>(R.id.shop_name).str())
        assertTrue(sent("rpc POST regiapi/coupon/getUserCouponList").contains("\"status\":1"))

        // a shop's coupon opens that shop, a platform coupon the market
        tap(shopCoupon.findViewById(R.id.ticket_use))
        // A coupon with a shopId opens that shop through a ShopBean carrying the id; the platform
        // coupon, which has no shopId, opens the market.
        val shop = shadowOf(screen).nextStartedActivity
        assertEquals(ShopActivity::class.java.name, shop.component!!.className)
        assertEquals(9, (shop.getSerializableExtra("model") as ShopList.ShopBean).shopId)
        tap(row(list, 1).findViewById(R.id.ticket_use))
        assertEquals(MarketActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun couponCentreClaimCountsTheCouponOnlyWhenTheServerGaveIt() {
        prefs.saveParam("phone", "13800000000")
        reply("rpc POST regiapi/coupon/getAllCouponList", """{"code":0,"state":1,"total":1,"ret":[
            {"id":5,"couponName":"Tea 5 off","couponType":1,"threshold":50.0,"cpValue":5.0,"validTimeType":0,"validDayCount":7,"des":""}]}""")
        reply("rpc POST regiapi/coupon/receiveCoupon", """{"code":0,"state":3}""")
        val screen = Robolectric.buildActivity(TicketCenterActivity::class.java,
            Intent().putExtra("content", "2")).setup().get()
        val menu = screen.findViewById<Toolbar>(R.id.toolbar_no_scroll).menu
        // The title is read fresh on each call, since the menu item's text changes after a claim.
        val title = { menu.findItem(R.id.my_tickets).title.toString() }
        val receive = row(screen.findViewById(R.id.onlyRv), 0).findViewById<TextView>(R.id.ticket_use)
        assertEquals(screen.getString(R.string.receive), receive.str())
        // The count given as content shows in the my_tickets menu title, so 2 becomes (2).
        assertEquals(screen.getString(R.string.my_tickets) + "(2)", title())

        // already held: said so, no count, no reload
        tap(receive)
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.already_have_coupon) }
        assertTrue(sent("rpc POST regiapi/coupon/receiveCoupon").contains("\"couponId\":5"))
        assertEquals(screen.getString(R.string.my_tickets) + "(2)", title())
        assertEquals(1, count("rpc POST regiapi/coupon/getAllCouponList"))

        reply("rpc POST regiapi/coupon/receiveCoupon", """{"code":0,"state":1}""")
        tap(receive)
        waitUntil("the claim") { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.received_successfully) }
        // A granted claim raises the title from (2) to (3) and reloads the centre's list.
        assertEquals(screen.getString(R.string.my_tickets) + "(3)", title())
        waitUntil("the reload") { count("rpc POST regiapi/coupon/getAllCouponList") == 2 }

        Thread.sleep(510)
        menu.performIdentifierAction(R.id.my_tickets, 0)
        assertEquals(MyTicketsActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        // The market link must be on screen before it is tapped to open the market.
        assertTrue("the market link", onScreen(screen.findViewById(R.id.go_shopping)))
        tap(screen.findViewById(R.id.go_shopping))
        assertEquals(MarketActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun shopCouponSheetListsTheShopsCouponsAndClaimsOne() {
        prefs.saveParam("phone", "13800000000")
        reply("rpc POST regiapi/coupon/getCouponListByShopId", """{"code":0,"state":1,"total":1,"ret":[
            {"id":6,"couponName":"Tea 5 off","couponType":1,"threshold":50.0,"cpValue":5.0,"isReceive":false,"validTimeType":0,"validDayCount":7,"des":""}]}""")
        // The first claim is answered with code 1 and no state, which is the refusal checked
        // below.
        reply("rpc POST regiapi/coupon/receiveCoupon", """{"code":1}""")
        // The bean's own coupon list drives the summary line: threshold 50 and cpValue 5 print
        // with two decimals as 50.00减5.00.
        val shopBean = ShopList.ShopBean().apply {
            shopId = 9; shopName = "Tea house"; score = 4.5; shopTypeFlag = 1
            couponList.add(ShopList.ShopBean.Coupon().apply { couponType = 1; threshold = 50.0; cpValue = 5.0 })
        }
        val shop = Robolectric.buildActivity(ShopActivity::class.java, Intent().putExtra("model", shopBean)).setup().get()
        assertEquals("50.00减5.00", shop.findViewById<TextView>(R.id.benefit_value).str())

        tap(shop.findViewById(R.id.benefit_layout))
        // mBenefitDialog is the sheet opened from the benefit row; it loads the shop's coupons by
        // shopId 9.
        waitUntil("the sheet") { shop.mBenefitDialog!!.isShowing }
        assertTrue(sent("rpc POST regiapi/coupon/getCouponListByShopId").contains("\"shopId\":9"))
        val receive = row(shop.mBenefitDialog!!.findViewById(R.id.benefit_rv)!!, 0).findViewById<TextView>(R.id.ticket_use)
        // a refusal of the server: failed, the sheet is not reloaded
        tap(receive)
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == shop.getString(R.string.receive_failed) }
        assertEquals(1, count("rpc POST regiapi/coupon/getCouponListByShopId"))

        reply("rpc POST regiapi/coupon/receiveCoupon", """{"code":0,"state":1}""")
        tap(receive)
        waitUntil("the claim") { ShadowToast.getTextOfLatestToast() == shop.getString(R.string.received_successfully) }
        assertTrue(sent("rpc POST regiapi/coupon/receiveCoupon").contains("\"couponId\":6"))
        // A successful claim sends couponId 6 and reloads the sheet once, which makes two list
        // requests.
        waitUntil("the reload") { count("rpc POST regiapi/coupon/getCouponListByShopId") == 2 }
    }
}
