/*
 * Tests the government guide list and detail screens against HomeBackend data. The list's first
 * row is clicked, and the intent it started is taken out of the list activity's block. That intent
 * then builds the detail screen, so the id passed between the two screens is the one under test. A
 * second test uses the plain home data, which has no guides, and expects the empty message.
 */
package com.torrilor.icommunity.kotlin.home

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.GuideDetailActivity
import com.torrilor.icommunity.kotlin.GuideListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J18: a government guide picked from the list opens with its details; no guides say so. */
@RunWith(RobolectricTestRunner::class)
class GuideActivityTest {

    private fun laidOut(list: RecyclerView): RecyclerView {
        val exactly = View.MeasureSpec.EXACTLY
        // 4000 px tall, so every row of these lists is bound and its text can be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, exactly), View.MeasureSpec.makeMeasureSpec(4000, exactly))
        list.layout(0, 0, 1080, 4000)
        return list
    }

    /**
     * Collects the text of every TextView under view, depth first in child order; other leaf views
     * add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun guideFromTheListOpensWithItsDetails() {
        HomeBackend("home-guide").use { backend ->
            val opened = Robolectric.buildActivity(GuideListActivity::class.java).setup().use { controller ->
                val list = laidOut(controller.get().findViewById(R.id.onlyRv))
                assertTrue(texts(list).contains("Residence permit"))
                list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.contacts_layout).performClick()
                shadowOf(controller.get()).nextStartedActivity
            }
            assertEquals(GuideDetailActivity::class.java.name, opened.component!!.className)
            // The default of -1 makes the check fail if no id extra was set.
            assertEquals(12, opened.getIntExtra("id", -1))

            Robolectric.buildActivity(GuideDetailActivity::class.java, opened).setup().use { controller ->
                val shown = texts(laidOut(controller.get().findViewById(R.id.onlyRv)))
                // Both values come from the detail reply; shown.toString() prints every text if
                // the check fails.
                assertTrue(shown.toString(), shown.contains("Service hall, Building 2") && shown.contains("5 days"))
                // The detail request carries the id from the intent as goverGuideId.
                assertTrue(backend.rpc("regiapi/government/getGoverGuideDetail").single().body.contains("\"goverGuideId\":12"))
            }
        }
    }

    @Test
    fun noGuidesSaySo() {
        HomeBackend("home").use {
            Robolectric.buildActivity(GuideListActivity::class.java).setup().use { controller ->
                val pull = controller.get().findViewById<ViewGroup>(R.id.pullRefresh)
                // single requires exactly one visible child of the pull-to-refresh layout, and
                // that child's only text must be guide_no.
                val shown = (0 until pull.childCount).map { pull.getChildAt(it) }.single { it.visibility == View.VISIBLE }
                assertEquals(listOf(controller.get().getString(R.string.guide_no)), texts(shown))
            }
        }
    }
}
