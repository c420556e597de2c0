/*
 * Tests the health screen, opened from the elderly home's health card, and the more-info screen,
 * each against canned replies. The health load reply is a list of key:value strings. The screen
 * shows numbers as they are and each coded field as the entry at that index of a string array or
 * string resource. Submitting sends every value back and then finishes the screen. pick drives the
 * choice menus by searching the latest dialog for an entry with the given text.
 */
package com.torrilor.icommunity.my

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.HealthInfoActivity
import com.torrilor.icommunity.kotlin.oldman.OldManHomeActivity
import com.torrilor.icommunity.kotlin.ui.my.MoreInfoActivity
import com.torrilor.icommunity.BackendTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J86: the health data opened from the elderly home shows the stored values and saves changed ones; the other info shows and sends income and insurance by their codes. */
@RunWith(RobolectricTestRunner::class)
class HealthInfoTest : BackendTestBase() {

    private fun open(): HealthInfoActivity {
        // The stored phone comes back as userId in the save request.
        prefs.saveParam("phone", "13800000000")
        val home = Robolectric.buildActivity(OldManHomeActivity::class.java).setup().get()
        tap(home.findViewById(R.id.old_man_healthy_layout))
        // The card's intent is checked and then used to build the health screen, so its extras
        // reach it.
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(HealthInfoActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(HealthInfoActivity::class.java, intent).setup().get()
    }

    @Test
    fun theStoredValuesShowAndAChangedHeightIsSaved() {
        reply("rpc POST regiapi/baseOwner/getHealthByUserId",
            """{"code":0,"result":0,"data":["height:170","weight:60","bloodType:2"]}""")
        reply("rpc POST regiapi/baseOwner/upOwnerHeaByUserId", """{"code":0,"result":0}""")
        val screen = open()
        val height = screen.findViewById<EditText>(R.id.health_info_height_value)
        waitUntil("the stored values") { height.text.toString() == "170" }
        assertEquals("60", screen.findViewById<TextView>(R.id.health_info_weight_value).text.toString())
        assertEquals(screen.resources.getStringArray(R.array.blood_type)[2],
            screen.findViewById<TextView>(R.id.health_info_blood_value).text.toString())
        height.setText("175")
        // Submitting sends height and weight as doubles (175.0, 60.0) and the codes, such as
        // bloodType, as integers.
        screen.findViewById<TextView>(R.id.submit_for_health_info).performClick()
        // Finishing follows the save reply, so it also marks that the request went out.
        waitUntil("the screen closed") { screen.isFinishing }
        val sent = backend.requests.first { it.key == "rpc POST regiapi/baseOwner/upOwnerHeaByUserId" }.body
        assertTrue(sent, sent.contains("\"height\":175.0") && sent.contains("\"weight\":60.0") &&
                sent.contains("\"bloodType\":2") && sent.contains("\"userId\":\"13800000000\""))
    }

    /** Taps [field], then the entry [text] of the menu it opens. */
    private fun pick(field: View, text: String) {
        tap(field)
        // A depth-first search of the view tree that returns the first TextView with exactly this
        // text; a view that neither matches nor is a group yields null.
        fun find(view: View): View? = if (view is TextView && view.text.toString() == text) view
            else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // The non-null assertion throws if no menu entry has the given text.
        find(ShadowDialog.getLatestDialog().window!!.decorView)!!.performClick()
    }

    @Test
    fun eachChosenEntryIsSavedAsItsPlaceInTheArray() {
        // Only leftHearing 4 and disease 7 are stored; both must be sent back unchanged next to
        // the picked values.
        reply("rpc POST regiapi/baseOwner/getHealthByUserId", """{"code":0,"result":0,"data":["leftHearing:4","disease:7"]}""")
        reply("rpc POST regiapi/baseOwner/upOwnerHeaByUserId", """{"code":0,"result":0}""")
        val screen = open()
        // Disease 7 shows as its physical-disability text, which confirms the load has finished
        // before any pick.
        waitUntil("the stored values") { screen.findViewById<TextView>(R.id.health_info_physical_disability_value).text.toString() ==
            screen.getString(R.string.health_info_physical_disability_7) }
        // Each resource's number is the code expected in the body: blood 4, right hearing 2,
        // mental 3.
        pick(screen.findViewById(R.id.health_info_blood_value), screen.getString(R.string.health_info_blood_4))
        pick(screen.findViewById(R.id.health_info_hearing_right_value), screen.getString(R.string.health_info_hearing_right_2))
        pick(screen.findViewById(R.id.health_info_mental_value), screen.getString(R.string.health_info_mental_3))
        screen.findViewById<TextView>(R.id.submit_for_health_info).performClick()
        waitUntil("the screen closed") { screen.isFinishing }
        val sent = backend.requests.first { it.key == "rpc POST regiapi/baseOwner/upOwnerHeaByUserId" }.body
        for (part in listOf("\"bloodType\":4", "\"leftHearing\":4", "\"rightHearing\":2", "\"disease\":7", "\"mentalStatus\":3"))
            assertTrue(sent, sent.contains(part))
    }

    @Test
    fun incomeAndInsuranceShowByTheirCodesAndAChoiceIsSent() {
        prefs.saveParam("phone", "13800000000")
        // This reply has a different shape (state, and a nested health object) and carries
        // economics 6 and mediInsurance 3.
        reply("rpc POST regiapi/baseOwner/getHealthByUserId", """{"code":0,"state":1,"ret":{"health":{"economics":6,"mediInsurance":3}}}""")
        reply("rpc POST regiapi/baseOwner/upOwnerOtherByUserId", """{"code":0,"state":1}""")
        val screen = Robolectric.buildActivity(MoreInfoActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.onlyRv)
        // A row is null until the list has bound that position; value then returns the string
        // "null" rather than throwing.
        val row = { i: Int -> list.findViewHolderForAdapterPosition(i)?.itemView }
        val value = { i: Int -> row(i)?.findViewById<TextView>(R.id.info_value)?.text.toString() }
        // Economics code 6 shows as small business in row 2, and insurance code 3 as commercial
        // insurance in row 3.
        waitUntil("the stored income") { value(2) == screen.getString(R.string.small_business) }
        assertEquals(screen.getString(R.string.commercial_insurance), value(3))
        // Choosing "others" on the insurance row sends the save at once, with no submit tap.
        pick(row(3)!!, screen.getString(R.string.others))
        waitUntil("the choice sent") { requestKeys().contains("rpc POST regiapi/baseOwner/upOwnerOtherByUserId") }
        // single also asserts that exactly one save request was made.
        val sent = backend.requests.single { it.key == "rpc POST regiapi/baseOwner/upOwnerOtherByUserId" }.body
        // The chosen "others" is sent as mediInsurance 4, and economics goes out as -1, not the
        // loaded 6.
        assertTrue(sent, sent.contains("\"mediInsurance\":4") && sent.contains("\"economics\":-1"))
    }

    @Test
    fun aFailedLoadSaysSo() {
        // A result of 1 is a failed load, which the screen shows as the operate-failure toast.
        reply("rpc POST regiapi/baseOwner/getHealthByUserId", """{"code":0,"result":1}""")
        val screen = open()
        waitUntil("the toast") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(screen.getString(R.string.operate_failure), ShadowToast.getTextOfLatestToast())
    }
}
