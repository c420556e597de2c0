/*
 * Drives the face-to-face booking flow: Face2FaceActivity loads the service config and rule,
 * offers day and hour slots in a picker, and posts a booking; MyBookingActivity lists bookings and
 * BookingDetailActivity shows and cancels one. face queues the config, with an optional
 * closeDatetime list, and the rule before starting the form; bookings and detail do the same for
 * the list and for a single booking. The keys held in fields name the booking and update requests,
 * and sent reads the latest body for a key. Screens close after a delay, so tests advance the main
 * looper before checking isFinishing.
 */
package com.torrilor.icommunity.payshop

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.aigestudio.wheelpicker.WheelPicker
import com.torrilor.icommunity.BackendTestBase
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.ui.pay.BookingDetailActivity
import com.torrilor.icommunity.kotlin.ui.pay.Face2FaceActivity
import com.torrilor.icommunity.kotlin.ui.pay.MyBookingActivity
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J33: book a face-to-face service (Face2FaceActivity) and follow it (MyBookingActivity, BookingDetailActivity). */
@RunWith(RobolectricTestRunner::class)
class FaceToFaceJobTest : BackendTestBase() {

    /**
     * Backend keys for adding a booking and for changing a booking's status.
     */
    private val book = "rpc POST regiapi/faceService/addFaceServiceByUserId"
    private val update = "rpc POST regiapi/faceService/updateFaceServiceByUserId"
    /**
     * Formats and parses the picker's day labels in the default time zone, so labels and visitDate
     * seconds are compared in the same zone.
     */
    private val day = SimpleDateFormat("yyyy/MM/dd")

    /** Every weekday open, 08:00-12:00 and 13:00-18:00. */
    private fun face(closed: String = ""): Face2FaceActivity {
        // The phone and room number are expected back as userId and roomNo in the booking body.
        prefs.saveParam("phone", "13800000000")
        prefs.saveParam("room_number", "301")
        // closeDatetime is inserted as given, so callers pass JSON with its quotes already escaped
        // for the surrounding string.
        reply("rpc POST regiapi/faceService/getServiceConfig", """{"code":0,"state":1,"ret":{"openWeekday":"0123456",
            "upTimeFrom":"08:00","upTimeTo":"12:00","downTimeFrom":"13:00","downTimeTo":"18:00","closeDatetime":"$closed"}}""")
        reply("rpc POST regiapi/community/getServiceRule", """{"code":0,"state":1,"ret":{"serviceRule":"Staff call in office hours"}}""")
        return Robolectric.buildActivity(Face2FaceActivity::class.java).setup().get()
    }

    private fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun sent(key: String): String = backend.requests.last { it.key == key }.body

    @Test
    fun bookAChosenSlotThenTheScreenCloses() {
        val screen = face()
        val view = screen.mViewBinding!!
        // The rule and the default slot fill from separate asynchronous replies, so the wait needs
        // both.
        waitUntil("rule and slots") { view.standardValue.text.isNotEmpty() && view.doorTimeValue.text.isNotEmpty() }
        assertEquals("Staff call in office hours", view.standardValue.text.toString())

        assertTrue("the time's arrow and submit on screen", onScreen(view.go) && onScreen(view.submit))
        tap(view.go)
        val picker = ShadowDialog.getLatestDialog()
        val date = picker.findViewById<WheelPicker>(R.id.date)
        val time = picker.findViewById<WheelPicker>(R.id.time)
        // Day 1 is used because a later day offers the whole opening, while the first day may not.
        date.setSelectedItemPosition(1)
        // a later day offers the whole opening: 08-12 then 13-18, no lunch hour
        assertEquals(listOf("08:00-09:00", "09:00-10:00", "10:00-11:00", "11:00-12:00", "13:00-14:00",
            "14:00-15:00", "15:00-16:00", "16:00-17:00", "17:00-18:00"), time.data)
        // Position 4 is the first afternoon slot, 13:00-14:00, because the list skips the lunch
        // hour.
        time.setSelectedItemPosition(4)
        val label = date.data[1].toString()
        confirm()
        // The form joins the day label and the slot with a tab.
        assertEquals("$label\t13:00-14:00", view.doorTimeValue.text.toString())

        tap(view.myAppointment)
        assertEquals(MyBookingActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)

        reply(book, """{"code":0,"state":1}""")
        view.input.setText("Leaking tap")
        tap(view.submit)
        waitUntil("the booking") { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.appointment_successful) }
        val body = sent(book)
        assertTrue(body, body.contains("\"userId\":\"13800000000\"") && body.contains("\"roomNo\":\"301\"") &&
            body.contains("\"des\":\"Leaking tap\"") && body.contains("\"visitTime\":\"13:00-14:00\"") &&
            body.contains("\"visitDate\":${day.parse(label)!!.time / 1000}"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun theShownSlotIsBookedARefusalKeepsTheFormAndNoOpenDayClosesIt() {
        val screen = face()
        val view = screen.mViewBinding!!
        waitUntil("the first slot") { view.doorTimeValue.text.isNotEmpty() }
        // The default day and slot are read from the form; the destructuring throws if the text
        // has no tab.
        val (label, slot) = view.doorTimeValue.text.toString().split("\t")
        reply(book, """{"code":0,"state":0}""")
        tap(view.submit)
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.appointment_failed) }
        val body = sent(book)
        val visitDate = Regex("\"visitDate\":(\\d+)").find(body)!!.groupValues[1].toLong()
        // The first day may be labelled with the today string rather than a date, so it is mapped
        // to the current date before comparing.
        val shownDay = if (label == screen.getString(R.string.today)) day.format(Date()) else label
        assertEquals(shownDay, day.format(Date(visitDate * 1000)))
        assertTrue(body, body.contains("\"visitTime\":\"$slot\""))
        assertTrue(view.submit.isEnabled && view.input.isEnabled)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertFalse(screen.isFinishing)

        // closed from yesterday for 40 days: nothing to book
        val now = System.currentTimeMillis() / 1000
        // Start and end are epoch seconds given as strings, running from 86400 seconds (one day)
        // before now to 40 days after it, so every day the form offers falls inside the closure.
        val closed = face("""[{\"start\":\"${now - 86400}\",\"end\":\"${now + 40 * 86400}\"}]""")
        val form = closed.mViewBinding!!
        waitUntil("no day") { ShadowToast.getTextOfLatestToast() == closed.getString(R.string.no_booking_time) }
        assertFalse(form.submit.isEnabled)
        assertEquals(View.GONE, form.go.visibility)
        // With no bookable day, the form disables submit, hides the time arrow, and must close
        // within three seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(closed.isFinishing)
    }

