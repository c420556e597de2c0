/*
 * Checks RecordActivity's tabs under Robolectric against a reset DbManager singleton, call and
 * event logs stored on the phone, a file in the app's external files dir, and canned server
 * replies. Tabs are found by the fragment argument "type", and firstRow switches the pager and
 * waits for the first bound row of the chosen list. The tests cover the missed-calls tab's server
 * deletion, the call-log tab's confirmed clean, clearing through SceneSQLiteManager, and the
 * media, alarm and event tabs.
 */
package com.torrilor.icommunity.service

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.torrilor.icommunity.BackendTestBase
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.PhotoBrowserActivity
import com.torrilor.icommunity.kotlin.RecordActivity
import com.torrilor.icommunity.kotlin.db.EventLog
import com.torrilor.icommunity.kotlin.db.CallLog
import com.torrilor.icommunity.kotlin.db.DbManager
import com.torrilor.icommunity.kotlin.db.SceneSQLiteManager
import com.torrilor.icommunity.kotlin.fragment.AlarmRecordFragment
import com.torrilor.icommunity.kotlin.fragment.RecordTabFragment
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * J77: the missed-call push opens the records on the missed-calls tab, loaded from the server, where
 * a row's delete asks the server to delete that record; the call-log tab lists the calls stored on
 * the phone, and its clean action, once confirmed, empties it. The media tab lists the snapshots
 * and recordings saved under SYSTEC/Community, the alarm tab the server's alarms, the event tab
 * the door openings stored on the phone.
 */
@RunWith(RobolectricTestRunner::class)
class RecordsTest : BackendTestBase() {

    /**
     * Clears DbManager's static dbManager field by reflection so the next DbManager.instance call
     * opens a new database, then saves the phone number that the CallLog and EventLog rows below
     * are stored with.
     */
    private fun freshDatabase() {
        // the database of the last test that used it stays open otherwise
        DbManager::class.java.getDeclaredField("dbManager").apply { isAccessible = true }.set(null, null)
        prefs.saveParam("phone", "13800000000")
    }

    /**
     * single fails the test if no fragment, or more than one, has the requested type.
     */
    private fun RecordActivity.tab(type: Int) = supportFragmentManager.fragments
        .filterIsInstance<RecordTabFragment>().single { it.requireArguments().getInt("type") == type }

    /**
     * Switches the pager to the tab, gives the switch 300 ms of looper time and waits for row 0;
     * the list is passed as a lambda because the alarm tab uses its own fragment class and view
     * id.
     */
    private fun RecordActivity.firstRow(tab: Int, list: (RecordActivity) -> RecyclerView): View {
        findViewById<ViewPager>(R.id.viewPager).currentItem = tab
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        val rows = list(this)
        waitUntil("a row on tab $tab") { rows.findViewHolderForAdapterPosition(0) != null }
        return rows.findViewHolderForAdapterPosition(0)!!.itemView
    }

    @Test
    fun missedCallsFromTheServerAndTheCallLogOnThePhone() {
        freshDatabase()
        DbManager.instance(app)!!.addCallLog(CallLog("Indoor 2", System.currentTimeMillis(), 0,
            "\"Indoor 2\" <sip:2002@127.0.0.1>", 2, false, "13800000000"))
        reply("GET api/call/record", """{"code":0,"total":1,"records":[{"id":9,"device_name":"Gate 1","create_timestamp":1700000000}]}""")
        reply("DELETE api/call/record/9", """{"code":0}""")

        val screen = Robolectric.buildActivity(RecordActivity::class.java,
            Intent(app, RecordActivity::class.java).putExtra("category", 2)).setup().get()
        val pager = screen.findViewById<ViewPager>(R.id.viewPager)
        assertEquals(2, pager.currentItem)
        val missed = screen.tab(2).requireView().findViewById<RecyclerView>(R.id.record_rv)
        waitUntil("the missed call") { missed.findViewHolderForAdapterPosition(0) != null }
        val row = missed.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Gate 1", row.findViewById<TextView>(R.id.media_name).text.toString())
        tap(row.findViewById(R.id.media_delete))
        // The row disappears only after the DELETE reply, and the last request must target record
        // id 9 from the list reply.
        waitUntil("the deletion") { missed.adapter!!.itemCount == 0 }
        assertEquals("DELETE api/call/record/9", requestKeys().last())

        pager.currentItem = 0
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        val calls = screen.tab(0).requireView()
        val log = calls.findViewById<RecyclerView>(R.id.record_rv)
        waitUntil("the call log") { log.findViewHolderForAdapterPosition(0) != null }
        assertEquals("Indoor 2", log.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.account).text.toString())

