/*
 * Opens the location screen in add mode and checks three outcomes of Add: a successful post
 * carrying the typed name, the limit reply code 23, and a blank name. The first test goes through
 * the name row's dialog, while the others set the name field directly. Toasts from replies are
 * polled, but the blank-name toast is checked at once because no request is made.
 */
package com.torrilor.icommunity.smart

import com.torrilor.icommunity.BackendTestBase
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.LocationOperationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J69 home locations: a new location, named in its name row, is posted by that name; the location limit (code 23) and an empty name are told. */
@RunWith(RobolectricTestRunner::class)
class LocationTest : BackendTestBase() {

    /**
     * The extra type 0 opens the location screen for adding a new location rather than editing
     * one.
     */
    private fun addScreen() = Robolectric.buildActivity(LocationOperationActivity::class.java,
        Intent(app, LocationOperationActivity::class.java).putExtra("type", 0)).setup().get()

    @Test
    fun aNewLocationIsPostedByItsName() {
        reply("POST api/location", """{"code":0}""")
        val screen = addScreen()
        val nameRow = screen.findViewById<View>(R.id.locationName)
        val add = screen.findViewById<View>(R.id.location_operation_bn_positive)
        // The name field must lie inside the name row, and both the row and Add must be visible.
        assertTrue("the name row and Add", screen.findViewById<View>(R.id.location_name_edit).inside(nameRow) && onScreen(nameRow) && onScreen(add))
        // Tapping the row opens a name dialog. Its positive button carries the typed name back to
        // the screen before Add posts it.
        tap(nameRow)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.acp_name)!!.setText("Kitchen")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        tap(add)

        waitUntil("the saved toast") { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.saved_done) }
        val sent = backend.requests.first { it.key == "POST api/location" }.body
        // The name must be sent exactly, as "name":"Kitchen".
        assertTrue(sent, sent.contains("\"name\":\"Kitchen\""))
    }

    @Test
    fun theLocationLimitIsTold() {
        reply("POST api/location", """{"code":23}""")
        val screen = addScreen()
        // The name is set on the field directly, without the dialog, because this test is about
        // the reply, not the input.
        screen.findViewById<TextView>(R.id.location_name_edit).text = "Garage"
        screen.findViewById<TextView>(R.id.location_operation_bn_positive).performClick()

        waitUntil("the limit toast") { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.location_limit) }
    }

    @Test
    fun anEmptyNameIsNotSent() {
        val screen = addScreen()
        // A name made only of spaces counts as empty, so the check must trim before testing.
        screen.findViewById<TextView>(R.id.location_name_edit).text = "  "
        screen.findViewById<TextView>(R.id.location_operation_bn_positive).performClick()

        // The toast is asserted at once because the check happens on the click itself. The empty
        // request list shows nothing reached the backend.
        assertEquals(screen.getString(R.string.dev_name_not_null), ShadowToast.getTextOfLatestToast())
        assertTrue(backend.requests.isEmpty())
    }
}
