/*
 * Drives the visitor screens with Robolectric against the backend stub of `BackendTestBase`.
 * `reply` sets the JSON answer for a request key, and `sent` reads back the body last sent under
 * that key. Each test builds a screen, taps through its form, list or pass, and waits with
 * `waitUntil` for the asynchronous replies. It then checks the request bodies, the intent the
 * screen started, and what the views show. Invitation tests start from `inviteForm`. Where a flow
 * crosses screens, the next activity is built from the intent the previous one captured.
 */
package com.torrilor.icommunity.access

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.BackendTestBase
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.ParkingActivity
import com.torrilor.icommunity.kotlin.VisitorDetailActivity
import com.torrilor.icommunity.kotlin.VisitorHandleActivity
import com.torrilor.icommunity.kotlin.VisitorInvitationActivity
import com.torrilor.icommunity.kotlin.VisitorRecordsActivity
import com.torrilor.icommunity.kotlin.struct.VisitorInfo
import com.torrilor.icommunity.kotlin.ui.access.AccessActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J52 (invite a visitor, see the invitation QR), J53 (review, inspect and delete invitations), J54 (visitor or delivery pass). */
@RunWith(RobolectricTestRunner::class)
class VisitorTest : BackendTestBase() {

    /**
     * Runs the tasks posted to the main looper, so layout and adapter updates land before views
     * are read.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Takes the last request with that key, so after a resend the newest body is checked; if none
     * was sent, `last` throws and the test fails.
     */
    private fun sent(key: String) = backend.requests.last { it.key == key }.body

    /**
     * The cast fails unless the image holds a bitmap drawable, so this passes only when a QR
     * bitmap was set.
     */
    private fun qrShown(image: ImageView) = assertNotNull((image.drawable as BitmapDrawable).bitmap)

    /** The form's lists are short on screen: scrolls row [at] into view. */
    private fun row(list: RecyclerView, at: Int): View {
        // The list holds view holders only for laid-out rows: scrolling and then idling lays out
        // row `at`, and the `!!` fails the test if it is still absent.
        list.scrollToPosition(at)
        idle()
        return list.findViewHolderForAdapterPosition(at)!!.itemView
    }

    /**
     * Returns the controller rather than the activity, so a caller can drive the lifecycle around
     * a result, as the car test does.
     */
    private fun inviteForm(): ActivityController<VisitorHandleActivity> {
        // These two values come back in the invitation body as `ownerPhone` and `address`.
        prefs.saveParam("phone", "13800000000")
        prefs.saveParam("room_number", "00102")
        reply("rpc POST regiapi/access/getDevicePerms",
            """{"code":0,"state":1,"ret":[{"remark":"Gate","deviceId":"0100100001"},{"remark":"Gate A","deviceId":"0100100002"}]}""")
        val screen = Robolectric.buildActivity(VisitorHandleActivity::class.java).setup()
        val form = screen.get()
        // The lambda looks the row up again on each call, because the row is rebound when the
        // doors arrive.
        val doors = { row(form.mViewBinding!!.rv, VisitorHandleActivity.Select.Permission.ordinal)
            .findViewById<TextView>(R.id.content).text.toString() }
        // The expected text lists the second door of the reply first, joined by 丨; this order also
        // holds for `devInfo` below.
        waitUntil("the doors") { doors() == "Gate A丨Gate" }
        return screen
    }

