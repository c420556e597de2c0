/*
 * Follows a seller from the password login to the screens that depend on the shop review and the
 * user flag. With check_status 1, the login leads to CheckProgressActivity, whose text and buttons
 * then follow the status request. For an approved shop, SellerHomeActivity forwards to
 * SellerManagementActivity, whose figures come from the bill info and turnover replies. A
 * user_flag 3 login reaches the dashboard, whose settings open AboutActivity, and logging out
 * there clears the token and the identity. Intents captured from one activity are fed into the
 * next through buildActivity, so each screen is checked on its own with what its predecessor
 * handed on.
 */
package com.torrilor.icommunity.seller

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityCheckProgressBinding
import com.torrilor.icommunity.databinding.ActivitySellerManagementBinding
import com.torrilor.icommunity.kotlin.AboutActivity
import com.torrilor.icommunity.kotlin.CheckProgressActivity
import com.torrilor.icommunity.kotlin.GoodsOrderActivity
import com.torrilor.icommunity.kotlin.SellerHomeActivity
import com.torrilor.icommunity.kotlin.SellerManagementActivity
import com.torrilor.icommunity.kotlin.struct.ShopsBasicDetailRet
import com.torrilor.icommunity.kotlin.ui.apply.PreparingStoreActivity
import com.torrilor.icommunity.kotlin.ui.benefit.WalletActivity
import com.torrilor.icommunity.kotlin.ui.login.LoginActivity
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J44 the seller's landing screens: review progress, seller home, the management dashboard and its way out. */
@RunWith(RobolectricTestRunner::class)
class SellerHomeTest : SellerTestBase() {

    /**
     * Request key of the shop review status, shared by the first two tests.
     */
    private val status = "rpc POST regiapi/commMarketWeb/getShopCheckStatus"

    /** A seller logs in with the password; the review status [checkStatus] picks the screen. */
    private fun loginAsSeller(checkStatus: Int): Intent =
        logIn("""{"code":0,"state":1,"ret":{"user_flag":2,"check_status":$checkStatus}}""", """{"code":0,"token":"tok1"}""")

    @Test
    fun aSellerInReviewLandsOnTheProgressScreenAndMayResubmitOrGiveUpAFailedShop() {
        // The community reply is registered up front; the failed-review part later waits for its
        // id 1024 to reach the prefs.
        reply("GET api/v2/community/app", """{"code":0,"id":1024,"name":"Maple Court"}""")
        val progress = loginAsSeller(1)
        assertEquals(CheckProgressActivity::class.java.name, progress.component!!.className)
        // The review status from the login reply is handed on as the status extra.
        assertEquals(1, progress.getIntExtra("status", 0))

        // the status reads "in review" until the server says otherwise (no reply here)
        val inReview = Robolectric.buildActivity(CheckProgressActivity::class.java, progress).setup().get()
        val view = field<ActivityCheckProgressBinding>(inReview)
        // No status reply is registered yet, so the screen keeps its starting text; waiting until
        // the request has gone out makes sure the check runs after the screen has asked.
        waitUntil("the status request") { requestKeys().contains(status) }
        assertEquals(inReview.getString(R.string.waiting_for_review), view.checkProgressResult.text.toString())
        assertEquals(View.GONE, view.quitShop.visibility)
        assertTrue(onScreen(view.checkProgressBn))

        // checkStatus 3 is expected to show the failed text with the server's des on a new line,
        // and to reveal the give-up button.
        reply(status, """{"code":0,"state":1,"ret":{"checkStatus":3,"des":"Blurry licence"}}""")
        reply("rpc POST regiapi/commMarket/abandonShop", """{"code":0,"state":1}""")
        // A second instance is built from the same intent so that the screen starts fresh with the
        // status reply in place.
        val failed = Robolectric.buildActivity(CheckProgressActivity::class.java, progress).setup().get()
        val failedView = field<ActivityCheckProgressBinding>(failed)
        waitUntil("the failed review") { failedView.quitShop.visibility == View.VISIBLE }
        assertEquals(failed.getString(R.string.review_failed) + "\nBlurry licence", failedView.checkProgressResult.text.toString())
        reply("rpc POST regiapi/commMarketWeb/getShopDetailById", """{"code":0,"state":1,"ret":{"shopName":"Corner shop","shopType":2}}""")
        // The test waits for the community id to be stored before tapping, since the shop detail
        // request must carry app_id=1024 and the form gets the same id.
        waitUntil("the community") { prefs.getStringParam("community_id") == "1024" }
        tap(failedView.createShop)
        val again = next(failed)
        assertEquals(PreparingStoreActivity::class.java.name, again.component!!.className)
        // the resubmit asks in the seller's community and hands it on to the form
        assertTrue(backend.requests.first { it.key == "rpc POST regiapi/commMarketWeb/getShopDetailById" }.path.contains("app_id=1024"))
        assertEquals("1024", again.getStringExtra("id"))
        // The shop detail from the reply travels on as a serializable extra, together with type 1.
        assertEquals("Corner shop", (again.getSerializableExtra("content") as ShopsBasicDetailRet.ShopsBasicDetail).shopName)
        assertEquals(1, again.getIntExtra("type", 0))
        // Giving up must send abandonShop with the seller's phone in the body and return to
        // SellerHomeActivity.
        tap(failedView.quitShop)
        assertEquals(SellerHomeActivity::class.java.name, next(failed).component!!.className)
        assertTrue(sent("rpc POST regiapi/commMarket/abandonShop").single().contains("13800000000"))
    }

