/*
 * Tests the worker's "me" tab, reached from the worker home. startMy logs in, taps the "me"
 * navigation item and hands back the home and its single WorkMyFragment; the tests then read the
 * fragment's view binding. One test checks the profile, month counts, duty state and where each
 * entry leads for role type 1. The other checks that role type 2 hides the counts and that a
 * refused duty change puts the switch back after exactly one request.
 */
package com.torrilor.icommunity.workeraccess

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.AboutActivity
import com.torrilor.icommunity.kotlin.CloudDeviceOperationActivity
import com.torrilor.icommunity.kotlin.WorkerActivity
import com.torrilor.icommunity.kotlin.ui.repair.RepairOrderActivity
import com.torrilor.icommunity.kotlin.ui.worker.WorkMyFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** J48 the worker's "me" page: profile, month counts, duty switch, entries (going off duty from it: WorkerHomeTest). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h3000dp")
class WorkerMyPageTest : WorkerTestBase() {

    /**
     * Request key of the duty change, counted to prove how many changes were sent.
     */
    private val status = "rpc POST regiapi/repair/setWorkStatusByUserId"

    /**
     * Depth-first search for the first TextView whose text equals the given text; it returns null
     * when no descendant matches, which a test uses to show that an entry is absent.
     */
    private fun find(view: View, text: String): View? {
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /** The worker's home, then its "me" tab. */
    private fun startMy(roleType: Int, profile: String = "", services: String = ""): Pair<WorkerActivity, WorkMyFragment> {
        val screen = workerHome(roleType, profile, services)
        tap(screen.findViewById(R.id.navigation_my))
        return screen to screen.supportFragmentManager.fragments.filterIsInstance<WorkMyFragment>().single()
    }

    @Test
    fun theMePageShowsProfileMonthCountsDutyStateAndEntries() {
        reply("rpc POST regiapi/repair/getMonthStatByUserId", """{"code":0,"state":1,"ret":{"finishCount":12,"waitCount":3,"score":4.5,"isRest":0}}""")
        val (screen, my) = startMy(1, ""","nickname":"Wang","primaryDeptTask":{"deptName":"Works","taskName":"Plumber"},
            "secondDeptTask":[{"deptName":"Gate","taskName":"Guard"}]""", ""","booking":{"enabled":1}""")
        val page = my.mViewBinding!!
        waitUntil("the profile and counts") { page.workerName.text.toString() == "Wang" && page.workerDone.text.toString() == "12" }
        // The phone 13800000000 shows with its middle four digits starred: 138****0000.
        assertEquals("138****0000", page.phoneNumber.text.toString())
        // Each department and task are joined by a dash, primary first, then the second ones after
        // the 丨 separator.
        assertEquals("Works-Plumber丨Gate-Guard", page.department.text.toString())
        assertEquals("3", page.workerUndone.text.toString())
        assertEquals("4.5", page.workerScore.text.toString())
        assertEquals(listOf(R.string.worker_done, R.string.worker_undone, R.string.worker_score).map { screen.getString(it) },
            listOf(page.workerDone, page.workerUndone, page.workerScore).map { ((it.parent as ViewGroup).getChildAt(1) as TextView).text.toString() })
        assertEquals(View.VISIBLE, page.workerData.visibility)
        assertEquals(screen.getString(R.string.worker_offline), page.workerSwitch.text.toString())

        assertTrue(onScreen(page.jumpWorkerInfo) && onScreen(page.workerDone))
        tap(page.jumpWorkerInfo)
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(CloudDeviceOperationActivity::class.java.name, next.component!!.className)
        // The profile row opens the cloud device screen with category 4.
        assertEquals(4, next.getIntExtra("category", 0))
        // Entries are tapped on the parent of their label text.
        tap(find(page.myRv, screen.getString(R.string.repair_request))!!.parent as View)
        assertEquals(RepairOrderActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        tap(find(page.myRv, screen.getString(R.string.place_booking))!!.parent as View)
        // The booking entry, present because booking is enabled in the services, opens a page at
        // the booking order path.
        assertEquals("/booking/#/orderVen", shadowOf(screen).nextStartedActivity.getStringExtra("page"))
        tap(find(page.myRv, screen.getString(R.string.about))!!.parent as View)
        assertEquals(AboutActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun withoutTheRepairRoleNoCountsAndARefusedDutyChangeIsUndoneWithOneRequest() {
        reply("rpc POST regiapi/repair/getMonthStatByUserId", """{"code":0,"state":1,"ret":{"finishCount":12,"isRest":1}}""")
        reply(status, """{"code":0,"state":0}""")
        val (screen, my) = startMy(2)
        val first = my.mViewBinding!!
        // isRest 1 shows the switch checked, and role type 2 hides the month counts even though
        // finishCount is sent.
        waitUntil("the month stats") { first.workerData.visibility == View.GONE && first.workerSwitch.isChecked }
        assertEquals(null, find(first.myRv, screen.getString(R.string.place_booking)))
        // going to the home tab and back loads the duty state again and sends no duty change
        tap(screen.findViewById(R.id.navigation_home))
        tap(screen.findViewById(R.id.navigation_my))
        // The fragment makes a new binding when the tab returns, so the wait compares it with the
        // first one.
        waitUntil("the duty state loaded again") { my.mViewBinding !== first && my.mViewBinding!!.workerSwitch.isChecked }
        assertFalse(requestKeys().contains(status))
        val page = my.mViewBinding!!

        tap(page.workerSwitch)
        // Reply state 0 refuses the change, and the switch returns to checked.
        waitUntil("the switch put back") { requestKeys().contains(status) && page.workerSwitch.isChecked }
        Thread.sleep(1000) // a request sent by loading the status or by putting the switch back would show by now
        assertTrue(backend.requests.single { it.key == status }.body.contains("\"rest\":0"))
        assertEquals(screen.getString(R.string.worker_online), page.workerSwitch.text.toString())
    }
}
