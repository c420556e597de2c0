/*
 * Drives the profile screen of CloudDeviceOperationActivity, opened with category 4, under
 * Robolectric against the scripted backend from BackendTestBase. Each test first queues canned
 * replies with reply, then builds the activity, waits with waitUntil for the asynchronous replies
 * to fill the RecyclerView, and acts by tapping views. rename is the shared path for the nickname
 * tests: it seeds prefs, waits for the profile rows, then opens, fills and confirms the nickname
 * dialog. Any reply that the confirmation triggers must therefore be queued before calling it. The
 * last test follows the shop switch into SellerHomeActivity and on to ShopTypeActivity, checking
 * the community id carried along.
 */
package com.torrilor.icommunity.my

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.CloudDeviceOperationActivity
import com.torrilor.icommunity.kotlin.SellerHomeActivity
import com.torrilor.icommunity.kotlin.ui.apply.ShopTypeActivity
import com.torrilor.icommunity.BackendTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J87: the profile screen (category 4, as the "my" page opens it) changes the nickname, switches to the shop. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest : BackendTestBase() {

    /**
     * Depth-first search that returns the first EditText under view, or null when the tree holds
     * none, so the test can reach the dialog's input without looking it up by id.
     */
    private fun editText(view: View): EditText? = when (view) {
        is EditText -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { editText(view.getChildAt(it)) }
        else -> null
    }

    /** Opens the profile, taps the nickname row and enters [name] in its dialog. */
    private fun rename(name: String): CloudDeviceOperationActivity {
        // The phone saved here is expected back as the userid field of the nickname PUT body.
        prefs.saveParam("phone", "13800000000")
        prefs.saveParam("nickname", "Lily")
        // The userinfo reply must be queued before setup because the screen asks for it while
        // starting; gender 2 is what the wait below expects to see shown as the female string.
        reply("rpc POST regiapi/baseOwner/userinfo",
            """{"code":0,"state":1,"ret":{"user_flag":1,"check_status":0,"nickname":"Lily","gender":2}}""")
        val screen = Robolectric.buildActivity(CloudDeviceOperationActivity::class.java,
            Intent(app, CloudDeviceOperationActivity::class.java).putExtra("category", 4)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.onlyRv)
        val female = screen.getString(R.string.female)
        // Row 2 showing the female label is the sign that the userinfo reply has been bound, so
        // the nickname row read next holds the server's values.
        waitUntil("the profile") {
            list.childCount > 2 && list.getChildAt(2).findViewById<TextView>(R.id.info_value).text.toString() == female
        }
        // Row 1 is the nickname row, and it must still show the stored nickname before the rename.
        val row = list.getChildAt(1)
        assertEquals("Lily", row.findViewById<TextView>(R.id.info_value).text.toString())
        tap(row)
        // The dialog opened by the tap is the latest one Robolectric recorded; the cast throws if
        // the row opens anything other than an AlertDialog.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        editText((dialog as Dialog).window!!.decorView)!!.setText(name)
        // Idling the main looper after the click runs whatever the click posted, before the caller
        // checks toasts or requests.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return screen
    }

    @Test
    fun aNewNicknameIsSentAndKept() {
        // Both replies are queued before rename because confirming sends the PUT and the screen
        // then asks for the card list.
        reply("rpc PUT api/nickname", """{"code":0,"state":1}""")
        reply("rpc POST regiapi/access/getMyCardList", """{"code":0,"state":1,"ret":[{"cardId":1},{"cardId":2},{"cardId":3}]}""")
        val screen = rename("Rose")
        // the access card row counts the cards in words: the number, a space, then its word
        val cards = { rows(screen.findViewById(R.id.onlyRv))[8].findViewById<TextView>(R.id.info_value).text.toString() }
        // The wait compares with "3" followed directly by ticket_unit, while the next assertion
        // requires a space and then letters, so the unit string itself must begin with a space.
        waitUntil("the card count") { cards() == "3" + screen.getString(R.string.ticket_unit) }
        assertTrue(cards(), cards().matches(Regex("3 \\p{L}+")))
        waitUntil("the saved nickname") { prefs.getStringParam("nickname") == "Rose" }
        // The body is searched as raw JSON text, so the check passes whatever other fields it has
        // and in any order.
        val sent = backend.requests.first { it.key == "rpc PUT api/nickname" }.body
        assertTrue(sent, sent.contains("\"nickname\":\"Rose\"") && sent.contains("\"userid\":\"13800000000\""))
        shadowOf(Looper.getMainLooper()).idle()
        // After the saved-nickname wait and one more idle, row 1 must show the new name, proving
        // the screen updates its own row and not only prefs.
        assertEquals("Rose", screen.findViewById<RecyclerView>(R.id.onlyRv).getChildAt(1)
            .findViewById<TextView>(R.id.info_value).text.toString())
    }

    @Test
    fun anEmptyNicknameIsNotSent() {
        // A name of only spaces counts as empty: the screen toasts name_cannot_empty, never sends
        // the PUT, and prefs keep the old nickname.
        val screen = rename("  ")
        assertEquals(screen.getString(R.string.name_cannot_empty), ShadowToast.getTextOfLatestToast())
        assertFalse(requestKeys().contains("rpc PUT api/nickname"))
        assertEquals("Lily", prefs.getStringParam("nickname"))
    }

    @Test
    fun aResidentWithAShopSwitchesToItsSellerHomeInTheHomesCommunity() {
        prefs.saveParam("phone", "13800000000")
        residentHome()
        // user_flag 3 with check_status 2 is the profile under which the switch must become
        // visible; the wait below depends on it.
        reply("rpc POST regiapi/baseOwner/userinfo", """{"code":0,"state":1,"ret":{"user_flag":3,"check_status":2,"nickname":"Lily"}}""")
        reply("rpc POST regiapi/commMarket/register", """{"code":0,"state":1}""")
        reply("POST api/v2/login", """{"code":0}""")
        val screen = Robolectric.buildActivity(CloudDeviceOperationActivity::class.java,
            Intent(app, CloudDeviceOperationActivity::class.java).putExtra("category", 4)).setup().get()
        val switch = screen.findViewById<TextView>(R.id.switch_id)
        waitUntil("the switch") { switch.visibility == View.VISIBLE }
        tap(switch)
        // peekNextStartedActivity leaves the intent in place, so nextStartedActivity below can
        // still consume it.
        waitUntil("the seller home") { shadowOf(screen).peekNextStartedActivity() != null }
        val seller = shadowOf(screen).nextStartedActivity
        assertEquals(SellerHomeActivity::class.java.name, seller.component!!.className)
        // single throws unless the register request was sent exactly once; it carries app_id in
        // its query, while the login body carries it as a JSON string.
        assertTrue(backend.requests.single { it.key == "rpc POST regiapi/commMarket/register" }.path.contains("app_id=1024"))
        assertTrue(backend.requests.last { it.key == "POST api/v2/login" }.body.contains("\"app_id\":\"1024\""))

        // J44: the seller home's "create" applies for a shop in that community
        val home = Robolectric.buildActivity(SellerHomeActivity::class.java, seller).setup().get()
        // The seller intent is replayed into a real SellerHomeActivity so its create button can be
        // tapped; the ShopTypeActivity this starts must receive the same community id as an "id"
        // string extra.
        tap(home.findViewById(R.id.create))
        val toType = shadowOf(home).nextStartedActivity
        assertEquals(ShopTypeActivity::class.java.name, toType.component!!.className)
        assertEquals("1024", toType.getStringExtra("id"))
    }
}
