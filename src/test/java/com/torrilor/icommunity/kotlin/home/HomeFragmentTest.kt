/*
 * Hosts HomeFragment in a bare AppCompatActivity and answers each request it makes. It then waits
 * for every part of the dashboard to fill: notice, weather, news, community title, traffic and
 * activities. It checks that the notice tap starts the bulletin page and lays the whole window out
 * as a phone screen, so both rows of shortcut tiles can be scrolled fully into view. Last, it taps
 * the pay tile.
 */
package com.torrilor.icommunity.kotlin.home

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.BackendTestBase
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.WebViewActivity
import com.torrilor.icommunity.kotlin.ui.home.HomeFragment
import com.torrilor.icommunity.kotlin.ui.pay.PayHomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** J13: the legacy home dashboard, hosted as a tab would host it, shows the community, notice, weather, traffic and news, and its tiles open their screens. */
@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest : BackendTestBase() {

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun legacyHomeShowsTheDayAndOpensPayAndTheNotice() {
        prefs.saveParam("phone", "13800000008")
        // Saved first, because the announcements request body is checked for this room number and
        // the title shows it.
        prefs.saveParam("room_number", "03010101")
        reply("GET api/v2/community/app", """{"code":0,"id":7,"name":"Garden"}""")
        reply("rpc POST ?c=Cloud&m=getTextAnnouncements", """{"code":0,"ret":[{"id":4,"title":"Lift service"}]}""")
        reply("rpc POST ?c=Message&m=getWeatherInfo", """{"code":0,"ret":{"weather":{"imgNum":0,"temperature":"21","reporttime":"1700000000"}}}""")
        reply("rpc POST /index.php?c=TrafficControl&m=getTrafficControlNum", """{"code":0,"ret":"1,6"}""")
        reply("rpc GET ?c=Cloud&m=getNews&page=1&per_page=3", """{"code":0,"ret":[{"id":12,"title":"Fair","datetime":1700000000}]}""")
        reply("rpc POST ?c=Booking&m=getBookingActList", """{"code":0,"ret":[{"actInfoId":3,"name":"Yoga","images":"upload/y.png","openTime":1700000000,"max":20,"remain":5,"isFinish":0}]}""")

        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow adds the fragment synchronously, so its view exists on the next line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, HomeFragment.newInstance(), HomeFragment.TAG).commitNow()
        val view = host.supportFragmentManager.findFragmentByTag(HomeFragment.TAG)!!.requireView()
        fun text(id: Int) = view.findViewById<TextView>(id).text.toString()
        // The parts load independently, so each one is awaited on its own view.
        waitUntil("the notice") { text(R.id.noticeText) == "Lift service" }
        waitUntil("the weather") { text(R.id.weather).endsWith("21°") }
        waitUntil("the news") { view.findViewById<RecyclerView>(R.id.newsRv).adapter!!.itemCount == 1 }
        waitUntil("the community") { text(R.id.tv_title).isNotEmpty() }
        // txt2 is filled with the community name from the community reply and the saved room
        // number.
        assertEquals(host.getString(R.string.txt2, "Garden", "03010101"), text(R.id.tv_title))
        assertTrue(onScreen(view.findViewById(R.id.multi_room)))
        // With the traffic reply 1,6, traffic_no_limit is expected to hide and traffic_limit to
        // show.
        waitUntil("the plates") { view.findViewById<View>(R.id.traffic_no_limit).visibility == View.GONE }
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.traffic_limit).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.no_news).visibility)
        waitUntil("the activities") { view.findViewById<View>(R.id.no_activity).visibility == View.GONE }
        // first: only one announcements request needs to carry the room number.
        assertTrue(backend.requests.first { it.key == "rpc POST ?c=Cloud&m=getTextAnnouncements" }.body.contains("03010101"))

        tap(view.findViewById(R.id.noticeJumpBlock))
        val notice = shadowOf(host).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, notice.component!!.className)
        assertEquals("/media/#/bulletin", notice.getStringExtra("page"))
        // The bulletin id 4 comes from the announcement in the reply.
        assertEquals("{\"bulletinId\":4}", notice.getStringExtra("url_data"))

        // drawn as a 720 x 1280 px phone (360 x 640 dp), the dashboard scrolls to both rows of its shortcut tiles
        val screen = host.window.decorView
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        screen.layout(0, 0, 720, 1280)
        val tiles = view.findViewById<RecyclerView>(R.id.navRv)
        // Scrolls the dashboard to the tile list's top; after that, each tile's window position
        // must lie within 0 to 1280 px.
        view.findViewById<View>(R.id.homeSv).scrollTo(0, tiles.top)
        // childCount counts only attached tiles, so six here means all of them were laid out.
        assertEquals(6, tiles.childCount)
        for (tile in (0 until tiles.childCount).map { tiles.getChildAt(it) }) {
            val at = IntArray(2).also { tile.getLocationInWindow(it) }
            assertTrue("tile at ${at[1]}", tile.isShown && tile.height > 0 && at[1] >= 0 && at[1] + tile.height <= 1280)
        }
        // The tile is found by its label, so the test does not depend on the pay tile's position.
        val pay = (0 until tiles.adapter!!.itemCount).map { tiles.findViewHolderForAdapterPosition(it)!!.itemView }
            .single { it.findViewById<TextView>(R.id.textName).text.toString() == host.getString(R.string.home_pay) }
        tap(pay)
        assertEquals(PayHomeActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }
}
