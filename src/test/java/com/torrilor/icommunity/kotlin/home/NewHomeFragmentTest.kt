/*
 * Drives RootActivity's resident home fragment against canned replies that reply registers before
 * the activity is built, then reads the fragment's view binding. Sections fill asynchronously, so
 * each one is awaited with waitUntil before plain assertions read it. The first test also lays the
 * window out at 720 x 1280 px to check that the title, weather, notice and tiles fit and that no
 * visible text is its own id name. It then taps the last shortcut and triggers a refresh. The
 * other tests cover two banners loading with the token cookie, and the information service turned
 * off.
 */
package com.torrilor.icommunity.kotlin.home

import android.content.ComponentName
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.BackendTestBase
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.AppCenterActivity
import com.torrilor.icommunity.kotlin.RootActivity
import com.torrilor.icommunity.kotlin.struct.CommunityInfo
import com.torrilor.icommunity.kotlin.ui.home.NewHomeFragment
import com.torrilor.icommunity.mqtt.MyMqttService
import com.torrilor.icommunity.pulltorefresh.PullToRefreshLayout
import com.torrilor.icommunity.pulltorefresh.RefreshListener
import com.torrilor.icommunity.service.SipService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J12: the resident home tab of RootActivity fills its header, notice, banner (or gallery) and shortcut grid from the backend. */
@RunWith(RobolectricTestRunner::class)
class NewHomeFragmentTest : BackendTestBase() {

    /**
     * The fragment is looked up by NewHomeFragment.TAG in RootActivity's fragment manager; the
     * cast fails if the home tab was not added under that tag.
     */
    private fun home(activity: RootActivity) =
        activity.supportFragmentManager.findFragmentByTag(NewHomeFragment.TAG) as NewHomeFragment

