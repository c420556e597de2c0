/*
 * Opens the party-learning list against HomeBackend data, finds an article by its text and clicks
 * its news layout. The detail screen is then built from the same intent the list started. laidOut
 * sizes a RecyclerView so its holders exist, and texts gathers every TextView string under a view,
 * depth-first. A second data set checks that an article without a picture is still listed.
 */
package com.torrilor.icommunity.kotlin.home

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.PartyDetailActivity
import com.torrilor.icommunity.kotlin.PartyListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J19: a party-learning article picked from the list opens with its text. */
@RunWith(RobolectricTestRunner::class)
class PartyActivityTest {

    /**
     * 4000 px of height lets every row of these short lists get a holder after layout.
     */
    private fun laidOut(list: RecyclerView): RecyclerView {
        val exactly = View.MeasureSpec.EXACTLY
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, exactly), View.MeasureSpec.makeMeasureSpec(4000, exactly))
        list.layout(0, 0, 1080, 4000)
        return list
    }

    /**
     * A TextView yields its text, a group yields its children's texts in order, and any other view
     * yields nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun articleFromTheListOpensWithItsText() {
        HomeBackend("home-party").use { backend ->
            val opened = Robolectric.buildActivity(PartyListActivity::class.java).setup().use { controller ->
                val list = laidOut(controller.get().findViewById(R.id.onlyRv))
                assertTrue(texts(list).contains("Study session"))
                // Clicking position 0's news_layout opens the detail. The started intent is
                // returned out of the use block because the list's controller is closed right
                // after it.
                list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.news_layout).performClick()
                shadowOf(controller.get()).nextStartedActivity
            }
            assertEquals(PartyDetailActivity::class.java.name, opened.component!!.className)
            // -1 is only the default, so a missing id extra fails here.
            assertEquals(21, opened.getIntExtra("id", -1))

            Robolectric.buildActivity(PartyDetailActivity::class.java, opened).setup().use { controller ->
                val shown = texts(laidOut(controller.get().findViewById(R.id.onlyRv)))
                assertTrue(shown.toString(), shown.contains("Read chapter one before Friday."))
                // single() requires exactly one detail request, and its body must name id 21.
                assertTrue(backend.rpc("regiapi/government/goverLearnDetail").single().body.contains("\"id\":21"))
            }
        }
    }

    @Test
    fun anArticleWithoutAPictureIsListed() {
        // The home-party-nopic data holds an article with no picture, and listing it must still
        // show "Open day".
        HomeBackend("home-party-nopic").use {
            Robolectric.buildActivity(PartyListActivity::class.java).setup().use { controller ->
                assertTrue(texts(laidOut(controller.get().findViewById(R.id.onlyRv))).contains("Open day"))
            }
        }
    }
}
