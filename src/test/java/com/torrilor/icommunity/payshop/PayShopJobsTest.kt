/*
 * Drives the resident's fee, parking, market, shop and cart screens under Robolectric against
 * canned backend replies, checking what each screen shows and the request bodies it sends. Each
 * test gives its replies before building the activity, so they are in place when the screen first
 * asks. It then waits for the asynchronous result, reads private bindings or lists by reflection,
 * taps controls and inspects the next started Intent. The payment flows meet at CashActivity,
 * which gets a PayBeanNew under the "content" extra whose payAmountMin counts hundredths, so 550
 * shows as 5.50.
 */
package com.torrilor.icommunity.payshop

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityCashBinding
import com.torrilor.icommunity.databinding.ActivityMarketBinding
import com.torrilor.icommunity.databinding.ActivityParkingBillBinding
import com.torrilor.icommunity.databinding.ActivityPayDetailNewBinding
import com.torrilor.icommunity.databinding.ActivityShopOrderBinding
import com.torrilor.icommunity.databinding.ActivityWechatCallbackBinding
import com.torrilor.icommunity.kotlin.MarketActivity
import com.torrilor.icommunity.kotlin.ParkingBillActivity
import com.torrilor.icommunity.kotlin.ShopActivity
import com.torrilor.icommunity.kotlin.ShopOrderActivity
import com.torrilor.icommunity.kotlin.ShoppingCartActivity
import com.torrilor.icommunity.kotlin.fragment.ShopGoodsFragment
import com.torrilor.icommunity.kotlin.fragment.ShopHomeFragment
import com.torrilor.icommunity.kotlin.struct.ShopList
import com.torrilor.icommunity.kotlin.struct.CreatePayNew
import com.torrilor.icommunity.kotlin.struct.GoodsOrders
import com.torrilor.icommunity.kotlin.ui.pay.AliWebViewActivity
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.ui.pay.CashActivity
import com.torrilor.icommunity.kotlin.ui.pay.PayDetailNewActivity
import com.torrilor.icommunity.kotlin.ui.pay.PayHomeActivity
import com.torrilor.icommunity.BackendTestBase
import com.torrilor.icommunity.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** J30 (my fees, paying one), J35 (market), J34 (visitor parking fee), J32 (pay an order), J37 (place a shop order, from the cart), J81 (WeChat pay result) through the real screens. */
@RunWith(RobolectricTestRunner::class)
class PayShopJobsTest : BackendTestBase() {

    /**
     * Reads a private field by reflection, mViewBinding unless another name is given.
     * getDeclaredField looks only at fields declared on the activity's own runtime class, not its
     * superclasses, and throws NoSuchFieldException when there is none. The cast to T is
     * unchecked, so a wrong T fails only where the caller first uses the value.
     */
    private fun <T> binding(activity: Any, name: String = "mViewBinding"): T {
        val field = activity.javaClass.getDeclaredField(name).apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        return field.get(activity) as T
    }

