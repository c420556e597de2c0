/*
 * Tests the shortcut editor, starting it with the chosen module keys as the content string list
 * and, optionally, a community Conf as model. Editing starts with the title bar's management text.
 * Row option buttons then remove chosen shortcuts or add offered ones, and save or cancel ends the
 * edit. Grids are re-measured on every read so that each row is bound before views are read, and a
 * save issues PUT api/user/conf, whose body is compared exactly. The tests also check the
 * one-to-seven shortcut limits and the add and remove icons shown while editing.
 */
package com.torrilor.icommunity.kotlin.home

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.BackendTestBase
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.AppCenterActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.struct.CommunityInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowToast

/** J14: the app centre edits the home shortcut grid and saves it to the user's settings. */
@RunWith(RobolectricTestRunner::class)
class AppCenterActivityTest : BackendTestBase() {

    /**
     * Without a model, no Conf extra is sent, so only the chosen list is set.
     */
    private fun open(common: List<String>, model: CommunityInfo.Conf? = null): Activity {
        val intent = Intent(app, AppCenterActivity::class.java).putStringArrayListExtra("content", ArrayList(common))
        if (model != null) intent.putExtra("model", model)
        return Robolectric.buildActivity(AppCenterActivity::class.java, intent).setup().get()
    }

    /** Taps the title bar's text button that reads [text] (management / save). */
    private fun tapTitle(activity: Activity, text: Int) {
        // Only the bar's direct children are searched, for a TextView whose text equals the
        // string; first throws if the bar currently shows no such text.
        val bar = activity.findViewById<TitleBar>(R.id.toolbar_no_scroll)
        tap((0 until bar.childCount).map { bar.getChildAt(it) }
            .first { it is TextView && it.text.toString() == activity.getString(text) })
    }

    /** Uid shown (by name) in each row of the grid [id], and the row views. */
    private fun rows(activity: Activity, id: Int): List<View> {
        val list = activity.findViewById<RecyclerView>(id)
        // A fixed 1080x1920 measure and layout makes the RecyclerView bind every row, and the !!
        // below would throw for any position left without a holder. The grid is re-laid out on
        // each call so changes after a click are seen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun View.name() = findViewById<TextView>(R.id.tv_app_name).text.toString()
    private fun View.option() = findViewById<View>(R.id.iv_option)

    @Test
    fun removingAShortcutAndSavingSendsTheRemainingModules() {
        reply("PUT api/user/conf", """{"code":0}""")
        // The community turns on repair, government and property fee; the chosen list below also
        // names mailbox.
        val conf = CommunityInfo.Conf().apply { repair.enabled = 1; government.enabled = 1; propertyFee.enabled = 1 }
        val activity = open(listOf("repair", "mailbox", "payment"), conf)
        // offered: what the community has on (repair, payment, mailbox, guideline)
        assertEquals(listOf(R.string.home_repair, R.string.home_pay, R.string.mail_box, R.string.guide).map { activity.getString(it) },
            rows(activity, R.id.rv_all_apps).map { it.name() })

        tapTitle(activity, R.string.management)
        // Row 1 of the chosen grid is mailbox, so removing it leaves repair and payment in their
        // order.
        rows(activity, R.id.rv_apps)[1].option().performClick()
        assertEquals(listOf(R.string.home_repair, R.string.home_pay).map { activity.getString(it) },
            rows(activity, R.id.rv_apps).map { it.name() })
        // the removed one can be added again, the others can't
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE, View.VISIBLE),
            rows(activity, R.id.rv_all_apps).map { it.option().visibility })

        tapTitle(activity, R.string.action_save)
        waitUntil("the saved settings") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.saved_done) }
        val put = backend.requests.single { it.key == "PUT api/user/conf" }
        // The saved body lists the remaining module keys in grid order under the module path.
        assertEquals("""{"data":["repair","payment"],"path":["module"]}""", put.body)
    }

    @Test
    fun cancellingAnEditBringsBackTheRemovedShortcut() {
        val activity = open(listOf("repair", "mailbox", "payment"))
        tapTitle(activity, R.string.management)
        rows(activity, R.id.rv_apps)[1].option().performClick()
        // Cancel discards the edit, bringing back all three shortcuts in their original order.
        tapTitle(activity, R.string.cancel)
        assertEquals(listOf(R.string.home_repair, R.string.mail_box, R.string.home_pay).map { activity.getString(it) },
            rows(activity, R.id.rv_apps).map { it.name() })
    }

    @Test
    fun theGridKeepsBetweenOneAndSevenShortcuts() {
        // Seven chosen shortcuts is the maximum: adding guide is refused with app_add_limit and
        // the grid keeps 7.
        val full = open(listOf("repair", "booking", "visitor", "delivery", "facility", "payment", "mailbox"))
        tapTitle(full, R.string.management)
        rows(full, R.id.rv_all_apps).first { it.name() == full.getString(R.string.guide) }.option().performClick()
        assertEquals(full.getString(R.string.app_add_limit), ShadowToast.getTextOfLatestToast())
        assertEquals(7, rows(full, R.id.rv_apps).size)

        // One shortcut is the minimum: removing it is refused with app_remove_limit.
        val single = open(listOf("repair"))
        tapTitle(single, R.string.management)
        rows(single, R.id.rv_apps)[0].option().performClick()
        assertEquals(single.getString(R.string.app_remove_limit), ShadowToast.getTextOfLatestToast())
        assertEquals(1, rows(single, R.id.rv_apps).size)
    }

    @Test
    fun whileEditingTheChosenShortcutsShowARemoveButtonAndTheOthersAnAddButton() {
        val activity = open(listOf("repair", "mailbox"))
        tapTitle(activity, R.string.management)
        // createdFromResId gives the drawable resource that the option icon was loaded from, so
        // add and remove icons can be told apart.
        fun View.optionIcon() = Shadows.shadowOf((option() as ImageView).drawable).createdFromResId
        assertEquals(listOf(R.drawable.ic_edit_remove, R.drawable.ic_edit_remove), rows(activity, R.id.rv_apps).map { it.optionIcon() })
        assertEquals(R.drawable.ic_edit_add, rows(activity, R.id.rv_all_apps).first { it.name() == activity.getString(R.string.guide) }.optionIcon())
    }
}
