/*
 * Drives the express screens with Robolectric against the backend stub: the older receive, send
 * and records screens, the authentication page, and the parcel station with its done list. Each
 * test sets JSON replies per request key, builds the screen, and waits for rows to appear. It then
 * checks what is shown, what a tap copies to the clipboard, and which intent is started. Filters
 * and paging are checked by counting requests for a key and reading the last body sent. Before
 * every test the token and phone are stored, so the screens run as signed in.
 */
package com.torrilor.icommunity.apply

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.BackendTestBase
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.fragment.ExpressHomeFragment
import com.torrilor.icommunity.kotlin.MessageActivity
import com.torrilor.icommunity.kotlin.WebViewActivity
import com.torrilor.icommunity.kotlin.struct.Express
import com.torrilor.icommunity.kotlin.ui.express.AuthenticationActivity
import com.torrilor.icommunity.kotlin.ui.express.ExpressDoneActivity
import com.torrilor.icommunity.kotlin.ui.express.ExpressHomeActivity
import com.torrilor.icommunity.kotlin.ui.express.ExpressHomeNewActivity
import com.torrilor.icommunity.kotlin.ui.express.ExpressQrCodeActivity
import com.torrilor.icommunity.kotlin.ui.express.ExpressRecordActivity
import com.torrilor.icommunity.kotlin.ui.express.ExpressSendActivity
import com.torrilor.icommunity.kotlin.utils.DateUtils
import com.torrilor.icommunity.pulltorefresh.PullToRefreshLayout
import com.torrilor.icommunity.pulltorefresh.RefreshListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J58 the older express screens (receive, send, records), J59 the express authentication page, J57 the parcel station's deposit button and done parcels. */
@RunWith(RobolectricTestRunner::class)
class ExpressTest : BackendTestBase() {

    /**
     * Both the home screen and the send screen ask this key, and they differ only in the `status`
     * sent.
     */
    private val list = "rpc POST regiapi/expressBox/getExpListByUserId"

    /**
     * JUnit runs this before each test.
     */
    @Before
    fun signedIn() {
        prefs.saveParam("app_token", "tok")
        prefs.saveParam("phone", "13800000000")
    }

    /**
     * Only rows that are laid out have holders; the `!!` fails the test otherwise.
     */
    private fun row(rv: RecyclerView, position: Int) =
        rv.findViewHolderForAdapterPosition(position)!!.itemView