    @Test
    fun anInvitationForAllDoorsOpensItsQr() {
        reply("rpc POST regiapi/parking/appointVisitorV2", """{"code":0,"state":1,"ret":{"id":42}}""")
        val form = inviteForm().get()
        val doors = row(form.mViewBinding!!.rv, VisitorHandleActivity.Select.Permission.ordinal)
        // With every door chosen, the door row shows neither of its two end icons.
        assertTrue("no empty boxes at the row's end", listOf(R.id.contentIcon, R.id.icon).all { doors.findViewById<View>(it).visibility == View.GONE })
        tap(form.mViewBinding!!.submit)
        waitUntil("the invitation") { shadowOf(form).peekNextStartedActivity() != null }
        val body = sent("rpc POST regiapi/parking/appointVisitorV2")
        // The ids are sent in the same order as the door names shown, second reply entry first.
        assertTrue(body, body.contains("\"devInfo\":\"0100100002,0100100001\""))
        assertTrue(body, body.contains("\"ownerPhone\":\"13800000000\"") && body.contains("\"address\":\"00102\""))
        val next = shadowOf(form).nextStartedActivity
        assertEquals(AccessActivity::class.java.name, next.component!!.className)
        // The `id` from the reply's `ret` is what the pass screen receives and then asks details
        // for.
        assertEquals(42, next.getIntExtra("id", -1))

        // The detail carries the password and the QR data; the pass screen is built from the
        // captured intent and fetches this itself.
        reply("rpc POST regiapi/parking/getVisitorDetail", """{"code":0,"state":1,"ret":{
            "detail":{"id":42,"address":"00102","password":"1234","visitors":2,"status":1,"createTime":1700000000},
            "qr":{"qrcode":{"rd":{"qe":1780000000}},"openCount":1,"startTime":1700000000,"endTime":1700086400,
            "deviceInfo":[{"remark":"Gate A","deviceId":"0100100002"}]}}}""")
        val pass = Robolectric.buildActivity(AccessActivity::class.java, next).setup().get()
        // The pass code shown is the detail's password.
        waitUntil("the invitation QR") { pass.mViewBinding.accessId.text.toString() == "1234" }
        assertTrue(sent("rpc POST regiapi/parking/getVisitorDetail").contains("\"id\":42"))
        qrShown(pass.mViewBinding.qrCode)
        assertTrue("the QR on its card", pass.mViewBinding.qrCode.inside(pass.mViewBinding.card) && onScreen(pass.mViewBinding.qrCode))
        assertEquals(pass.getString(R.string.invitation_details), pass.mViewBinding.accessTitle.text.toString())
        // a pass is no "no access" page, and an invitation without a car shows no car line
        assertEquals(View.GONE, pass.mViewBinding.noAccess.visibility)
        assertEquals(View.VISIBLE, pass.mViewBinding.visitorInfo.visibility)
        // The detail has no car, so the car title is hidden.
        assertEquals(View.GONE, pass.mViewBinding.carTitle.visibility)
    }

    @Test
    fun aDoorLeftOutStaysOutWhenTheDoorsAreOpenedAgain() {
        reply("rpc POST regiapi/parking/appointVisitorV2", """{"code":0,"state":1,"ret":{"id":42}}""")
        val form = inviteForm().get()
        val view = form.mViewBinding!!
        // Tapping the door row opens the door sheet as a dialog.
        tap(row(view.rv, VisitorHandleActivity.Select.Permission.ordinal))
        val sheet = ShadowDialog.getLatestDialog()
        // The row is looked up again on each call because the sheet's list is rebound on
        // reopening; row 1 is the door whose id is missing from the final `devInfo`.
        val gate = { rows(sheet.findViewById(R.id.visitor_rv))[1].findViewById<CheckBox>(R.id.points_cb) }
        // Setting `isPressed` around `performClick` makes the click look like a real touch.
        gate().run { isPressed = true; performClick(); isPressed = false }
        tap(sheet.findViewById(R.id.visitor_confirm))
        // "Gate" is part of "Gate A", the door kept: opened again, "Gate" stays unticked
        tap(row(view.rv, VisitorHandleActivity.Select.Permission.ordinal))
        assertFalse(gate().isChecked)
        tap(sheet.findViewById(R.id.visitor_confirm))
        tap(view.submit)
        waitUntil("the invitation") { shadowOf(form).peekNextStartedActivity() != null }
        val body = sent("rpc POST regiapi/parking/appointVisitorV2")
        // Only the kept door's id is sent.
        assertTrue(body, body.contains("\"devInfo\":\"0100100002\""))
    }