    /**
     * A RecyclerView creates view holders only after a measure and layout pass, so the list is
     * sized to 1080 x 1920 px before each adapter position is looked up. A position that gets no
     * holder in that area makes the !! throw.
     */
    private fun grid(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /**
     * Every test gets community id 7, named Garden, with intercom, repair and government on and
     * eshop off; only the information switch varies.
     */
    private fun community(information: Int) = reply("GET api/v2/community/app",
        """{"code":0,"id":7,"name":"Garden","conf":{"information":{"enabled":$information},"intercom":{"enabled":1},
           "repair":{"enabled":1},"government":{"enabled":1},"eshop":{"enabled":0}}}""")

    @Test
    fun homeShowsTheCommunityWeatherNoticeBannerAndSavedShortcuts() {
        // The phone and room id are saved before the activity starts so the announcement request
        // can carry them, as checked further down.
        prefs.saveParam("phone", "13800000008")
        prefs.saveParam("room_id", 31)
        community(information = 1)
        reply("rpc POST regiapi/baseInfo/getWeatherInfo", """{"code":0,"state":1,"ret":{"weather":{"imgNum":0,"temperature":"21"}}}""")
        // The restriction "1&6" is split into the two plates, giving plate1 "1" and plate2 "6" as
        // asserted below.
        reply("rpc POST regiapi/traffic/getTrafficControlNum", """{"code":0,"state":1,"ret":{"date":"today","restriction":"1&6"}}""")
        // A single banner item makes the fragment use the banner view with its ad label rather
        // than the gallery.
        reply("rpc POST regiapi/banner/getListForApp", """{"code":0,"state":1,"ret":[{"id":5,"path":"upload/b.png","flag":1,"redirectType":6,"redirectVal":"9"}]}""")
        // total 3 becomes the notice count "3".
        reply("rpc POST regiapi/baseInfo/getLatestAnnouncement", """{"code":0,"state":1,"total":3,"ret":[{"id":1,"title":"Water off","startTime":1700000000}]}""")
        // With max 20 and remain 5, the count shown for the activity is 15.
        reply("rpc POST regiapi/booking/getBookingActList", """{"code":0,"state":1,"ret":[{"actInfoId":3,"name":"Yoga","images":"upload/y.png","timeFrom":1700000000,"max":20,"remain":5,"isFinish":0}]}""")
        // saved shortcuts; the community has turned the market off
        reply("GET api/user/conf", """{"code":0,"data":{"module":["repair","eshop","mailbox"]}}""")

        // setup drives the activity to resumed, which adds the home fragment and starts its
        // requests.
        val activity = Robolectric.buildActivity(RootActivity::class.java).setup().get()
        val view = home(activity).mViewBinding!!
        waitUntil("the notice") { view.noticeText.text.toString() == "Water off" }
        // Three tiles: repair and mailbox from the saved list, eshop dropped because the community
        // turned it off, and a trailing more tile, as the grid check below confirms.
        waitUntil("the shortcuts") { view.functionRv.adapter!!.itemCount == 3 }
        // imgNum 0 puts the sunny string in weather1, as checked below.
        waitUntil("the weather and plates") { view.weather2.text.toString() == "21" && view.plate2.text.toString() == "6" }
        waitUntil("the single banner") { view.adTitle.text.toString() == activity.getString(R.string.ad) }
        // The ad card and the notice arrow must both be visible, and the arrow must have a
        // drawable.
        assertTrue("the ad label and the notice arrow", onScreen(view.card) && onScreen(view.noticeNext) && view.noticeNext.drawable != null)
        assertEquals("Garden", view.tvTitle.text.toString())
        // the centre call and the messages show beside the title, which ends before them
        assertTrue(onScreen(view.callCenter) && onScreen(view.homeNotice) && view.tvTitle.right <= view.callCenter.left)
        assertEquals(activity.getString(R.string.sunny), view.weather1.text.toString())
        assertEquals("1", view.plate1.text.toString())
        assertEquals("3", view.noticeNumber.text.toString())
        assertEquals(View.VISIBLE, view.banner.visibility)
        assertEquals(View.INVISIBLE, view.isGallery.visibility)
        waitUntil("the activity") { view.itemActivityNumber.text.isNotEmpty() }
        val joined = view.itemActivityNumber.text.toString()
        // The whole text must equal "15" followed by event_number's text and must also start with
        // "15 ", so that string has to begin with a space.
        assertTrue("the count, a space, then its words: $joined", joined == "15" + activity.getString(R.string.event_number) && joined.startsWith("15 "))
        // The numeric community id 7 from the reply is saved as the string "7".
        assertEquals("7", prefs.getStringParam("community_id"))
        assertEquals("Garden", prefs.getStringParam("key_compound_name"))
        // The first logged announcement request must carry both the saved room id 31 and the phone
        // number.
        val sent = backend.requests.first { it.key == "rpc POST regiapi/baseInfo/getLatestAnnouncement" }.body
        assertTrue(sent, sent.contains("31") && sent.contains("13800000008"))

        // drawn as a 720 x 1280 px screen, the home shows its title, weather, notice and shortcut tiles
        val screen = activity.window.decorView
        // Laying out and drawing the whole window at 720 x 1280 gives real positions.
        // getLocationInWindow then yields each view's top, and top plus height must not pass 1280.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        screen.layout(0, 0, 720, 1280)
        screen.draw(Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)))
        // After that pass, functionRv's children are the tiles it placed; each one must be shown,
        // have height and end on screen.
        val tiles = (0 until view.functionRv.childCount).map { view.functionRv.getChildAt(it).findViewById<TextView>(R.id.function_tv) }
        assertEquals(3, tiles.size)
        for (shown in listOf(view.tvTitle, view.weather2, view.noticeText) + tiles) {
            val at = IntArray(2).also { shown.getLocationInWindow(it) }
            assertTrue("${shown.text} at ${at[1]}", shown.isShown && shown.height > 0 && at[1] + shown.height <= 1280)
        }
        // no shown words (the text, or the hint when it is empty) are the view's own id ("Weather2", "Notice null")
        val idWords = mutableListOf<String>()
        // A breadth-first walk over every view under the fragment's root, with the list used as a
        // queue.
        val views = mutableListOf<View>(view.root)
        while (views.isNotEmpty()) {
            val v = views.removeAt(0)
            if (v is ViewGroup) (0 until v.childCount).forEach { views.add(v.getChildAt(it)) }
            // Only visible TextViews whose ids have the 0x7f package byte, the app's own
            // resources, are named by getResourceEntryName here.
            if (v !is TextView || !v.isShown || v.id ushr 24 != 0x7f) continue
            val words = activity.resources.getResourceEntryName(v.id).replace('_', ' ')
            // An entry name such as notice_null becomes "notice null". It is compared, ignoring
            // case, with the text or, when that is empty, the hint, and each match is collected.
            if (words.equals(v.text.ifEmpty { v.hint }?.toString(), ignoreCase = true)) idWords += words
        }
        assertEquals(emptyList<String>(), idWords)