    /** Taps the parcel number of [row] and gives what the tap copied. */
    private fun copyNumber(row: View): String {
        tap(row.findViewById(R.id.express_order_number))
        // The clipboard is read through the application, so it holds whatever the last copy
        // stored.
        return (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
    }

    /**
     * One picked-up parcel, reused in the replies of the station and done tests, with the number
     * "SF13".
     */
    private val parcel = """{"orderType":1,"orderState":1,"expressNo":"SF13","boxAddress":"Gate B locker","dispatchTime":1700000000,"freeToTime":1700086400}"""

    @Test
    fun parcelsWaitingAreCountedAndOpenTheirCodeAndTheButtonsOpenSendingAndRecords() {
        // One waiting parcel, whose open code must reach the code screen.
        reply(list, """{"code":0,"state":1,"ret":[{"boxId":1,"orderType":1,"receiveSendFlag":1,"expOrderId":9,"expressNo":"SF1","boxAddress":"Gate B locker","openPwd":"482913"}]}""")
        val home = Robolectric.buildActivity(ExpressHomeActivity::class.java).setup().get()
        val parcels = home.findViewById<RecyclerView>(R.id.express_rv)
        waitUntil("the parcel") { parcels.findViewHolderForAdapterPosition(0) != null }
        // The waiting count is formatted into `express_taken_number`, here with 1.
        assertEquals(home.getString(R.string.express_taken_number, 1), home.findViewById<TextView>(R.id.receiving_number).text.toString())
        assertTrue("the parcels in the list part", parcels.inside(home.findViewById(R.id.express_list)) && onScreen(row(parcels, 0)))
        // `single` also proves the home screen sent exactly one list request.
        assertTrue(backend.requests.single { it.key == list }.body.contains("\"status\":\"c\""))
        tap(row(parcels, 0).findViewById(R.id.express_code))
        val toCode = shadowOf(home).nextStartedActivity
        assertEquals(ExpressQrCodeActivity::class.java.name, toCode.component!!.className)
        // The whole parcel bean travels as the serializable extra "content".
        assertEquals("482913", (toCode.getSerializableExtra("content") as Express.ExpressBean).openPwd)

        home.findViewById<TextView>(R.id.mail).performClick()
        val toSend = shadowOf(home).nextStartedActivity
        assertEquals(ExpressSendActivity::class.java.name, toSend.component!!.className)
        assertEquals(1, toSend.getIntExtra("category", 0))
        home.findViewById<TextView>(R.id.history).performClick()
        assertEquals(ExpressRecordActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)

        // my sent parcels: a banner to send one more, then the unpaid order, whose pay button opens its page
        reply(list, """{"code":0,"state":1,"ret":[{"boxId":2,"orderType":2,"orderStatus":0,"expOrderId":11,"consignee":"Wang"}]}""")
        val send = Robolectric.buildActivity(ExpressSendActivity::class.java, toSend).setup().get()
        val orders = send.findViewById<RecyclerView>(R.id.onlyRv)
        // Waits for position 1, since position 0 is the banner.
        waitUntil("the sent order") { orders.findViewHolderForAdapterPosition(1) != null }
        // The send screen asks with status "b" where the home screen used "c".
        assertTrue(backend.requests.last { it.key == list }.body.contains("\"status\":\"b\""))
        val pay = row(orders, 1).findViewById<TextView>(R.id.express_code)
        assertEquals(send.getString(R.string.express_pay), pay.text.toString())
        tap(pay)
        val toPage = shadowOf(send).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, toPage.component!!.className)
        // The page path carries the order's `expOrderId`, 11, and the type "b".
        assertEquals("/deposit/#/InfoDeliveryOrder?orderId=11&type=b", toPage.getStringExtra("page"))
        tap(row(orders, 0).findViewById(R.id.express_banner))
        val toCompanies = shadowOf(send).nextStartedActivity
        assertEquals(MessageActivity::class.java.name, toCompanies.component!!.className)
        // The banner leads to the same company list, category 3, that authentication opens.
        assertEquals(3, toCompanies.getIntExtra("category", 0))
    }