    /**
     * The plate row has seven boxes, the province and six characters, and each character of `text`
     * goes into one box. The text must therefore have at least seven characters: "A123456" fills
     * all seven.
     */
    private fun plate(rows: RecyclerView, at: Int, text: String) {
        val plate = row(rows, at)
        listOf(R.id.car_province, R.id.plate_1, R.id.plate_2, R.id.plate_3, R.id.plate_4, R.id.plate_5, R.id.plate_6)
            .forEachIndexed { i, id -> plate.findViewById<EditText>(id).setText(text[i].toString()) }
    }

    @Test
    fun aCarInvitationIsCheckedHereAndByTheServer() {
        val screen = inviteForm()
        val form = screen.get()
        val view = form.mViewBinding!!
        // Turning the car switch on shows the car part with its plate list.
        val car = row(view.rv, VisitorHandleActivity.Select.CAR.ordinal).findViewById<SwitchCompat>(R.id.car_switch)
        car.isPressed = true
        car.performClick()
        car.isPressed = false
        // the name and phone typed, the car part and the lot picked stay when the lot picker returns
        val field = { at: VisitorHandleActivity.Select -> row(view.rv, at.ordinal).findViewById<TextView>(R.id.content) }
        // Each field opens an `AlertDialog` with one input; the positive button stores the text in
        // the row.
        for ((at, text) in listOf(VisitorHandleActivity.Select.Name to "Ann", VisitorHandleActivity.Select.VisitorsPHONE to "13900000000")) {
            tap(row(view.rv, at.ordinal))
            (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).run {
                findViewById<EditText>(R.id.acp_name)!!.setText(text); getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
        }
        // The place row starts the parking lot picker, whose result is delivered by hand below.
        tap(view.place)
        val picker = shadowOf(form).nextStartedActivity
        assertEquals(ParkingActivity::class.java.name, picker.component!!.className)
        // The form is stopped while the picker is on top, gets the result before `onResume`, and
        // is then resumed, so the typed fields must survive that round.
        screen.pause().stop().restart()
        // The lot id 5 comes back in the body as `parkId`.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, Intent().putExtra("id", 5L).putExtra("name", "Lot B"))
        screen.resume()
        idle()
        assertEquals("Ann", field(VisitorHandleActivity.Select.Name).text.toString())
        assertEquals("13900000000", field(VisitorHandleActivity.Select.VisitorsPHONE).text.toString())
        assertEquals("Lot B", view.place.text.toString())
        assertEquals(View.VISIBLE, view.carLayout.visibility)
        assertTrue("the plates in the car part", view.plateRv.inside(view.carLayout) && onScreen(row(view.plateRv, 0)))

        // An empty plate is refused on the device with a toast, before any request.
        tap(view.submit)
        assertEquals(form.getString(R.string.visitor_plate_cannot_empty), ShadowToast.getTextOfLatestToast())
        plate(view.plateRv, 0, "A123456")
        tap(view.addCar)
        idle()
        // A second plate equal to the first is refused as a duplicate.
        plate(view.plateRv, 1, "A123456")
        tap(view.submit)
        assertEquals(form.getString(R.string.plate_duplicate), ShadowToast.getTextOfLatestToast())
        // Neither refusal sent an invitation, and the button stays usable.
        assertFalse(requestKeys().contains("rpc POST regiapi/parking/appointVisitorV2"))
        assertTrue(view.submit.isEnabled)

        // one car left: sent, and a refusal by the server keeps the form
        reply("rpc POST regiapi/parking/appointVisitorV2", """{"code":0,"state":103}""")
        // Deleting plate row 1 leaves the single plate "A123456".
        tap(row(view.plateRv, 1).findViewById(R.id.car_delete))
        tap(view.submit)
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == form.getString(R.string.access_notification_invalid) }
        val body = sent("rpc POST regiapi/parking/appointVisitorV2")
        assertTrue(body, body.contains("A123456") && body.contains("\"visitorName\":\"Ann\"") && body.contains("\"devInfo\":\"0100100002,0100100001\"") && body.contains("\"parkId\":5"))
        assertEquals(null, shadowOf(form).nextStartedActivity)
        // The button is enabled again after the refusal, so the form can be sent once more.
        assertTrue(view.submit.isEnabled)
    }

