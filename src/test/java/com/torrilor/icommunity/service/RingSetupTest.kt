/*
 * Picks a ringtone and a ring duration on RingSetupActivity's two tabs and saves them from the
 * menu. It then checks the row indexes saved in prefs and the seconds that CallUtil reports.
 */
package com.torrilor.icommunity.service

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.torrilor.icommunity.BackendTestBase
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.RingSetupActivity
import com.torrilor.icommunity.kotlin.fragment.TabListFragment
import com.torrilor.icommunity.kotlin.utils.CallUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * J78: the ringtone tab and the ring-duration tab each keep the row the user picked; save stores
 * both as row indexes, and an incoming call then rings for the seconds of the chosen duration row.
 */
@RunWith(RobolectricTestRunner::class)
class RingSetupTest : BackendTestBase() {

    @Test
    fun pickedRingtoneAndDurationAreSaved() {
        val screen = Robolectric.buildActivity(RingSetupActivity::class.java).setup().get()
        // Shows the tab, finds its TabListFragment by type argument, scrolls row pos into view and
        // waits until that adapter position is bound.
        fun row(tab: Int, pos: Int): RecyclerView.ViewHolder {
            screen.findViewById<ViewPager>(R.id.viewPager).currentItem = tab
            val list = screen.supportFragmentManager.fragments.filterIsInstance<TabListFragment>()
                .single { it.requireArguments().getInt("type") == tab }
                .requireView().findViewById<RecyclerView>(R.id.rv)
            list.scrollToPosition(pos)
            waitUntil("row $pos of tab $tab") { list.findViewHolderForAdapterPosition(pos) != null }
            return list.findViewHolderForAdapterPosition(pos)!!
        }
        // Ringtone row 3 is picked here and is later stored as 3.
        tap(row(0, 3).itemView.findViewById(R.id.rb))
        val duration = row(1, 1)
        val seconds = duration.itemView.findViewById<TextView>(R.id.name).text.toString()
        // The label is "20" followed by R.string.second, so that string must start with a space
        // and then letters only: "20 " plus a word.
        assertTrue("the number, a space, then its word: $seconds", seconds == "20" + screen.getString(R.string.second) && seconds.matches(Regex("20 \\p{L}+")))
        tap(duration.itemView.findViewById(R.id.rb))
        // Just over 500 ms of wall-clock time must pass before the save click, as in RecordsTest.
        Thread.sleep(510)
        shadowOf(screen).clickMenuItem(R.id.save)

        assertEquals(screen.getString(R.string.saved_done), ShadowToast.getTextOfLatestToast())
        assertEquals(3, prefs.getIntParam("ringtone"))
        assertEquals(1, prefs.getIntParam("ring_duration"))
        // Duration row 1 is stored as index 1 and read back as 20 seconds, the number its label
        // shows.
        assertEquals(20, CallUtil.getRingingDuration(app))
    }
}