    @Test
    fun theStationDepositsAndItsDoneParcelsAreAskedForTheStatusAndTimeChosenAbove() {
        val done = "rpc POST regiapi/expressBox/getExpOrderRecordByUserId"
        reply(done, """{"code":0,"state":1,"total":1,"ret":[$parcel]}""")
        reply("rpc POST regiapi/expressBox/getExpOrderListByUserId", """{"code":0,"state":1,"ret":[$parcel]}""")
        val home = Robolectric.buildActivity(ExpressHomeNewActivity::class.java).setup().get()
        // The station holds several `ExpressHomeFragment`s; the one whose "type" argument is 1
        // lists the parcels to pick up.
        val received = home.supportFragmentManager.fragments.filterIsInstance<ExpressHomeFragment>()
            .single { it.requireArguments().getInt("type") == 1 }.requireView().findViewById<RecyclerView>(R.id.general_rv)
        waitUntil("the parcel to pick up") { received.adapter!!.itemCount == 1 }
        // a tap on the parcel number copies the number
        assertEquals("SF13", copyNumber(rows(received)[0]))
        val deposit = home.findViewById<View>(R.id.btn_deposit)
        assertTrue("the deposit and send buttons", onScreen(deposit) && onScreen(home.findViewById(R.id.btn_express)))
        tap(deposit)
        assertEquals("/deposit/#/createDepositOrder", shadowOf(home).nextStartedActivity.getStringExtra("page"))
        // Sleeps in wall-clock time, which idling the looper would not advance, before the menu
        // tap.
        Thread.sleep(510)
        shadowOf(home).clickMenuItem(R.id.express_done)
        val screen = Robolectric.buildActivity(ExpressDoneActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val pull = screen.findViewById<ViewGroup>(R.id.pull_refresh)
        // `empty(n)` needs both exactly `n` done requests and a shown child showing the
        // `no_package` text. The count ties the empty state to the n-th request, so an empty view
        // left from an earlier answer does not count.
        val empty = { n: Int -> requestKeys().count { it == done } == n &&
            (0 until pull.childCount).map { pull.getChildAt(it) }.any { it.isShown && it.findViewById<TextView>(R.id.text)?.text.toString() == screen.getString(R.string.no_package) } }
        val finished = screen.findViewById<RecyclerView>(R.id.general_rv)
        waitUntil("the finished parcel") { finished.adapter!!.itemCount == 1 }
        assertEquals("SF13", copyNumber(rows(finished)[0]))
        reply(done, """{"code":0,"state":1,"total":0,"ret":[]}""")
        // Choosing status item 2 sends a second request, with status "1", which the empty reply
        // answers.
        choose(screen.findViewById(R.id.express_type), 2)
        waitUntil("the picked-up parcels") { empty(2) }
        assertTrue(backend.requests.last { it.key == done }.body.contains("\"status\":\"1\""))
        val time = screen.findViewById<TextView>(R.id.express_time)
        // Choosing time item 2 sends a third request with range 3 and shows that item's text in
        // the header.
        choose(time, 2)
        waitUntil("a month of parcels") { empty(3) }
        assertTrue(backend.requests.last { it.key == done }.body.contains("\"range\":3"))
        assertEquals(screen.resources.getStringArray(R.array.express_duration_new)[2], time.text.toString())
    }

    @Test
    fun theDoneParcelsScreenTurnedAfterAFilterIsChosenShowsItsParcels() {
        val done = "rpc POST regiapi/expressBox/getExpOrderRecordByUserId"
        reply(done, """{"code":0,"state":1,"total":1,"ret":[$parcel]}""")
        val controller = Robolectric.buildActivity(ExpressDoneActivity::class.java).setup()
        choose(controller.get().findViewById(R.id.express_type), 1)
        // Waits until the filter's request has gone out, so the recreate below happens after a
        // chosen filter.
        waitUntil("the chosen status") { requestKeys().count { it == done } == 2 }
        // After the turn, the new activity must list the parcel from the same one-parcel reply.
        controller.recreate()
        val finished = controller.get().findViewById<RecyclerView>(R.id.general_rv)
        waitUntil("the parcel after the turn") { finished.adapter!!.itemCount == 1 }
    }

    @Test
    fun theRecordsAreAskedForAndListedAndFilteredByType() {
        val key = "rpc POST regiapi/expressBox/getExpRecordByUserId"
        reply(key, """{"code":0,"state":1,"total":1,"ret":[{"boxId":1,"orderType":1,"receiveSendFlag":0,"receiveTime":1700000000,"expressNo":"SF7","boxAddress":"Gate B locker"}]}""")
        val records = Robolectric.buildActivity(ExpressRecordActivity::class.java).setup().get()
        val rv = records.findViewById<RecyclerView>(R.id.express_record_rv)
        waitUntil("the record") { rv.findViewHolderForAdapterPosition(0) != null }
        val body = backend.requests.single { it.key == key }.body
        // The user id sent is the stored phone, and the first request asks with `receiveSendFlag`
        // 0.
        assertTrue(body, body.contains("\"userId\":\"13800000000\"") && body.contains("\"receiveSendFlag\":0"))
        assertEquals("Gate B locker", row(rv, 0).findViewById<TextView>(R.id.express_cabinet).text.toString())
        val time = row(rv, 0).findViewById<TextView>(R.id.express_time).text.toString()
        // `receiveTime` is in seconds, so it is multiplied by 1000 before formatting; the text has
        // a label in front of the date.
        assertTrue(time, time.endsWith(DateUtils.getCurrentTime(1700000000L * 1000, "yyyy/MM/dd HH:mm")!!))
        // a tap on the parcel number copies the number that follows its label
        tap(row(rv, 0).findViewById(R.id.express_number))
        assertEquals("SF7", (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString())
        // the list sits in the pull-to-refresh layout that the screen refreshes and pages
        assertEquals(R.id.express_record_pull_refresh, (rv.parent as View).id)

        // the type header opens the types; the chosen one is sent as its position plus one
        val type = records.findViewById<TextView>(R.id.express_record_type)
        tap(type)
        // The popup's list is measured and laid out by hand here, so row 0 gets a view holder.
        val types = shadowOf(app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.single_recycler_view)
        types.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        types.layout(0, 0, 1000, 2000)
        tap(row(types, 0).findViewById(R.id.single_text_rl))
        waitUntil("the records of that type") { backend.requests.count { it.key == key } == 2 }
        assertTrue(backend.requests.last { it.key == key }.body.contains("\"orderType\":1"))
        assertEquals(records.resources.getStringArray(R.array.express_type)[0], type.text.toString())
    }

    @Test
    fun recordsPulledUpAskForTheNextPageAndAddIt() {
        val key = "rpc POST regiapi/expressBox/getExpRecordByUserId"
        // `records(from, count)` builds `count` records with box ids from `from` to `from + count
        // - 1`; for example, `records(20, 5)` gives ids 20 to 24.
        val records = { from: Int, count: Int -> (from until from + count).joinToString(",") {
            """{"boxId":$it,"orderType":1,"receiveSendFlag":0,"receiveTime":1700000000,"expressNo":"SF$it","boxAddress":"Gate B locker"}""" } }
        // The total of 25 with 20 rows on the first page leaves one more page.
        reply(key, """{"code":0,"state":1,"total":25,"ret":[${records(0, 20)}]}""")
        val screen = Robolectric.buildActivity(ExpressRecordActivity::class.java).setup().get()
        val rv = screen.findViewById<RecyclerView>(R.id.express_record_rv)
        waitUntil("the first page") { rv.adapter!!.itemCount == 20 }
        reply(key, """{"code":0,"state":1,"total":25,"ret":[${records(20, 5)}]}""")
        val pull = screen.findViewById<PullToRefreshLayout>(R.id.express_record_pull_refresh)
        (PullToRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(pull) as RefreshListener).loadMore()
        waitUntil("the second page") { rv.adapter!!.itemCount == 25 }
        val body = backend.requests.last { it.key == key }.body
        // The page number is sent as the string "2", and the 5 new rows are appended to the 20.
        assertTrue(body, body.contains("\"page\":\"2\""))
    }

    @Test
    fun authenticationLeadsToTheCompaniesAndACompanyToItsSendingPage() {
        val page = Robolectric.buildActivity(AuthenticationActivity::class.java).setup().get()
        // Submitting opens the company list and closes the authentication page.
        tap(page.findViewById(R.id.submit_for_certification))
        val toCompanies = shadowOf(page).nextStartedActivity
        assertEquals(MessageActivity::class.java.name, toCompanies.component!!.className)
        assertEquals(3, toCompanies.getIntExtra("category", 0))
        assertTrue(page.isFinishing)

        // The company's `expCode` must come back as the logistics value of the sending page.
        reply("rpc POST regiapi/expressBox/getExpCompList", """{"code":0,"state":1,"ret":[{"expCompId":1,"expCode":"SF","expName":"Swift Freight"}]}""")
        val companies = Robolectric.buildActivity(MessageActivity::class.java, toCompanies).setup().get()
        val rv = companies.findViewById<RecyclerView>(R.id.onlyRv)
        waitUntil("the companies") { rv.findViewHolderForAdapterPosition(0) != null }
        assertEquals("Swift Freight", row(rv, 0).findViewById<TextView>(R.id.media_name).text.toString())
        tap(row(rv, 0).findViewById(R.id.media_item_view))
        val toForm = shadowOf(companies).nextStartedActivity
        assertEquals("/deposit/#/createdeliveryorder", toForm.getStringExtra("page"))
        // `url_data` is a JSON string holding the chosen company's code.
        assertEquals("{\"logistics\":\"SF\"}", toForm.getStringExtra("url_data"))
    }
}
