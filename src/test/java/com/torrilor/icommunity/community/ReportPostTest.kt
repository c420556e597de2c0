/*
 * Checks the report screen. It loads the reasons from getFeedbackTypeList and shows the reason
 * field only when the second reason is chosen. It refuses to send while that field is empty, then
 * sends addProFeedback and finishes once text is given. The confirm helper presses the submit
 * view, accepts its dialog and drains the main looper. It is called twice, so the same sequence is
 * tried once with the field blank and once filled in.
 */
package com.torrilor.icommunity.community

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.ui.community.CommunityReportActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J26: "Other" needs a reason in words; with one the report is sent and the screen closes. */
@RunWith(RobolectricTestRunner::class)
class ReportPostTest : CommunityBackendTestBase() {

    /**
     * Presses submit and accepts the confirmation. The 510 ms pause matches the one HomeBackend
     * takes for its 500 ms single-click guard. Idling the main looper runs whatever the press
     * posted before the caller asserts.
     */
    private fun confirm(screen: CommunityReportActivity) {
        Thread.sleep(510)
        screen.findViewById<View>(R.id.addFeedback).performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun otherNeedsAReasonThenTheReportIsSent() {
        reply("rpc POST ?c=CommMarket&m=getFeedbackTypeList", """{"code":0,"state":1,"ret":[
            {"fbTypeId":1,"fbTypeName":"Spam","fbTypeNameEN":"Spam"},{"fbTypeId":9,"fbTypeName":"Other","fbTypeNameEN":"Other"}]}""")
        reply("rpc POST ?c=CommMarket&m=addProFeedback", """{"code":0,"state":1,"ret":""}""")
        val screen = Robolectric.buildActivity(CommunityReportActivity::class.java,
            Intent(app, CommunityReportActivity::class.java).putExtra("id", 31).putExtra("name", "Ann")
                .putExtra("title", "Kid's bike")).setup().get()
        val reasons = screen.findViewById<RecyclerView>(R.id.rv)
        // The reasons arrive asynchronously; row 1 is the second reason in the reply, fbTypeId 9.
        waitUntil("the reasons") { reasons.findViewHolderForAdapterPosition(1) != null }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.et).visibility)
        val other = reasons.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<CompoundButton>(R.id.rb)
        other.isPressed = true
        other.performClick()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.et).visibility)

        confirm(screen)
        // With the reason field empty, the screen only shows the inputReason toast and sends
        // nothing.
        assertEquals(screen.getString(R.string.inputReason), ShadowToast.getTextOfLatestToast())
        assertFalse(requestKeys().contains("rpc POST ?c=CommMarket&m=addProFeedback"))

        screen.findViewById<EditText>(R.id.et).setText("Sold twice")
        confirm(screen)
        waitUntil("the report") { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.blackSuccess) }
        val body = sent("rpc POST ?c=CommMarket&m=addProFeedback")
        // The body must pair the chosen fbTypeId 9 with proId 31 from the intent and the typed
        // reason.
        assertTrue(body, body.contains("\"fbTypeId\":9") && body.contains("\"proId\":31") && body.contains("Sold twice"))
        // The screen is expected to finish within three seconds of main-looper time after success,
        // hence the idle before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(screen.isFinishing)
    }
}