    /**
     * The fixed 360 x 640 dp xhdpi screen makes the height and on-screen checks below measure
     * against one known phone size.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun marketHasATabPerShopTypeAfterAllAndListsTheShops() {
        reply("rpc POST regiapi/commMarket/getMarketShopType",
            """{"code":0,"state":1,"ret":[{"shopTypeId":4,"shopTypeName":"Food","shopTypeNameEN":"Food"},{"shopTypeId":5,"shopTypeName":"Laundry","shopTypeNameEN":"Laundry"}]}""")
        reply("rpc POST regiapi/commMarket/getAppShopList",
            """{"code":0,"state":1,"total":1,"ret":[{"shopId":3,"shopName":"Corner shop","score":4.5,"shopTypeFlag":1,
            "hotProList":[{"proId":7,"proName":"Tea","newPrice":10.0},{"proId":8,"proName":"Cake","newPrice":12.0}],"couponList":[{"couponType":1,"cpValue":5.0,"threshold":50.0}]}]}""")
        val activity = Robolectric.buildActivity(MarketActivity::class.java).setup().get()
        val view = binding<ActivityMarketBinding>(activity)
        // Three tabs means the leading "all" tab plus the two types in the reply, in that order.
        waitUntil("the shop types") { view.tabLayout.tabCount == 3 }
        assertEquals(listOf(activity.getString(R.string.all_data), "Food", "Laundry"),
            (0 until 3).map { view.tabLayout.getTabAt(it)!!.text.toString() })
        assertTrue("the shop list has room below the gallery", view.viewPager.height > 0)
        // The shop list is requested after setup, so the test waits for the request before reading
        // its body.
        waitUntil("the shop list") { requestKeys().contains("rpc POST regiapi/commMarket/getAppShopList") }
        // first takes the earliest shop-list request, which the test ties to the leading "all" tab
        // through shopTypeId 0.
        val sent = backend.requests.first { it.key == "rpc POST regiapi/commMarket/getAppShopList" }.body
        assertTrue(sent, sent.contains("\"shopTypeId\":0"))
        // a row with two goods and coupons is fixed at 160dp by the adapter: the shop's name still shows
        val list = activity.findViewById<RecyclerView>(R.id.onlyRv)
        waitUntil("the shop row") { list.adapter?.itemCount == 1 }
        assertTrue("the shop's name", onScreen(rows(list)[0].findViewById(R.id.market_title)))
    }

    /**
     * Only way code 2 is enabled, and the pay request is answered with a gateway URL that the test
     * expects to be handed on unchanged.
     */
    @Test
    fun cashOffersTheEnabledWayAndPaysOnlyThroughTheGatewayPage() {
        reply("rpc POST regiapi/payservice/app/getPayWays",
            """{"code":0,"state":1,"ret":{"wxAppUsername":"gh_1","miniProgramType":0,"list":[{"code":"1","enable":0},{"code":"2","enable":1}]}}""")
        reply("rpc POST regiapi/payservice/pay", """{"code":0,"state":1,"payUrl":"https://127.0.0.1/pay/N1"}""")
        val pay = CreatePayNew.PayBeanNew().apply { orderNo = "N1"; payAmountMin = 550L; title = "Fee"; orderType = 1 }
        val activity = Robolectric.buildActivity(CashActivity::class.java, Intent().putExtra("content", pay)).setup().get()
        val view = binding<ActivityCashBinding>(activity)
        // The first row's label shows whichever way is enabled, so with only code 2 enabled it
        // reads the Alipay string even though its view is named for WeChat.
        waitUntil("the pay ways") { view.wayWechat.text.toString() == activity.getString(R.string.way_alipay) }
        // the second row and box stay hidden: only one way is enabled
        assertTrue(view.wayAlipay.visibility == View.GONE && view.cbAlipay.visibility == View.GONE)
        // payAmountMin 550 hundredths is shown as 5.50, with a tab after the currency sign.
        assertEquals("¥\t5.50", view.cashValue.text.toString())
        assertTrue("the only box, without words, beside its label; pay", onScreen(view.cbWechat) && view.cbWechat.text.isEmpty() &&
            view.wayWechat.parent === view.cbWechat.parent && onScreen(view.wayWechat) && onScreen(view.pay))

        // With no box checked, pay only toasts select_payment_way and starts nothing.
        tap(view.pay)
        assertEquals(activity.getString(R.string.select_payment_way), ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        view.cbWechat.isChecked = true
        tap(view.pay)
        waitUntil("the gateway page") { shadowOf(activity).peekNextStartedActivity() != null }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(AliWebViewActivity::class.java.name, next.component!!.className)
        assertEquals("https://127.0.0.1/pay/N1", next.getStringExtra("content"))
        // The last request is the pay call, and it carries payWay 2, the code of the enabled way
        // that the first box stands for.
        assertTrue(backend.requests.last().body.contains("\"payWay\":2"))
    }

    /**
     * With both ways enabled, the first row goes back to the WeChat label and the second row
     * appears.
     */
    @Test
    fun weChatChosenOfTwoWaysPaysThroughWeChat() {
        reply("rpc POST regiapi/payservice/app/getPayWays",
            """{"code":0,"state":1,"ret":{"wxAppUsername":"gh_1","miniProgramType":0,"list":[{"code":"1","enable":1},{"code":"2","enable":1}]}}""")
        val pay = CreatePayNew.PayBeanNew().apply { orderNo = "N1"; payAmountMin = 550L; title = "Fee"; orderType = 1 }
        val activity = Robolectric.buildActivity(CashActivity::class.java, Intent().putExtra("content", pay)).setup().get()
        val view = binding<ActivityCashBinding>(activity)
        waitUntil("both ways") { view.wayAlipay.visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.way_wechat), view.wayWechat.text.toString())
        view.cbWechat.isChecked = true
        // Under Robolectric the WeChat check fails, so the tap stops at a toast and never reaches
        // the pay request.
        tap(view.pay)
        // no WeChat on this device: the WeChat branch says so, nothing goes to the gateway
        assertEquals(activity.getString(R.string.no_whchat), ShadowToast.getTextOfLatestToast())
        assertFalse(requestKeys().contains("rpc POST regiapi/payservice/pay"))
    }

