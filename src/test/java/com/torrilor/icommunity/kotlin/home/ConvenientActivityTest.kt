/*
 * Loads the convenience service list from the home-convenient backend. It checks that the first
 * row opens WebViewActivity on the business page with that service's id as JSON.
 */
package com.torrilor.icommunity.kotlin.home

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.ConvenientActivity
import com.torrilor.icommunity.kotlin.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J20: a convenience service from the list opens its portal page with the service id. */
@RunWith(RobolectricTestRunner::class)
class ConvenientActivityTest {

    @Test
    fun serviceOpensItsPortalPage() {
        HomeBackend("home-convenient").use { backend ->
            Robolectric.buildActivity(ConvenientActivity::class.java).setup().use { controller ->
                val list = controller.get().findViewById<RecyclerView>(R.id.convenient_rv)
                val exactly = View.MeasureSpec.EXACTLY
                // Measuring and laying out the list binds its first row, so its view holder
                // exists.
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, exactly), View.MeasureSpec.makeMeasureSpec(1920, exactly))
                list.layout(0, 0, 1080, 1920)
                val row = list.findViewHolderForAdapterPosition(0)!!.itemView
                assertEquals("Laundry", row.findViewById<TextView>(R.id.convenient_title).text.toString())
                row.performClick()

                // nextStartedActivity hands back the intent the click started without creating
                // that screen.
                val opened = shadowOf(controller.get()).nextStartedActivity
                assertEquals(WebViewActivity::class.java.name, opened.component!!.className)
                assertEquals("/store/#/businessInfo", opened.getStringExtra("page"))
                // url_data carries the service id 4 as a JSON object for the page.
                assertEquals("{\"id\":4}", opened.getStringExtra("url_data"))
                // Exactly one list request is expected, so the click opens the page without
                // reloading the list.
                assertEquals(1, backend.rpc("?c=Cloud&m=getServiceInfoList").size)
            }
        }
    }
}
