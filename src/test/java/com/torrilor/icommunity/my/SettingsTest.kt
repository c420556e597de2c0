/*
 * Checks SettingsActivity opened with category 1: the silent-mode switch shows the inverse of the
 * account's allow_incoming_call from GET api/user, and toggling it sends PUT api/user.
 * silentSwitch builds the screen, waits for all eight rows, scrolls so the last rows are bound,
 * and then finds the silent row by its title text. toggle flips the switch while it is marked as
 * pressed. A layout helper checks that row arrows and switches line up with their titles under a
 * fixed screen qualifier.
 */
package com.torrilor.icommunity.my

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.ui.my.SettingsActivity
import com.torrilor.icommunity.BackendTestBase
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

/** J84: the smart-home setup list (settings, category 1) follows the account's incoming-call setting and changes it. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest : BackendTestBase() {

    /** Opens the list as the "my" page does and returns the silent-mode switch once the list is built. */
    private fun silentSwitch(): Pair<SettingsActivity, SwitchCompat> {
        // Each test queues the GET reply before calling this, since the switch state is read as
        // soon as the list is built.
        val screen = Robolectric.buildActivity(SettingsActivity::class.java,
            Intent(app, SettingsActivity::class.java).putExtra("category", 1)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.onlyRv)
        // Eight items is the full list; scrolling to position 7 and idling lays out the last rows,
        // so the silent row has a view to find.
        waitUntil("the list") { list.adapter!!.itemCount == 8 }
        list.scrollToPosition(7)
        shadowOf(Looper.getMainLooper()).idle()
        val title = screen.getString(R.string.silent_switch)
        // Rows are matched by title rather than by position; first throws if no bound row carries
        // the title.
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.settings_title).text.toString() == title }
        return screen to row.findViewById(R.id.settings_switch)
    }

    private fun toggle(switch: SwitchCompat) {
        // The pressed flag is set only around the change, so the switch reads as touched by the
        // user while its checked state changes and not afterwards.
        switch.isPressed = true
        switch.isChecked = !switch.isChecked
        switch.isPressed = false
    }

    /** The arrow or switch sits at the row's end on the title's line, and the title ends where it begins. */
    private fun assertAtTitleLineEnd(end: View) {
        val row = end.parent as View
        val title = row.findViewById<View>(R.id.settings_title)
        assertTrue("a shown row", onScreen(end))
        // Returns the view's window coordinates, x first and then y.
        val at = { v: View -> IntArray(2).also { v.getLocationInWindow(it) } }
        val (t, e, r) = listOf(at(title), at(end), at(row))
        // The title's vertical centre must fall between the end view's top and bottom; for
        // example, a title at y 100 with height 40 has its centre at 120, which passes for an end
        // view spanning 110 to 134.
        assertTrue("on the title's line", t[1] + title.height / 2 in e[1]..e[1] + end.height)
        assertTrue("after the title", t[0] + title.width <= e[0])
        // The end view's right edge must meet the row's right edge minus the row's right padding.
        assertEquals("at the row's end", r[0] + row.width - row.paddingRight, e[0] + end.width)
    }

    /**
     * The qualifiers fix the screen size and density, so the window positions compared by
     * assertAtTitleLineEnd are reproducible.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun incomingCallsOffOnTheServerTurnTheSwitchOnAndTurningItOffSendsIt() {
        // With allow_incoming_call 0 the switch starts checked; turning it off must send 1, the
        // inverse of the switch state.
        reply("GET api/user", """{"code":0,"allow_incoming_call":0}""")
        reply("PUT api/user", """{"code":0}""")
        val (screen, switch) = silentSwitch()
        assertTrue(switch.isChecked)
        val list = screen.findViewById<RecyclerView>(R.id.onlyRv)
        val arrow = (0 until list.childCount).map { list.getChildAt(it).findViewById<ImageView>(R.id.settings_next) }.first { it.isShown }
        assertTrue("a row's arrow", onScreen(arrow) && arrow.drawable != null)
        assertAtTitleLineEnd(arrow)
        assertAtTitleLineEnd(switch)
        assertTrue(prefs.getBooleanParam("allow_call"))
        toggle(switch)
        waitUntil("the change") { requestKeys().contains("PUT api/user") }
        val sent = backend.requests.first { it.key == "PUT api/user" }.body
        assertTrue(sent, sent.contains("\"allow_incoming_call\":1"))
    }

    @Test
    fun aRefusedChangeSaysSo() {
        reply("GET api/user", """{"code":0,"allow_incoming_call":1}""")
        // A non-zero code in the PUT reply must make the screen toast to_modify_fail, yet the body
        // still carries 0, the value asked for by turning the unchecked switch on.
        reply("PUT api/user", """{"code":3}""")
        val (screen, switch) = silentSwitch()
        assertFalse(switch.isChecked)
        toggle(switch)
        waitUntil("the toast") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(screen.getString(R.string.to_modify_fail), ShadowToast.getTextOfLatestToast())
        assertTrue(backend.requests.first { it.key == "PUT api/user" }.body.contains("\"allow_incoming_call\":0"))
    }
}