    @Test
    fun feesPaidOrBlockedByTheServerShowSo() {
        // The saved room_id is what the fee request sends as roomId.
        prefs.saveParam("room_id", 7)
        reply("rpc POST regiapi/feeservice/getFeeMstList",
            """{"code":0,"state":1,"ret":{"payLimit":0,"serviceFee":{"payState":0,"payTotal":12.0,"serviceFeeExpire":1780000000},"carFee":[{"carNo":"A1","carPosId":2,"payState":0,"payTotal":3.0,"carFeePerMonth":3.0,"carFeeExpire":1780000000}]}}""")
        val activity = Robolectric.buildActivity(PayHomeActivity::class.java).setup().get()
        // mData is the screen's private row list, read by reflection; the fee replies fill it to
        // four rows, and the status text sits in plate[0] of rows 1 and 3.
        val rows = binding<MutableList<DeviceInfo>>(activity, "mData")
        waitUntil("the fees") { rows.size == 4 }
        // property row and parking row both blocked by payLimit 0
        assertEquals(List(2) { activity.getString(R.string.can_not_pay) }, listOf(rows[1], rows[3]).map { it.plate[0] })
        // single also proves the first screen made exactly one request.
        assertTrue(backend.requests.single().body.contains("\"roomId\":7"))

        // A second activity is built after a new reply for the same request: payLimit 1 with
        // payState 1 gives paid_already instead of can_not_pay.
        reply("rpc POST regiapi/feeservice/getFeeMstList",
            """{"code":0,"state":1,"ret":{"payLimit":1,"serviceFee":{"payState":1,"payTotal":0.0,"serviceFeeExpire":1780000000},"carFee":[{"carNo":"B-12","carPosId":2,"payState":1,"payTotal":0.0,"carFeePerMonth":3.0,"carFeeExpire":1780000000}]}}""")
        val paid = Robolectric.buildActivity(PayHomeActivity::class.java).setup().get()
        val paidRows = binding<MutableList<DeviceInfo>>(paid, "mData")
        waitUntil("the paid fees") { paidRows.size == 4 }
        assertEquals(activity.getString(R.string.paid_already), paidRows[1].plate[0])
        // the parking row's detail: its caption, then the spot's number alone
        tap(rows(paid.findViewById(R.id.onlyRv))[3].findViewById(R.id.pay_content))
        val detail = Robolectric.buildActivity(PayDetailNewActivity::class.java, shadowOf(paid).nextStartedActivity).setup().get()
        assertEquals("B-12", binding<ActivityPayDetailNewBinding>(detail).payTargetValue.text.toString())
    }

