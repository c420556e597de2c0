/*
 * Opens the room chooser against the home-rooms backend with a current room number saved. It
 * checks that tapping the second row rewrites the room number, id and description preferences and
 * closes the screen. The rooms request must carry the phone that HomeBackend saves.
 */
package com.torrilor.icommunity.kotlin.home

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.ChooseRoomActivity
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** J15: the rooms of the resident, the current one first; a tap on another makes it current. */
@RunWith(RobolectricTestRunner::class)
class ChooseRoomActivityTest {

    @Test
    fun choosingAnotherRoomMakesItCurrent() {
        HomeBackend("home-rooms").use { backend ->
            val pref = PreferenceUtils.getInstance(backend.context)!!
            // Saved before the activity is built, so the list can put this room first.
            pref.saveParam("room_number", "03010101")
            Robolectric.buildActivity(ChooseRoomActivity::class.java).setup().use { controller ->
                val list = controller.get().findViewById<RecyclerView>(R.id.onlyRv)
                // Laying the list out at 1080 x 1920 px binds the rows, so positions 0 and 1 have
                // view holders.
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
                list.layout(0, 0, 1080, 1920)
                // current room (Building 3) first, with its own row layout
                val current = list.findViewHolderForAdapterPosition(0)!!.itemView
                // Only the current room's row layout has room_number_current.
                assertTrue(current.findViewById<TextView>(R.id.room_number_current) != null)
                list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()

                // The new number, id and description all come from the second row's data in the
                // backend answer.
                assertEquals("01020301", pref.getStringParam("room_number"))
                assertEquals(11, pref.getIntParam("room_id"))
                assertEquals("Building 1,Unit 2,Room 301", pref.getStringParam("room_des"))
                assertTrue(controller.get().isFinishing)
                assertTrue(backend.rpc("regiapi/baseInfo/getRoomsByUserId").single().body.contains("13800000008"))
            }
        }
    }
}