    @Test
    fun invitationsListOpenAndDelete() {
        // The second record has reason 5 and four visitors, and its name line is checked below.
        reply("rpc POST regiapi/parking/getVisitorList", """{"code":0,"state":1,"total":2,"ret":[
            {"id":7,"reason":0,"visitors":2,"password":"1234","status":1,"openCount":1,"startline":1700000000,"deadline":1700086400},
            {"id":8,"reason":5,"visitors":4,"password":"5678","status":0,"openCount":0,"startline":1700000000,"deadline":1700086400}]}""")
        reply("rpc POST regiapi/parking/deleteVisitor", """{"code":0,"state":1}""")
        val form = Robolectric.buildActivity(VisitorHandleActivity::class.java).setup().get()
        // Sleeps in wall-clock time, which idling the looper would not advance, before the menu
        // tap.
        Thread.sleep(510)
        shadowOf(form).clickMenuItem(R.id.visitor)
        val opened = shadowOf(form).nextStartedActivity
        assertEquals(VisitorRecordsActivity::class.java.name, opened.component!!.className)
        // The records screen is built from the intent the menu started.
        val screen = Robolectric.buildActivity(VisitorRecordsActivity::class.java, opened).setup().get()
        val rows = screen.findViewById<RecyclerView>(R.id.onlyRv)
        waitUntil("the invitations") { rows.findViewHolderForAdapterPosition(1) != null }
        val other = rows.findViewHolderForAdapterPosition(1)!!.itemView
        // The name line joins the others text and the more-than-three-people text inside
        // full-width brackets.
        assertEquals(screen.getString(R.string.others) + "（" + screen.getString(R.string.more_than_three_people) + "）",
            other.findViewById<TextView>(R.id.name).text.toString())
        assertEquals("5678", other.findViewById<TextView>(R.id.number_value).text.toString())

        // Tapping the first row's body opens that record's pass with its id, 7.
        tap(rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.swipeCL))
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(AccessActivity::class.java.name, next.component!!.className)
        assertEquals(7, next.getIntExtra("id", -1))

