/*
 * Drives the access screens against the local backend: the QR pass screen and its share sheet, the
 * door-record list with its paging and filters, and the card list with its report-loss flow. Each
 * test saves the phone wherever the request should carry it, writes the replies, builds the screen
 * and waits for the reply to show. sent reads back the body the app posted, so the tests check
 * both what is shown and what was asked for.
 */
package com.torrilor.icommunity.access

import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.BackendTestBase
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.CardActivity
import com.torrilor.icommunity.kotlin.ui.access.AccessActivity
import com.torrilor.icommunity.kotlin.ui.access.AccessRecordActivity
import com.torrilor.icommunity.pulltorefresh.PullToRefreshLayout
import com.torrilor.icommunity.pulltorefresh.RefreshListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J49 (my access QR and sharing it), J50 (my door-opening records and their filters), J51 (my access cards, reporting one lost). */
@RunWith(RobolectricTestRunner::class)
class AccessCodeTest : BackendTestBase() {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The body of the newest request with that key; last throws if the app never sent one.
     */
    private fun sent(key: String) = backend.requests.last { it.key == key }.body

    @Test
    fun myCodeShowsAsAQrAndIsSharedToAnImageApp() {
        // The phone saved here is what the request must carry as userPhone.
        prefs.saveParam("phone", "13800000000")
        reply("rpc POST regiapi/access/createQR", """{"code":0,"state":1,"ret":[{"qrcode":{"rd":{"qe":1780000000}},
            "deviceInfo":[{"remark":"Gate A","deviceId":"0100100001"}],"buildingNo":"001","unitNo":"02","roomNo":"0301"}]}""")
        val chat = ComponentName("org.example.chat", "org.example.chat.Send")
        shadowOf(app.packageManager).run {
            addActivityIfNotPresent(chat)
            addIntentFilterForActivity(chat, IntentFilter(Intent.ACTION_SEND).apply { addDataType("image/*") })
        }
        val screen = Robolectric.buildActivity(AccessActivity::class.java).setup().get()
        val view = screen.mViewBinding
        // The card turning visible is the sign the reply was applied.
        waitUntil("my code") { view.card.visibility == View.VISIBLE }
        assertEquals(View.GONE, view.noAccess.visibility)
        assertEquals(View.VISIBLE, view.accessRefresh.visibility)
        // the visitor, car and permission lines belong to an invitation's pass only
        assertEquals(View.GONE, view.visitorInfo.visibility)
        assertEquals(View.GONE, view.carTitle.visibility)
        assertNotNull((view.qrCode.drawable as BitmapDrawable).bitmap)
        assertTrue("the QR on its card", view.qrCode.inside(view.card) && onScreen(view.qrCode))
        // Formatting the deadline string with an empty argument gives its fixed prefix, which the
        // shown text must start with.
        assertTrue(view.accessDeadline.text.startsWith(screen.getString(R.string.access_deadline, "")))
        assertTrue(sent("rpc POST regiapi/access/createQR").contains("\"userPhone\":\"13800000000\""))

        // clickMenuItem does not go through tap, so the double-tap wait is done here.
        Thread.sleep(510)
        shadowOf(screen).clickMenuItem(R.id.share)
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.share_more).performClick()
        idle()
        val apps = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.appRv)
        // The list of apps fills after the dialog opens, so the test waits for its first holder.
        waitUntil("the image apps") { apps.findViewHolderForAdapterPosition(0) != null }
        tap(apps.findViewHolderForAdapterPosition(0)!!.itemView)
        val share = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(chat, share.component)
        val image = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The image goes out as a content uri through the app's FileProvider, not as a file path.
        assertEquals("com.torrilor.icommunity.fileprovider", image.authority)
    }

    @Test
    fun aCodeWithNoDoorsStillShows() {
        prefs.saveParam("phone", "13800000000")
        // An empty deviceInfo must not count as no access.
        reply("rpc POST regiapi/access/createQR", """{"code":0,"state":1,"ret":[{"qrcode":{"rd":{"qe":1780000000}},
            "deviceInfo":[],"buildingNo":"001","unitNo":"02","roomNo":"0301"}]}""")
        val screen = Robolectric.buildActivity(AccessActivity::class.java).setup().get()
        waitUntil("my code") { screen.mViewBinding.card.visibility == View.VISIBLE }
        assertEquals(View.GONE, screen.mViewBinding.noAccess.visibility)
    }

    @Test
    fun noCodeFromTheServerShowsNoAccess() {
        // no reply file: the stand-in answers 404
        val screen = Robolectric.buildActivity(AccessActivity::class.java).setup().get()
        // The loading view going away marks the failed request as handled.
        waitUntil("the failure") { screen.mViewBinding.loading.visibility == View.GONE }
        assertEquals(View.VISIBLE, screen.mViewBinding.noAccess.visibility)
        assertEquals(View.INVISIBLE, screen.mViewBinding.card.visibility)
        assertEquals(View.GONE, screen.mViewBinding.accessRefresh.visibility)
        assertFalse("share stays hidden", screen.mIsVisibleL)
    }

    /**
     * Builds count records with ids counting up from from; for example, records(20, 5) gives acrId
     * 20 to 24.
     */
    private fun records(from: Int, count: Int) = (from until from + count).joinToString(",") {
        """{"acrId":$it,"name":"Ann","openTime":1700000000,"openType":0,"devName":"Gate A"}"""
    }

    private fun pullUp(layout: PullToRefreshLayout) {
        // The private listener is read by reflection and loadMore is called directly, in place of
        // a drag to the list's end.
        val listener = PullToRefreshLayout::class.java.getDeclaredField("mListener")
            .apply { isAccessible = true }.get(layout) as RefreshListener
        listener.loadMore()
    }

    @Test
    fun recordsLoadPageByPageUntilAShortPage() {
        prefs.saveParam("phone", "13800000000")
        val key = "rpc POST regiapi/access/getAccRecLstOfOwner"
        // A full page of 20 out of 25 leaves more to load.
        reply(key, """{"code":0,"state":1,"total":25,"ret":[${records(0, 20)}]}""")
        val code = Robolectric.buildActivity(AccessActivity::class.java).setup().get()
        Thread.sleep(510)
        shadowOf(code).clickMenuItem(R.id.record)
        val opened = shadowOf(code).nextStartedActivity
        assertEquals(AccessRecordActivity::class.java.name, opened.component!!.className)
        val screen = Robolectric.buildActivity(AccessRecordActivity::class.java, opened).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.general_rv)
        waitUntil("the first page") { list.adapter!!.itemCount == 20 }
        assertTrue(sent(key).contains("\"userPhone\":\"13800000000\""))

        // Overwrites the reply so the next request gets the last 5.
        reply(key, """{"code":0,"state":1,"total":25,"ret":[${records(20, 5)}]}""")
        val pull = screen.findViewById<PullToRefreshLayout>(R.id.pull_refresh)
        pullUp(pull)
        waitUntil("the second page") { list.adapter!!.itemCount == 25 }
        assertTrue(sent(key).contains("\"page\":2"))
        // The page of 5, shorter than 20, turns loading more off.
        assertFalse(pull.canLoadMore)
        pullUp(pull)
        idle()
        // A further pull sends nothing, so there are still only the two requests.
        assertEquals(2, requestKeys().count { it == key })
    }

    @Test
    fun recordsAreAskedForTheTypeAndTimeChosenAbove() {
        prefs.saveParam("phone", "13800000000")
        val key = "rpc POST regiapi/access/getAccRecLstOfOwner"
        reply(key, """{"code":0,"state":1,"total":1,"ret":[${records(0, 1)}]}""")
        val screen = Robolectric.buildActivity(AccessRecordActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.general_rv)
        // Waits on both the request count and the single row, so the reply has landed and not just
        // been requested.
        val asked = { n: Int -> requestKeys().count { it == key } == n && list.adapter!!.itemCount == 1 }
        waitUntil("the records") { asked(1) }
        val type = screen.findViewById<TextView>(R.id.express_type)
        // Row 2 of the type popup must send openType 2 and show that row's label.
        choose(type, 2)
        waitUntil("the QR-code records") { asked(2) }
        assertTrue(sent(key).contains("\"openType\":2"))
        assertEquals(screen.resources.getStringArray(R.array.access_type)[2], type.text.toString())
        choose(screen.findViewById(R.id.express_time), 1)
        waitUntil("two weeks of records") { asked(3) }
        // Both times are pulled out of the newest body as numbers.
        val (start, end) = listOf("startTime", "endTime").map { Regex("\"$it\":(\\d+)").find(sent(key))!!.groupValues[1].toLong() }
        // Times are in seconds: 14 days is 1209600, and rounding absorbs any part of a day, so row
        // 1 of the time popup means two weeks.
        assertEquals(14L, Math.round((end - start) / 86400.0))
    }

    @Test
    fun aLostCardIsLockedAndTheListReloaded() {
        prefs.saveParam("phone", "13800000000")
        val list = "rpc POST regiapi/access/getMyCardList"
        reply(list, """{"code":0,"state":1,"total":1,"ret":[{"aciId":9,"cardId":5,"accModeNo":"A1","remark":"Front card",
            "accessType":1,"devInfo":"","liftInfo":""}]}""")
        reply("rpc POST regiapi/access/lockCard", """{"code":0,"state":1}""")
        val screen = Robolectric.buildActivity(CardActivity::class.java).setup().get()
        val rows = screen.findViewById<RecyclerView>(R.id.card_rv)
        waitUntil("my cards") { rows.findViewHolderForAdapterPosition(0) != null }
        assertTrue(sent(list).contains("\"userId\":\"13800000000\""))
        // onScreen lays the window out first so getLocationInWindow gives real positions; y is a
        // view's top in window pixels.
        val y = { v: View -> onScreen(v); IntArray(2).also { v.getLocationInWindow(it) }[1] }
        assertTrue("the title above the list", y(screen.findViewById(R.id.toolbar_no_scroll)) < y(rows))

        tap(rows.findViewHolderForAdapterPosition(0)!!.itemView)
        val sheet = ShadowDialog.getLatestDialog()
        // The number shown is "No." followed by the card's accModeNo.
        assertEquals("No.A1", sheet.findViewById<TextView>(R.id.card_number).text.toString())
        assertEquals(screen.getString(R.string.permanent), sheet.findViewById<TextView>(R.id.card_time).text.toString())
        // Reporting a loss asks for confirmation in an AlertDialog, which is accepted through its
        // positive button.
        tap(sheet.findViewById(R.id.loss))
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // A second card-list request shows the list was reloaded after the lock.
        waitUntil("the list again") { requestKeys().count { it == list } == 2 }
        // lockCard is sent the card's aciId 9 as cardId, not its cardId 5.
        assertTrue(sent("rpc POST regiapi/access/lockCard").contains("\"cardId\":9"))
        assertEquals(screen.getString(R.string.successful_reporting_of_loss), ShadowToast.getTextOfLatestToast())
    }
}
