package com.torrilor.icommunity.smart

import com.torrilor.icommunity.BackendTestBase
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.torrilor.icommunity.kotlin.ui.smarthome.SmartHomeFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** J64 the smart-home tab: each lift key becomes a floor entry "lift-floor"; lift mode 0 hides the second lift control. */
@RunWith(RobolectricTestRunner::class)
class SmartHomeTabTest : BackendTestBase() {

    private fun tab(): SmartHomeFragment {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = SmartHomeFragment.newInstance()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, SmartHomeFragment.TAG).commitNow()
        return fragment
    }

    @Test
    fun liftKeysBecomeFloorsAndModeZeroHidesTheSecondLift() {
        prefs.saveParam("lift_mode", 0)
        reply("GET api/lifts", """{"code":0,"total":1,"devices":[{"id":"41","name":"L1"}]}""")
        reply("GET api/v2/devices/41/keys", """{"code":0,"total":1,"keys":[{"id":7,"conf":{"floor":"5"}}]}""")
        val fragment = tab()

        waitUntil("the lift floor") { fragment.mViewBinding?.liftName?.text?.toString() == "L1-5" }
        assertEquals(View.VISIBLE, fragment.mViewBinding!!.liftLayout.visibility)
        assertEquals(View.GONE, fragment.mViewBinding!!.lift2.visibility)
    }

    @Test
    fun withNoLiftAndNoCodeOnlyTheirEmptyStatesShow() {
        // no reply files: every request is answered {"code":404}
        val view = tab().mViewBinding!!
        waitUntil("the empty lift state") { view.noDevice.visibility == View.VISIBLE }
        assertEquals(View.GONE, view.liftLayout.visibility)
        waitUntil("the code's failure") { view.noAccess.visibility == View.VISIBLE }
        assertEquals(View.GONE, view.accessShare.visibility)
        assertEquals(View.GONE, view.accessRefresh.visibility)
    }
}
