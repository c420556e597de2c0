/*
 * Finds the send button by its text and taps it with an empty form; this must show the
 * mail_title_empty toast and send no sendSms request. Title and content are then filled, the click
 * guard is waited out and send is tapped again. The one sendSms body must carry the title and
 * anonymous 0, and the screen must be finishing.
 */
package com.torrilor.icommunity.kotlin.home

import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.SendMailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** J21: a letter to the government mailbox; an empty title is refused before anything is sent. */
@RunWith(RobolectricTestRunner::class)
class SendMailActivityTest {

    /**
     * A depth-first search for the first TextView whose text equals the send string; it returns
     * null if there is none.
     */
    private fun sendButton(root: ViewGroup): TextView? {
        for (i in 0 until root.childCount) {
            val child = root.getChildAt(i)
            if (child is TextView && child.text.toString() == root.context.getString(R.string.send)) return child
            // A match found deeper is returned at once; otherwise the loop goes on to the next
            // child.
            if (child is ViewGroup) sendButton(child)?.let { return it }
        }
        return null
    }

    @Test
    fun emptyTitleIsRefusedThenTheLetterIsSent() {
        HomeBackend("home-mail").use { backend ->
            Robolectric.buildActivity(SendMailActivity::class.java).setup().use { controller ->
                val activity = controller.get()
                val send = sendButton(activity.window.decorView as ViewGroup)!!
                send.performClick()
                assertEquals(activity.getString(R.string.mail_title_empty), ShadowToast.getTextOfLatestToast())
                // No request reaches sendSms while the title is empty.
                assertTrue(backend.rpc("regiapi/government/sendSms").isEmpty())

                activity.findViewById<EditText>(R.id.send_mail_title).setText("Street lights")
                activity.findViewById<EditText>(R.id.send_mail_content).setText("The lights on the east gate are out.")
                Thread.sleep(600) // the single-click guard
                send.performClick()

                val body = backend.rpc("regiapi/government/sendSms").single().body
                assertTrue(body, body.contains("Street lights") && body.contains("\"anonymous\":0"))
                // isFinishing is true once the screen has called finish after sending.
                assertTrue(activity.isFinishing)
            }
        }
    }
}