    @Test
    fun anApprovedShopMovesOnToTheDashboardWithItsMonthAndEntries() {
        prefs.saveParam("phone", "13800000000")
        // checkStatus 2 makes the seller home forward straight to the dashboard and finish itself.
        reply(status, """{"code":0,"state":1,"ret":{"checkStatus":2}}""")
        val home = Robolectric.buildActivity(SellerHomeActivity::class.java).setup().get()
        val toDashboard = next(home)
        assertEquals(SellerManagementActivity::class.java.name, toDashboard.component!!.className)
        assertTrue(home.isFinishing)

        // Bill info supplies the name, the balance and the new and after-sales counts; turnover
        // supplies the month's total, the order counts and the products on sale.
        reply("rpc POST regiapi/commMarket/getShopBillInfo",
            """{"code":0,"state":1,"ret":{"shopId":5,"shopName":"Corner shop","balance":30.5,"newOrders":3,"afterSales":1}}""")
        reply("rpc POST regiapi/commMarket/getShopTurnover",
            """{"code":0,"state":1,"ret":{"tradeTotal":120.0,"productOrders":4,"bookingOrders":2,"products":9}}""")
        val dashboard = Robolectric.buildActivity(SellerManagementActivity::class.java, toDashboard).setup().get()
        val view = field<ActivitySellerManagementBinding>(dashboard)
        // The products count comes from the turnover reply, whose request must carry shopId 5 from
        // the bill info, so waiting for it means both replies have been applied.
        waitUntil("the month's turnover") { view.onSaleNumber.text.toString() == "9" }
        val unit = CommonUtils.getMoney(dashboard)
        assertEquals("Corner shop", view.sellerName.text.toString())
        assertEquals(dashboard.getString(R.string.txt2, unit, "30.50"), view.balanceValue.text.toString())
        // Counts show as plain integers, in the order new orders, after-sales, product orders,
        // booking orders.
        assertEquals(listOf("3", "1", "4", "2"), listOf(view.sellerNewNumber, view.sellerServiceNumber,
            view.goodsOrder1Number, view.bookingOrder1Number).map { it.text.toString() })
        assertEquals(dashboard.getString(R.string.txt2, unit, "120.00"), view.turnoverNumber.text.toString())
        // The expected month is today's in yyyy-MM form, the same shape the turnover request must
        // carry.
        val month = SimpleDateFormat("yyyy-MM", Locale.ENGLISH).format(Date())
        val asked = sent("rpc POST regiapi/commMarket/getShopTurnover").single()
        assertTrue(asked, asked.contains("\"shopId\":5") && asked.contains("\"yearMonth\":\"$month\""))
        assertTrue(onScreen(view.monthSelect) && onScreen(view.sellerSetting))

        tap(view.balanceValue)
        val wallet = next(dashboard)
        assertEquals(WalletActivity::class.java.name, wallet.component!!.className)
        // The wallet must open with shop id 5 from the bill info; the default of -1 shows up if
        // the extra is missing.
        assertEquals(5, wallet.getIntExtra("id", -1))
        tap(view.sellerService)
        val afterSales = next(dashboard)
        assertEquals(GoodsOrderActivity::class.java.name, afterSales.component!!.className)
        // Only the presence of the category extra is checked, not its value.
        assertTrue(afterSales.hasExtra("category"))
    }

    @Test
    fun aSellerLogsOutFromTheAboutScreenOfTheDashboardsSettings() {
        // a resident who holds a shop (user_flag 3) and is in it (identity 2) logs in as the merchant again
        prefs.saveParam("identity", 2)
        reply("GET api/v2/community/app", """{"code":0,"id":1024,"name":"Maple Court"}""")
        // user_flag 3 with check_status 2 goes straight to the dashboard, and the token from the
        // second reply must then be stored.
        val toDashboard = logIn("""{"code":0,"state":1,"ret":{"user_flag":3,"check_status":2}}""", """{"code":0,"token":"tok1"}""")
        assertEquals(SellerManagementActivity::class.java.name, toDashboard.component!!.className)
        assertEquals("tok1", prefs.getStringParam("app_token"))
        val dashboard = Robolectric.buildActivity(SellerManagementActivity::class.java, toDashboard).setup().get()
        tap(field<ActivitySellerManagementBinding>(dashboard).sellerSetting)
        val toAbout = next(dashboard)
        assertEquals(AboutActivity::class.java.name, toAbout.component!!.className)

        // The logout reply is registered before the About screen starts.
        reply("GET api/logout", """{"code":0}""")
        waitUntil("the community") { prefs.getStringParam("key_compound_name") == "Maple Court" }
        // The userinfo count is taken before About starts, so the wait below sees the request that
        // the screen itself sends.
        val asked = requestKeys().count { it == "rpc POST regiapi/baseOwner/userinfo" }
        val about = Robolectric.buildActivity(AboutActivity::class.java, toAbout).setup().get()
        assertEquals("Maple Court", about.findViewById<TextView>(R.id.community_value).text.toString())
        // the switch to the shop is for a resident: the seller, already in it, gets no switch
        waitUntil("the user flag") { requestKeys().count { it == "rpc POST regiapi/baseOwner/userinfo" } > asked }
        // A short sleep, then draining the main looper, lets the handling of the reply post its UI
        // change before the switch's visibility is read.
        Thread.sleep(300)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(View.GONE, about.findViewById<View>(R.id.switch_id).visibility)
        val logout = about.findViewById<View>(R.id.logout)
        assertEquals(View.VISIBLE, logout.visibility)
        tap(logout)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(LoginActivity::class.java.name, next(about).component!!.className)
        assertTrue(requestKeys().contains("GET api/logout"))
        // Logging out must leave the token empty and the identity at 0.
        assertEquals("", prefs.getStringParam("app_token"))
        assertEquals(0, prefs.getIntParam("identity"))
    }
}
