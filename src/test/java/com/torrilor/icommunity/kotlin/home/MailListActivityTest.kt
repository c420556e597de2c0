/*
 * Opens the government mailbox outbox against the home-mailbox backend and deletes the listed
 * letter. It checks that the delete request is sent only after the dialog's positive button, and
 * that the list is then fetched again.
 */
package com.torrilor.icommunity.kotlin.home

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.MailListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J21: the outbox of the government mailbox; a letter is deleted after the user confirms. */
@RunWith(RobolectricTestRunner::class)
class MailListActivityTest {

    @Test
    fun confirmedDeleteSendsTheLetterIdAndReloads() {
        HomeBackend("home-mailbox").use { backend ->
            Robolectric.buildActivity(MailListActivity::class.java).setup().use { controller ->
                val list = controller.get().findViewById<RecyclerView>(R.id.floating_rv)
                val exactly = View.MeasureSpec.EXACTLY
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, exactly), View.MeasureSpec.makeMeasureSpec(1920, exactly))
                // Laying the list out at 1080 x 1920 px binds rows 0 and 1.
                list.layout(0, 0, 1080, 1920)
                // row 0 is the outbox header, row 1 the letter, which has no reply
                val letter = list.findViewHolderForAdapterPosition(1)!!.itemView
                // isShown is false when the reply view or any parent is not visible, as for a
                // letter without a reply.
                assertFalse(letter.findViewById<View>(R.id.reply).isShown)
                letter.findViewById<Button>(R.id.delete).performClick()
                val dialog = ShadowDialog.getLatestDialog() as AlertDialog
                // Opening the dialog alone sends nothing.
                assertTrue(backend.rpc("regiapi/government/deleteSms").isEmpty())
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
                // Idling runs the work the positive button posted to the main looper.
                shadowOf(Looper.getMainLooper()).idle()

                assertTrue(backend.rpc("regiapi/government/deleteSms").single().body.contains("\"id\":7"))
                // Two list requests are expected: the first load and the reload after the delete.
                assertEquals(2, backend.rpc("regiapi/government/smsList").size)
            }
        }
    }
}
