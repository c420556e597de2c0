/*
 * Exercises the first-run path: the guide's privacy dialog, the guide's last page, the city picker
 * that follows, and the help page's localized asset. The guide shows its consent dialog on
 * creation, so tests reach it through ShadowDialog.getLatestDialog right after setup. Agreeing and
 * finishing the guide clears first_time and starts CityPickerActivity. Picking a city stores its
 * name and server, then starts LoginActivity.
 */
package com.torrilor.icommunity.login

import com.torrilor.icommunity.BackendTestBase
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.CityPickerActivity
import com.torrilor.icommunity.kotlin.GuideActivity
import com.torrilor.icommunity.kotlin.HelpActivity
import com.torrilor.icommunity.kotlin.ui.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** J2 first-run guide and privacy consent, the city choice after it, J11 help pages. */
@RunWith(RobolectricTestRunner::class)

class FirstRunTest : BackendTestBase() {

    @Test
    fun refusingThePrivacyTermsTwiceClosesTheGuide() {
        val guide = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        // The first refusal does not close the guide. It opens a second dialog, and only refusing
        // that one finishes the guide.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.privacy_refuse).performClick()
        val confirm = ShadowDialog.getLatestDialog()
        assertTrue(confirm.isShowing)
        confirm.findViewById<View>(R.id.privacy_refuse).performClick()
        assertTrue(guide.isFinishing)
    }

    @Test
    fun theLastGuidePageLeadsToTheCityChoiceThenToLogin() {
        // The second city's server is the test backend's host and port, so picking it points
        // cloud_ip at the backend.
        reply("GET api/cities", """{"code":0,"total":2,"cities":[{"id":3,"name":"Tianjin","server":"10.0.0.3"},{"id":5,"name":"Harbor","server":"${backend.hostPort}"}]}""")
        val guide = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.privacy_agree).performClick()
        guide.findViewById<ViewPager>(R.id.view_pager).currentItem = 2
        // Idling lets the pager create the page fragment for item 2 before its view is searched.
        shadowOf(Looper.getMainLooper()).idle()
        // The pager can hold several page fragments, so the one whose guide_done button is visible
        // is taken.
        val done = guide.supportFragmentManager.fragments.map { it.requireView().findViewById<View>(R.id.guide_done) }
            .first { it.visibility == View.VISIBLE }
        done.performClick()
        assertFalse(prefs.getBooleanParam("first_time", true))
        val toCity = shadowOf(guide).nextStartedActivity
        assertEquals(CityPickerActivity::class.java.name, toCity.component!!.className)

        val picker = Robolectric.buildActivity(CityPickerActivity::class.java, toCity).setup().get()
        val list = picker.findViewById<RecyclerView>(R.id.onlyRv)
        waitUntil("the city list") { list.adapter!!.itemCount == 2 }
        list.measure(0, 0)
        // A RecyclerView binds no view holders until it is measured and laid out. Without these
        // calls the lookup below returns null.
        list.layout(0, 0, 1000, 2000)
        // Position 1 is Harbor, the second city in the reply.
        tap(list.findViewHolderForAdapterPosition(1)!!.itemView)
        assertEquals("Harbor", prefs.getStringParam("city"))
        assertEquals(backend.hostPort, prefs.getStringParam("cloud_ip"))
        assertEquals(LoginActivity::class.java.name, shadowOf(picker).nextStartedActivity.component!!.className)
    }

    @Test
    @Config(qualifiers = "en")
    fun theHelpPageShowsTheEnglishHelp() {
        val help = Robolectric.buildActivity(HelpActivity::class.java,
            android.content.Intent(app, HelpActivity::class.java).putExtra("type", 1)).setup().get()
        val web = help.findViewById<WebView>(R.id.help_web_view)
        // The en qualifier together with type 1 selects the English help asset.
        assertEquals("file:///android_asset/guide/help_en.html", shadowOf(web).lastLoadedUrl)
    }
}