        // grid lays the list out again at its own 1080 x 1920 size before reading the cells.
        val cells = grid(view.functionRv)
        assertEquals(listOf(R.string.home_repair, R.string.mail_box, R.string.more).map { activity.getString(it) },
            cells.map { it.findViewById<TextView>(R.id.function_tv).text.toString() })
        // The third cell is the more tile; idling the main looper runs work posted by the click
        // before the started activity is read.
        tap(cells[2])
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(AppCenterActivity::class.java.name, next.component!!.className)
        // AppCenterActivity receives the saved shortcuts that are still allowed, repair and
        // mailbox in saved order, with eshop left out.
        assertEquals(arrayListOf("repair", "mailbox"), next.getStringArrayListExtra("content"))
        // The community configuration goes along as the serializable model extra, with government
        // still enabled.
        assertEquals(1, (next.getSerializableExtra("model") as CommunityInfo.Conf).government.enabled)

        // a refresh that brings several banners shows them in the gallery without the single banner's label
        reply("rpc POST regiapi/banner/getListForApp", """{"code":0,"state":1,"ret":[{"id":5,"path":"upload/a.png","flag":1},{"id":6,"path":"upload/b.png","flag":2}]}""")
        (PullToRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(view.homePullRefresh) as RefreshListener).refresh()
        // The refresh above reaches PullToRefreshLayout's private mListener by reflection and
        // calls it as a pull would. With two banners now returned, the gallery must become visible
        // and the single banner's card gone.
        waitUntil("the gallery") { view.isGallery.visibility == View.VISIBLE }
        assertEquals(View.GONE, view.card.visibility)
    }

    @Test
    fun twoBannersLoadTheirPicturesInTheGalleryFromTheServerWithTheToken() {
        prefs.saveParam("app_token", "t-9")
        // Both services are declared unbindable, so RootActivity's bind calls for them fail in
        // this test.
        for (service in listOf(SipService::class.java, MyMqttService::class.java)) {
            shadowOf(app).declareComponentUnbindable(ComponentName(app, service))
        }
        community(information = 1)
        reply("rpc POST regiapi/banner/getListForApp",
            """{"code":0,"state":1,"ret":[{"id":5,"path":"upload/a.png","flag":1},{"id":6,"path":"upload/b.png","flag":2}]}""")

        val view = home(Robolectric.buildActivity(RootActivity::class.java).setup().get()).mViewBinding!!
        // The gallery requests its first picture on the community rpc path with the banner's path
        // appended, so seeing that request shows the gallery has started loading.
        waitUntil("the gallery's picture") { backend.requests.any { it.path == "api/v2/community/rpc/upload/a.png" } }
        assertEquals(View.VISIBLE, view.isGallery.visibility)
        assertEquals(View.GONE, view.banner.visibility)
        assertFalse("no single-banner label over the gallery", onScreen(view.card))
        // The picture request carries the saved app token as a cookie, here token=t-9.
        assertEquals(listOf("token=t-9"), backend.requests.first { it.path == "api/v2/community/rpc/upload/a.png" }.headers["cookie"])
    }

    @Test
    fun informationServiceOffLeavesNoticeMessagesAndBannerEmpty() {
        // With information off, the replies below are still served, yet the notice, messages and
        // banner must end up empty.
        community(information = 0)
        reply("rpc POST regiapi/banner/getListForApp", """{"code":0,"state":1,"ret":[{"id":5,"path":"upload/b.png","flag":1}]}""")
        reply("rpc POST regiapi/baseInfo/getLatestAnnouncement", """{"code":0,"state":1,"total":3,"ret":[{"id":1,"title":"Water off"}]}""")
        reply("rpc POST regiapi/baseInfo/getLatestMessages", """{"code":0,"state":1,"unreadCount":1,"ret":[{"id":2,"title":"Hi"}]}""")

        val activity = Robolectric.buildActivity(RootActivity::class.java).setup().get()
        val view = home(activity).mViewBinding!!
        // each section starts shown; the refused replies hide them
        waitUntil("the sections to close") {
            // All three are awaited in one condition, so none is read before its own reply has
            // been handled.
            view.noticeText.visibility == View.GONE && view.messageView.visibility == View.GONE && view.isGallery.visibility == View.INVISIBLE
        }
        // noticeNull shows in place of the hidden notice text, and the banner view stays without
        // its ad card.
        assertEquals(View.VISIBLE, view.noticeNull.visibility)
        assertEquals(View.VISIBLE, view.banner.visibility)
        assertEquals(View.GONE, view.card.visibility)
    }
}