        Thread.sleep(510)
        shadowOf(screen).clickMenuItem(R.id.clean_log)
        // The clean action must open a confirmation dialog titled with the clean_call_log string
        // before anything is deleted.
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(screen.getString(R.string.clean_call_log), confirm.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // After confirming, the adapter is empty, the empty note is shown and visible on screen,
        // and the stored call log is empty too.
        assertEquals(0, log.adapter!!.itemCount)
        assertEquals(View.VISIBLE, calls.findViewById<View>(R.id.record_empty).visibility)
        assertEquals(screen.getString(R.string.call_log_empty), calls.findViewById<TextView>(R.id.record_empty_toast).text.toString())
        assertTrue("the empty note has room", onScreen(calls.findViewById(R.id.record_empty_toast)))
        assertEquals(emptyList<CallLog>(), DbManager.instance(app)!!.queryCallLog().blockingFirst())
    }

    @Test
    fun callLogsClearedThroughTheSceneManagerLeaveTheCallLogTabEmpty() {
        freshDatabase()
        DbManager.instance(app)!!.addCallLog(CallLog("Indoor 2", System.currentTimeMillis(), 0,
            "\"Indoor 2\" <sip:2002@127.0.0.1>", 2, false, "13800000000"))
        val screen = Robolectric.buildActivity(RecordActivity::class.java).setup().get()
        screen.firstRow(0) { it.tab(0).requireView().findViewById(R.id.record_rv) }
        val log = screen.tab(0).requireView().findViewById<RecyclerView>(R.id.record_rv)
        // Deletes through SceneSQLiteManager rather than DbManager; the tab must still drop to
        // zero rows.
        SceneSQLiteManager.instance(app)!!.delAllCallLogs()
        waitUntil("the emptied call log") { log.adapter!!.itemCount == 0 }
    }

    @Test
    fun mediaAlarmsAndEvents() {
        freshDatabase()
        // The row's name is expected to be "Gate cam": the file name's %20 is shown as a space and
        // the part from the underscore onward is left out.
        val photo = File(app.getExternalFilesDir("SYSTEC/Community"), "Gate%20cam_1700000000000.jpg")
        // One byte is enough for the file to exist and be listed.
        photo.writeBytes(ByteArray(1))
        DbManager.instance(app)!!.addEventLog(EventLog("Gate cam(Door station)", System.currentTimeMillis(), 0, "13800000000"))
        reply("rpc POST ?c=Cloud&m=getAlarmList",
            """{"code":0,"total":1,"ret":[{"datetime":1700000000,"eventType":5,"sensorType":1,"defenseAlarmID":3,"description":"Zone 2"}]}""")
        val screen = Robolectric.buildActivity(RecordActivity::class.java).setup().get()

        val media = screen.firstRow(1) { it.tab(1).requireView().findViewById(R.id.record_rv) }
        assertEquals("Gate cam", media.findViewById<TextView>(R.id.media_name).text.toString())
        tap(media.findViewById(R.id.media_item_view))
        val viewer = shadowOf(app).nextStartedActivity
        assertEquals(PhotoBrowserActivity::class.java.name, viewer.component!!.className)
        // Tapping the media row opens the photo browser with the file's full path under the PHOTO
        // extra.
        assertEquals(photo.path, viewer.getStringExtra(RecordTabFragment.PHOTO))

        // Tab 3 holds an AlarmRecordFragment whose rows sit in onlyRv, filled from the
        // getAlarmList RPC reply.
        val alarm = screen.firstRow(3) {
            it.supportFragmentManager.fragments.filterIsInstance<AlarmRecordFragment>().single().requireView().findViewById(R.id.onlyRv)
        }
        assertEquals("Zone 2", alarm.findViewById<TextView>(R.id.message_description).text.toString())
        assertTrue(requestKeys().contains("rpc POST ?c=Cloud&m=getAlarmList"))

        // Tab 4 lists the door-opening event stored on the phone, showing its name as stored.
        val event = screen.firstRow(4) { it.tab(4).requireView().findViewById(R.id.record_rv) }
        assertEquals("Gate cam(Door station)", event.findViewById<TextView>(R.id.account).text.toString())
    }
}