    private fun bookings(): Pair<MyBookingActivity, RecyclerView> {
        prefs.saveParam("phone", "13800000000")
        // Status 0 is expected to show as waiting for acceptance with a cancel button, and status
        // 3 as cancelled with a delete button.
        reply("rpc POST regiapi/faceService/getFaceServiceList", """{"code":0,"state":1,"total":2,"ret":[
            {"serviceId":11,"status":0,"des":"Leaking tap","visitDate":1780000000,"visitTime":"13:00-14:00"},
            {"serviceId":12,"status":3,"des":"Door bell","visitDate":1780000000,"visitTime":"08:00-09:00"}]}""")
        val screen = Robolectric.buildActivity(MyBookingActivity::class.java).setup().get()
        val rv = screen.findViewById<RecyclerView>(R.id.onlyRv)
        waitUntil("the bookings") { rv.findViewHolderForAdapterPosition(1) != null }
        return screen to rv
    }

    private fun row(rv: RecyclerView, i: Int, id: Int): TextView =
        rv.findViewHolderForAdapterPosition(i)!!.itemView.findViewById(id)

    private fun detail(): BookingDetailActivity {
        reply("rpc POST regiapi/faceService/getFaceServiceDetailById", """{"code":0,"state":1,"ret":
            {"serviceId":11,"status":0,"des":"Leaking tap","visitDate":1780000000,"visitTime":"13:00-14:00"}}""")
        return Robolectric.buildActivity(BookingDetailActivity::class.java, Intent().putExtra("id", 11)).setup().get()
    }

    @Test
    fun myBookingsListedAndOneCancelledFromItsDetail() {
        val (screen, rv) = bookings()
        // single: the list request is the only one recorded, and it must carry the saved phone as
        // userId.
        assertTrue(backend.requests.single().body.contains("\"userId\":\"13800000000\""))
        assertEquals("Leaking tap", row(rv, 0, R.id.order_remark_value).text.toString())
        assertEquals(screen.getString(R.string.waiting_for_acceptance), row(rv, 0, R.id.order_state).text.toString())
        assertEquals(View.VISIBLE, row(rv, 0, R.id.order_cancel).visibility)
        assertEquals(screen.getString(R.string.cancelled), row(rv, 1, R.id.order_state).text.toString())
        assertEquals(View.VISIBLE, row(rv, 1, R.id.order_delete).visibility)
        tap(row(rv, 0, R.id.order_detail))
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(BookingDetailActivity::class.java.name, next.component!!.className)
        assertEquals(11, next.getIntExtra("id", 0))

        val booking = detail()
        val view = booking.mViewBinding!!
        waitUntil("the booking") { view.remarkValue.text.toString() == "Leaking tap" }
        assertEquals(booking.getString(R.string.waiting_for_acceptance), view.stateValue.text.toString())
        assertEquals(View.GONE, view.bookingDelete.visibility)
        reply(update, """{"code":0,"state":1}""")
        tap(view.bookingCancel)
        confirm()
        waitUntil("the cancel") { requestKeys().contains(update) }
        val body = sent(update)
        // Cancelling sends status 3, the same status the list shows as cancelled, while deleting
        // sends status 4.
        assertTrue(body, body.contains("\"serviceId\":11") && body.contains("\"status\":3"))
        // Each poll advances the main looper 500 ms, so a delayed close is eventually reached.
        waitUntil("the screen closes") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); booking.isFinishing }
    }

    @Test
    fun refusedChangesSaySoAndKeepTheBooking() {
        // The update reply is queued first so that both the delete from the list and the cancel
        // from the detail get state 0, a refusal.
        reply(update, """{"code":0,"state":0}""")
        val (screen, rv) = bookings()
        tap(row(rv, 1, R.id.order_delete))
        confirm()
        waitUntil("the refused delete") { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.clean_fail) }
        assertTrue(sent(update).contains("\"status\":4"))

        val booking = detail()
        val view = booking.mViewBinding!!
        waitUntil("the booking") { view.remarkValue.text.isNotEmpty() }
        tap(view.bookingCancel)
        confirm()
        waitUntil("the refused cancel") { ShadowToast.getTextOfLatestToast() == booking.getString(R.string.cancel_failed) }
        // After a refused cancel the button must work again and the detail screen must stay open.
        assertTrue(view.bookingCancel.isEnabled)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertFalse(booking.isFinishing)
    }
}
