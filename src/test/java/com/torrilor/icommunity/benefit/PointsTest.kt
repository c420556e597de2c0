/*
 * Drives the points screens against canned backend replies. The first test enters from the root
 * screen's tab and follows the started intent into PointsActivity. There it checks the header
 * totals and two record rows, then follows the rules link into PointsRuleActivity. The second test
 * starts PointsActivity directly with zero totals and no records. Every reply is registered before
 * the activity that asks for it is built.
 */
package com.torrilor.icommunity.benefit

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.BackendTestBase
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityPointsBinding
import com.torrilor.icommunity.kotlin.RootActivity
import com.torrilor.icommunity.kotlin.ui.benefit.PointsActivity
import com.torrilor.icommunity.kotlin.ui.benefit.PointsRuleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J38: my points (total, what expires, the records) from the "my" tab, and the points rules. */
@RunWith(RobolectricTestRunner::class)
class PointsTest : BackendTestBase() {

    /**
     * Searches only under the given view, so a row's points_value and points_title are read from
     * that row's item view and not from the header, which uses the same ids.
     */
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()
    // the screen's own views (the rows reuse the ids points_value and points_title)
    private fun binding(screen: PointsActivity) = PointsActivity::class.java.getDeclaredField("mViewBinding")
        .apply { isAccessible = true }.get(screen) as ActivityPointsBinding

    @Test
    fun myPointsShowTheTotalTheRecordsAndTheRules() {
        // Only this test saves a phone; the records request must carry it as userId, which is
        // checked once the rows have loaded.
        prefs.saveParam("phone", "13800000000")
        reply("rpc POST regiapi/commMarket/getMyTotalCouponAndScore",
            """{"code":0,"state":1,"ret":{"totalScore":120,"willExpireScore":20,"expirationRemainDays":30,"totalCoupon":2}}""")
        // Row 0 is IN, sourceType 2, score 5, expected as "+5" with the sign-in reward title. Row
        // 1 is OUT, sourceType 3, score 10, orderNo N1, expected as "-10" with the order-use title
        // formatted with N1.
        reply("rpc POST regiapi/score/getMyScoreRecords", """{"code":0,"state":1,"total":2,"ret":[
            {"id":1,"symbol":"IN","sourceType":2,"score":5,"receiveTime":1700000000},
            {"id":2,"symbol":"OUT","sourceType":3,"score":10,"orderNo":"N1","useTime":1700000000}]}""")
        reply("rpc POST regiapi/score/getUseRule", """{"code":0,"state":1,"ret":{"des":"One point for each yuan spent."}}""")
        // Extra index 3 opens the root on the tab that holds the accrue entry. The tap there only
        // starts an intent, which is read back and then built by hand.
        val root = Robolectric.buildActivity(RootActivity::class.java,
            Intent(app, RootActivity::class.java).putExtra("index", 3)).setup().get()
        tap(root.findViewById(R.id.accrue))
        val opened = shadowOf(root).nextStartedActivity
        assertEquals(PointsActivity::class.java.name, opened.component!!.className)

        val screen = Robolectric.buildActivity(PointsActivity::class.java, opened).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.points_rv)
        // Waiting for position 1 makes sure both records are bound before either row is read.
        waitUntil("the records") { list.findViewHolderForAdapterPosition(1) != null }
        val view = binding(screen)
        waitUntil("the total") { view.pointsValue.text.toString() == "120" }
        // The deadline line is built from willExpireScore 20 and expirationRemainDays 30 of the
        // totals reply.
        assertEquals("20积分将于30日内过期", view.pointsDeadline.text.toString())
        val earned = list.findViewHolderForAdapterPosition(0)!!.itemView
        val spent = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals(listOf("+5", screen.getString(R.string.sign_in_reward_points)),
            listOf(text(earned, R.id.points_value), text(earned, R.id.points_title)))
        assertEquals(listOf("-10", screen.getString(R.string.order_use_points, "N1")),
            listOf(text(spent, R.id.points_value), text(spent, R.id.points_title)))
        // first takes the earliest request with this key, and its body must hold the phone saved
        // above.
        assertTrue(backend.requests.first { it.key == "rpc POST regiapi/score/getMyScoreRecords" }.body
            .contains("\"userId\":\"13800000000\""))

        tap(view.pointsRule)
        val rules = shadowOf(screen).nextStartedActivity
        assertEquals(PointsRuleActivity::class.java.name, rules.component!!.className)
        val rule = Robolectric.buildActivity(PointsRuleActivity::class.java, rules).setup().get()
        // The rules text comes from the getUseRule reply after the activity is built, so it is
        // polled rather than asserted at once.
        waitUntil("the rules") { text(rule.window.decorView, R.id.points_rule) == "One point for each yuan spent." }
    }

    @Test
    fun noRecordsShowTheEmptyViewAndNothingExpiringSaysSo() {
        reply("rpc POST regiapi/commMarket/getMyTotalCouponAndScore",
            """{"code":0,"state":1,"ret":{"totalScore":0,"willExpireScore":0,"expirationRemainDays":30,"totalCoupon":0}}""")
        reply("rpc POST regiapi/score/getMyScoreRecords", """{"code":0,"state":1,"total":0,"ret":[]}""")
        val screen = Robolectric.buildActivity(PointsActivity::class.java).setup().get()
        val view = binding(screen)
        waitUntil("the total") { view.pointsValue.text.toString() == "0" }
        // With willExpireScore 0 the deadline switches to its other wording, which still carries
        // the 30 days.
        assertEquals("30日内无过期积分", view.pointsDeadline.text.toString())
        // An empty ret hides the list by setting it GONE, and its adapter holds no items.
        waitUntil("the empty view") { view.pointsRv.visibility == View.GONE }
        assertEquals(0, view.pointsRv.adapter!!.itemCount)
    }
}
