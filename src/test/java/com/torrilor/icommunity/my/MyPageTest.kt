/*
 * Checks the resident home's my tab against a canned userinfo reply, on the phone-sized screen set
 * by the class qualifiers. After tapping the tab, the test waits for the nickname. It then checks
 * how the reply was stored, and follows each entry by tapping it and reading the intent the home
 * started. find locates a list entry by its exact text.
 */
package com.torrilor.icommunity.my

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.AboutActivity
import com.torrilor.icommunity.kotlin.CloudDeviceOperationActivity
import com.torrilor.icommunity.kotlin.ui.my.SettingsActivity
import com.torrilor.icommunity.BackendTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * J83: the "my" tab of the resident home (tapped once the home has loaded) shows the profile from the server and opens the profile, the account and smart-home settings and about
 * (on a phone-sized screen: the default 470dp one leaves the entry list no height).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class MyPageTest : BackendTestBase() {

    /**
     * Depth-first search that returns the first TextView whose text equals text, or null if there
     * is none.
     */
    private fun find(view: View, text: String): View? {
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        return null
    }

    @Test
    fun theMyTabShowsTheNicknameAndOpensItsScreens() {
        prefs.saveParam("phone", "13800000000")
        // The stored nickname "old" must be replaced by the server's "Lily".
        prefs.saveParam("nickname", "old")
        reply("rpc POST regiapi/baseOwner/userinfo",
            """{"code":0,"state":1,"ret":{"user_flag":1,"check_status":0,"nickname":"Lily","gender":2,"avatar":"a.jpg"}}""")
        val root = residentHome()
        tap(root.findViewById(R.id.navigation_my))
        val nickname = root.findViewById<TextView>(R.id.nickname)
        waitUntil("the nickname") { nickname.text.toString() == "Lily" }
        // the avatar is asked for in the community the home saved
        val avatar = root.findViewById<View>(R.id.avatar).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)
        assertTrue(avatar.toString(), avatar.toString().contains("rpc/a.jpg?app_id=1024"))
        assertEquals("Lily", prefs.getStringParam("nickname"))
        // The reply's gender 2 is stored as an int.
        assertEquals(2, prefs.getIntParam("gender"))
        // The phone is masked, keeping its first three and last four digits.
        assertEquals("138****0000", root.findViewById<TextView>(R.id.phone).text.toString())

        tap(nickname)
        var next = shadowOf(root).nextStartedActivity
        assertEquals(CloudDeviceOperationActivity::class.java.name, next.component!!.className)
        // Category 4 opens the profile list.
        assertEquals(4, next.getIntExtra("category", 0))
        // the list doesn't scroll itself: the page scrolls and the list has room for all its rows
        val list = root.findViewById<RecyclerView>(R.id.my_rv)
        assertEquals(list.adapter!!.itemCount, list.childCount)
        tap(find(list, root.getString(R.string.smart_home_setup))!!)
        next = shadowOf(root).nextStartedActivity
        assertEquals(SettingsActivity::class.java.name, next.component!!.className)
        // Smart-home setup opens the settings with category 1, and the account settings entry
        // below uses 0.
        assertEquals(1, next.getIntExtra("category", 0))
        tap(find(list, root.getString(R.string.about))!!)
        val toAbout = shadowOf(root).nextStartedActivity
        assertEquals(AboutActivity::class.java.name, toAbout.component!!.className)
        // the about screen names the community the home saved
        val about = Robolectric.buildActivity(AboutActivity::class.java, toAbout).setup().get()
        assertEquals("Maple Court", about.findViewById<TextView>(R.id.community_value).text.toString())
        // the account settings (J84, J85) have this one entry
        val setting = root.findViewById<View>(R.id.setting)
        assertTrue("the settings entry", onScreen(setting))
        tap(setting)
        next = shadowOf(root).nextStartedActivity
        assertEquals(SettingsActivity::class.java.name, next.component!!.className)
        // The default of 1 makes a missing extra fail the assertion.
        assertEquals(0, next.getIntExtra("category", 1))
    }
}