    @Test
    fun feeScreenQuotesAChosenMonthAndPaysIt() {
        prefs.saveParam("room_id", 7)
        reply("rpc POST regiapi/feeservice/getUnpaySFeeDetByUId", """{"code":0,"state":1,"ret":{"payMonth":1,"totalFee":12.0,"benefit":0.0,"giftTime":0,"realFee":12.0,"maxPayMonths":36}}""")
        reply("rpc POST regiapi/feeservice/getPrepaySFeeDetByUId", """{"code":0,"state":1,"ret":{"payMonth":3,"totalFee":36.0,"benefit":0.0,"giftTime":0,"realFee":36.0}}""")
        reply("rpc POST regiapi/feeservice/paySerFeeByUserId", """{"code":0,"state":1,"ret":{"orderNo":"F1","payAmountMin":3600,"orderType":1}}""")
        // image -1 on the DeviceInfo passed in is the value these fee tests open the detail screen
        // with.
        val activity = Robolectric.buildActivity(PayDetailNewActivity::class.java,
            Intent().putExtra("content", DeviceInfo("Tower A", "80m2").apply { image = -1 })).setup().get()
        val view = binding<ActivityPayDetailNewBinding>(activity)
        // Four month choices plus a non-empty total mean the first quote, realFee 12.0 for one
        // month, has arrived.
        waitUntil("the months") { view.payRv.adapter?.itemCount == 4 && view.totalValue.text.isNotEmpty() }
        assertTrue("pay and each month on screen", onScreen(view.payBt) && (0 until 4).all { onScreen(view.payRv.getChildAt(it)) })
        assertTrue("−, the months and + in their row", listOf(view.paySubtract, view.payEt, view.payAdd).all { it.inside(view.payHandleBody) && onScreen(it) })
        // Choice 1 asks for the prepay quote; its 3-month reply with realFee 36.0 shows as ¥36.00.
        tap(view.payRv.getChildAt(1))
        waitUntil("the 3-month quote") { view.totalValue.text.toString() == "¥36.00" }
        tap(view.payBt)
        waitUntil("the order") { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(CashActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // The order request sends payMonth 3, the chosen choice, and its reply opens CashActivity.
        assertTrue(backend.requests.last().body.contains("\"payMonth\":3"))
    }

    @Test
    fun feeScreenPaysTheMonthsShownWhenTheirQuoteFails() {
        prefs.saveParam("room_id", 7)
        reply("rpc POST regiapi/feeservice/getUnpaySFeeDetByUId", """{"code":0,"state":1,"ret":{"payMonth":1,"totalFee":12.0,"benefit":0.0,"giftTime":0,"realFee":12.0,"maxPayMonths":36}}""")
        // code 1 makes the quote fail, so no 3-month total arrives.
        reply("rpc POST regiapi/feeservice/getPrepaySFeeDetByUId", """{"code":1}""")
        reply("rpc POST regiapi/feeservice/paySerFeeByUserId", """{"code":0,"state":1,"ret":{"orderNo":"F1","payAmountMin":3600,"orderType":1}}""")
        val activity = Robolectric.buildActivity(PayDetailNewActivity::class.java,
            Intent().putExtra("content", DeviceInfo("Tower A", "80m2").apply { image = -1 })).setup().get()
        val view = binding<ActivityPayDetailNewBinding>(activity)
        waitUntil("the months") { view.payRv.adapter?.itemCount == 4 && view.totalValue.text.isNotEmpty() }
        tap(view.payRv.getChildAt(1))
        // The + button coming back enabled after the quote request is the sign that the failure
        // was handled.
        waitUntil("the failed quote") { requestKeys().contains("rpc POST regiapi/feeservice/getPrepaySFeeDetByUId") && view.payAdd.isEnabled }
        tap(view.payBt)
        waitUntil("the order") { requestKeys().contains("rpc POST regiapi/feeservice/paySerFeeByUserId") }
        // The month field still reads 3 after the failed quote, and the order is placed for those
        // three months.
        assertEquals("3", view.payEt.text.toString())
        assertTrue(backend.requests.last().body.contains("\"payMonth\":3"))
    }

    @Test
    fun parkingBillShowsTheFeeAndPaysItUnchanged() {
        // A phone number is saved first, and the bill screen is opened with plate A123 as the "id"
        // extra.
        prefs.saveParam("phone", "13800000000")
        reply("rpc POST regiapi/parking/queryShortCarInfo",
            """{"code":0,"state":1,"ret":{"carLicence":"A123","payActualTotal":550,"parkingMinute":135,"orderNo":"P1"}}""")
        val activity = Robolectric.buildActivity(ParkingBillActivity::class.java,
            Intent().putExtra("id", "A123")).setup().get()
        val view = binding<ActivityParkingBillBinding>(activity)
        waitUntil("the bill") { view.plateValue.text.toString() == "A123" }

        // payActualTotal 550 hundredths shows as ¥5.50, and parkingMinute 135 as 2 hours 15
        // minutes.
        assertEquals("¥5.50", view.payCount.text.toString())
        assertEquals("2小时15分", view.timeValue.text.toString())
        assertTrue("the bill in its part", view.plateValue.inside(view.payInfoBody) && onScreen(view.plateValue))
        assertTrue("pay in its part", view.payBt.inside(view.payBtBody) && onScreen(view.payBt))
        // The plate from the Intent goes out as carCode.
        assertTrue(backend.requests.single().body.contains("\"carCode\":\"A123\""))
        tap(view.payBt)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(CashActivity::class.java.name, next.component!!.className)
        // The Cash screen gets the server's 550 as payAmountMin, with no conversion.
        assertEquals(550L, (next.getSerializableExtra("content") as CreatePayNew.PayBeanNew).payAmountMin)
    }

    /**
     * Opens the order screen for two Tea and one Cake from shop 3. Prices come from the product
     * reply and counts from the GoodsOrders, so the goods total is 2 × 10.0 + 1 × 12.0 = 32.0.
     * Callers give their createOrder reply before calling this.
     */
    private fun order(): ShopOrderActivity {
        prefs.saveParam("phone", "13800000000")
        reply("rpc POST regiapi/commMarket/getProInfoByMutiProId",
            """{"code":0,"state":1,"ret":[{"proId":7,"proName":"Tea","newPrice":10.0},{"proId":8,"proName":"Cake","newPrice":12.0}]}""")
        val orders = GoodsOrders().apply {
            userId = "13800000000"
            shopId = 3
            name = "Corner shop"
            productList.add(GoodsOrders.GoodsNumber().apply { proId = 7; proCount = 2 })
            productList.add(GoodsOrders.GoodsNumber().apply { proId = 8; proCount = 1 })
        }
        return Robolectric.buildActivity(ShopOrderActivity::class.java,
            Intent().putExtra("content", orders)).setup().get()
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun shopOrderSumsTheGoodsAndOpensTheCashScreen() {
        reply("rpc POST regiapi/commMarket/createOrder",
            """{"code":0,"state":1,"ret":{"orderMstId":5,"orderNo":"N1","actAmountMin":2000,"title":"Tea","orderType":1}}""")
        // No coupon or points reply is given, so "unavailable" in the points row signals that both
        // lookups are done.
        val activity = order()
        val view = activity.mViewBinding!!
        // no coupon or points reply: both rows read "unavailable", the payable stays the goods total
        waitUntil("coupon and points") { view.pointsValue.text.toString() == activity.getString(R.string.unavailable) }
        // Both amounts are the 32.00 goods total because there is no benefit to subtract.
        assertEquals("¥32.00", view.totalPriceValue.text.toString())
        assertEquals("¥32.00", view.totalAmountValue.text.toString())
        assertEquals(activity.getString(R.string.unavailable), view.benefitValue.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)) // the payable amount shows 200 ms on
        assertTrue("the amounts and the order button", listOf(view.totalAmountValue, view.totalPriceValue, view.placeOrder).all { onScreen(it) })

        tap(view.placeOrder)
        waitUntil("the order") { shadowOf(activity).peekNextStartedActivity() != null }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(CashActivity::class.java.name, next.component!!.className)
        val pay = next.getSerializableExtra("content") as CreatePayNew.PayBeanNew
        assertEquals("N1", pay.orderNo)
        // The Cash screen gets the server's actAmountMin of 2000, not 3200 recomputed from the
        // shown ¥32.00.
        assertEquals(2000L, pay.payAmountMin)
        val sent = backend.requests.single { it.key == "rpc POST regiapi/commMarket/createOrder" }.body
        // The order body carries the per-goods count and the local total of 32.0.
        assertTrue(sent, sent.contains("\"proCount\":2") && sent.contains("\"totalPrice\":32.0"))
    }

    @Test
    fun shopOrderGoesToTheEditedAddress() {
        reply("rpc POST regiapi/commMarket/createOrder",
            """{"code":0,"state":1,"ret":{"orderMstId":5,"orderNo":"N1","actAmountMin":2000,"title":"Tea","orderType":1}}""")
        val activity = order()
        val view = activity.mViewBinding!!
        waitUntil("coupon and points") { view.pointsValue.text.toString() == activity.getString(R.string.unavailable) }
        // Edit opens the private mEditView sheet. Submitting it copies the address into the
        // recipient row and later into the createOrder body.
        tap(view.edit)
        val sheet = binding<View>(activity, "mEditView")
        sheet.findViewById<EditText>(R.id.edit_name).setText("Ann")
        sheet.findViewById<EditText>(R.id.edit_phone).setText("13900000000")
        sheet.findViewById<EditText>(R.id.edit_address).setText("Tower B 1203")
        tap(sheet.findViewById(R.id.edit_submit))
        assertEquals("Tower B 1203", view.recipientAddress.text.toString())
        tap(view.placeOrder)
        waitUntil("the order") { requestKeys().contains("rpc POST regiapi/commMarket/createOrder") }
        val sent = backend.requests.single { it.key == "rpc POST regiapi/commMarket/createOrder" }.body
        assertTrue(sent, sent.contains("\"address\":\"Tower B 1203\""))
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun goodsPutInTheCartAreOrderedOrDeletedFromIt() {
        prefs.saveParam("phone", "13800000000")
        // shoppingCart is read through the class, so it is shared state that outlives a test;
        // clearing it first keeps earlier goods out of this cart.
        ShopActivity.shoppingCart!!.clear()
        reply("rpc POST regiapi/commMarket/getAppShopDetailById", """{"code":0,"state":1,"ret":{"shopId":9,"shopName":"Tea house",
            "shopTypeFlag":1,"hotProList":[{"proId":7,"proName":"Tea","newPrice":10.0,"shopId":9}]}}""")
        reply("rpc POST regiapi/commMarket/getMarketProType", """{"code":0,"state":1,"ret":[{"proTypeId":4,"proTypeName":"Drinks"}]}""")
        reply("rpc POST regiapi/commMarket/getProListByShopId", """{"code":0,"state":1,"total":6,"ret":[""" +
            (1..6).joinToString(",") { """{"proId":$it,"proName":"Tea $it","newPrice":10.0,"shopId":9}""" } + "]}")
        val shop = Robolectric.buildActivity(ShopActivity::class.java, Intent().putExtra("model",
            ShopList.ShopBean().apply { shopId = 9; shopName = "Tea house"; shopTypeFlag = 1 })).setup().get()
        val home = shop.supportFragmentManager.fragments.filterIsInstance<ShopHomeFragment>().first().requireView()
        val goods = home.findViewById<RecyclerView>(R.id.goods_rv)
        waitUntil("the goods") { goods.adapter?.itemCount == 1 }
        // A manual measure and layout at 720 x 1280 px (360 x 640 dp at xhdpi's factor of 2) lets
        // the list bind its row, so findViewHolderForAdapterPosition has a holder to return.
        goods.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        goods.layout(0, 0, 720, 1280)
        // One tap on increase puts one Tea, proId 7, into the cart, which later becomes the single
        // ordered product 7 with count 1.
        tap(goods.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.goods_buy_number_increase))
        val reduce = goods.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.goods_buy_number_reduce)
        assertTrue("the reduce button, with its picture", onScreen(reduce) && reduce.background != null)
        assertTrue("the cart button has room", home.findViewById<View>(R.id.shopping).height > 0)
        // Page 1 is the goods tab, which lists the six goods from getProListByShopId.
        shop.mViewPager!!.setCurrentItem(1, false)
        val goodsTab = shop.supportFragmentManager.fragments.filterIsInstance<ShopGoodsFragment>().first().requireView()
        waitUntil("the goods tab's goods") { goodsTab.findViewById<RecyclerView>(R.id.goods_rv).adapter?.itemCount == 6 }
        assertTrue("the goods tab's cart button", onScreen(goodsTab.findViewById(R.id.shopping)))
        tap(home.findViewById(R.id.shopping))
        val toCart = shadowOf(shop).nextStartedActivity
        assertEquals(ShoppingCartActivity::class.java.name, toCart.component!!.className)

        val cart = Robolectric.buildActivity(ShoppingCartActivity::class.java, toCart).setup().get()
        val button = cart.findViewById<android.widget.TextView>(R.id.shopping_cart_bt)
        tap(button)
        val toOrder = shadowOf(cart).nextStartedActivity
        assertEquals(ShopOrderActivity::class.java.name, toOrder.component!!.className)
        val product = (toOrder.getSerializableExtra("content") as GoodsOrders).productList.single()
        assertEquals(7 to 1, product.proId to product.proCount)

        // management turns the button into delete, which empties the cart
        cart.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar_no_scroll).menu.performIdentifierAction(R.id.manage, 0)
        assertEquals(cart.getString(R.string.delete), button.text.toString())
        tap(button)
        assertEquals(View.VISIBLE, cart.findViewById<View>(R.id.shopping_cart_empty).visibility)
        assertFalse("the buy bar leaves with the last goods", button.isShown)
        assertTrue(ShopActivity.shoppingCart!!.isEmpty())
    }