        // The delete button is clicked directly; the test then waits for the row count to fall to
        // one and checks the id sent.
        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.delete).performClick()
        waitUntil("the row to go") { rows.adapter!!.itemCount == 1 }
        assertTrue(sent("rpc POST regiapi/parking/deleteVisitor").contains("\"id\":7"))
    }

    @Test
    fun invitationDetailShowsItsPassAndIsCancelled() {
        // This detail has no `qr` block, yet a QR bitmap is still expected on screen.
        reply("rpc POST regiapi/parking/getVisitorDetail",
            """{"code":0,"state":1,"ret":{"id":42,"address":"00102","password":"1234","deadline":1780000000,"status":1}}""")
        reply("rpc POST regiapi/parking/cancelVisitor", """{"code":0,"state":1}""")
        // Only the id is set on the passed visitor; the screen loads the rest by that id.
        val visitor = VisitorInfo().apply { content.id = 42 }
        val screen = Robolectric.buildActivity(VisitorDetailActivity::class.java,
            Intent().putExtra("page_data", visitor)).setup().get()
        val pass = screen.findViewById<TextView>(R.id.passwordTV)
        waitUntil("the invitation") { pass.text.toString() == "1234" }
        assertTrue(sent("rpc POST regiapi/parking/getVisitorDetail").contains("\"id\":42"))
        qrShown(screen.findViewById(R.id.qrCode))
        assertTrue("the QR in the shared pass", screen.findViewById<View>(R.id.qrCode).inside(screen.findViewById(R.id.infoView)) && onScreen(screen.findViewById(R.id.qrCode)))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.shareBtn).visibility)
        // `isShown` is false when the view or any of its parents is hidden.
        assertFalse("no car, no plate", screen.findViewById<View>(R.id.car_plate1_title).isShown)

        Thread.sleep(510)
        // The invalidate menu item asks for confirmation, and the positive button sends the cancel
        // request.
        shadowOf(screen).clickMenuItem(R.id.invalid_info)
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The screen closes after the cancel is answered.
        waitUntil("the screen to close") { screen.isFinishing }
        assertTrue(sent("rpc POST regiapi/parking/cancelVisitor").contains("\"id\":42"))
    }

    @Test
    fun aDeliveryPassShowsTheOrdersQr() {
        // `QRcode` is a JSON object held as an escaped string inside the reply.
        reply("rpc POST regiapi/commMarket/getTradeOrderDetailByOrderMstId", """{"code":0,"state":1,"ret":{
            "QRcode":"{\"id\":77,\"openFlag\":0,\"status\":1,\"address\":\"00102\",\"deadline\":1780000000}"}}""")
        val screen = Robolectric.buildActivity(VisitorInvitationActivity::class.java,
            Intent().putExtra("page", VisitorInvitationActivity.FuncType.ShopsDelivery.value).putExtra("page_data", 5))
            .setup().get()
        val view = screen.mViewBinding!!
        waitUntil("the pass") { view.qrCodeCardView.visibility == View.VISIBLE }
        assertTrue(sent("rpc POST regiapi/commMarket/getTradeOrderDetailByOrderMstId").contains("\"orderMstId\":5"))
        qrShown(view.qrCode)
        assertTrue("the QR in its card and the shared pass", view.qrCode.inside(view.qrCodeCardView) && view.qrCodeCardView.inside(view.infoView) && onScreen(view.qrCode))
        // The place line is expected as `blk_t_location` with the arguments "2" and "1" for this
        // pass.
        assertEquals(screen.getString(R.string.blk_t_location, "2", "1"), view.placeContent.text.toString())
        assertTrue("the share button", onScreen(view.shareBtn) && view.shareBtn.text.toString() == screen.getString(R.string.share))
        // A delivery pass shows no password line.
        assertEquals(View.GONE, view.passwordTV.visibility)
    }

    @Test
    fun aPasswordPassIsCopiedAndCancelled() {
        reply("rpc POST regiapi/parking/cancelVisitor", """{"code":0,"state":1}""")
        // A record with `openFlag` 1 and a password opens as a password pass, with no request
        // sent.
        val visitor = VisitorInfo().apply { content.id = 9; content.openFlag = 1; content.password = "4321"; content.status = 1 }
        val controller = Robolectric.buildActivity(VisitorInvitationActivity::class.java,
            Intent().putExtra("page_data", visitor).putExtra("index", 3)).setup()
        val screen = controller.get()
        val view = screen.mViewBinding!!
        assertEquals("4321", view.passwordTV.text.toString())
        // The QR card is `INVISIBLE` rather than `GONE`, so it keeps its space in the layout.
        assertEquals(View.INVISIBLE, view.qrCodeCardView.visibility)
        assertTrue("the copy button drawn", onScreen(view.copyImage) && view.copyImage.drawable != null)
        // The copy button puts the password on the clipboard as the first item.
        view.copyImage.performClick()
        val clip = (screen.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("4321", clip.getItemAt(0).text.toString())

        Thread.sleep(510)
        shadowOf(screen).clickMenuItem(R.id.invalid_info)
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the screen to close") { screen.isFinishing }
        assertTrue(sent("rpc POST regiapi/parking/cancelVisitor").contains("\"id\":9"))
        // After the cancel, the screen returns the Nullify code with the same index it was opened
        // with.
        assertEquals(VisitorRecordsActivity.PageHandler.Nullify.value, shadowOf(screen).resultCode)
        assertEquals(3, shadowOf(screen).resultIntent.getIntExtra("index", -1))
    }
}