    @Test
    fun aShopHomeWithoutItsDetailOffersNoBookingAndNoReviewsPrompt() {
        // state 0 refuses the shop detail, so the home never learns about booking or reviews.
        reply("rpc POST regiapi/commMarket/getAppShopDetailById", """{"code":0,"state":0}""")
        val shop = Robolectric.buildActivity(ShopActivity::class.java, Intent().putExtra("model",
            ShopList.ShopBean().apply { shopId = 9; shopName = "Tea house"; shopTypeFlag = 1 })).setup().get()
        waitUntil("the refused detail") { requestKeys().contains("rpc POST regiapi/commMarket/getAppShopDetailById") }
        // Idling the main looper lets the refused reply be handled before the views are checked.
        shadowOf(Looper.getMainLooper()).idle()
        val home = shop.supportFragmentManager.fragments.filterIsInstance<ShopHomeFragment>().first().requireView()
        assertFalse("no booking before the shop says it takes one", home.findViewById<View>(R.id.booking).isShown)
        assertFalse("no empty-reviews prompt without the reviews", home.findViewById<View>(R.id.words_empty).isShown)
    }

    @Test
    fun shopOrderRefusedForStockKeepsTheScreenAndSaysWhy() {
        // state 2 is the stock refusal: the screen toasts insufficient_inventory, leaves the order
        // button enabled and starts nothing.
        reply("rpc POST regiapi/commMarket/createOrder", """{"code":0,"state":2}""")
        val activity = order()
        val view = activity.mViewBinding!!
        waitUntil("coupon and points") { view.pointsValue.text.toString() == activity.getString(R.string.unavailable) }
        tap(view.placeOrder)
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.insufficient_inventory) }
        assertTrue(view.placeOrder.isEnabled)
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun weChatMiniProgramResultIsShownOnlyWhenItSaysPaid() {
        val activity = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
        val view = binding<ActivityWechatCallbackBinding>(activity)
        // Both responses go to the same screen: extMsg "1" shows pay_failed, then "0" replaces it
        // with pay_done.
        activity.onResp(WXLaunchMiniProgram.Resp().apply { extMsg = "1" })
        assertEquals(activity.getString(R.string.pay_failed), view.payResult.text.toString())
        activity.onResp(WXLaunchMiniProgram.Resp().apply { extMsg = "0" })
        assertEquals(activity.getString(R.string.pay_done), view.payResult.text.toString())
    }
}
