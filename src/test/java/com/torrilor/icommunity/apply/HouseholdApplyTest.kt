/*
 * Drives the household application screens end to end under Robolectric, with each backend answer
 * set by reply under a method-and-path key. The shared binding helper pulls a screen's view
 * binding out of its private field, so the tests can fill fields and tap buttons directly. One
 * test goes from an empty form being refused, through submission, to the under-review result.
 * Another shows how the reported status picks the screen that the choose page opens. The third
 * covers a refused application and a refused resubmission. Every test starts signed in, through
 * the token and phone saved before it.
 */
package com.torrilor.icommunity.apply

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import com.torrilor.icommunity.BackendTestBase
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityApplyChooseBinding
import com.torrilor.icommunity.databinding.ActivityHouseholdApplyBinding
import com.torrilor.icommunity.databinding.ActivityHouseholdApplyResultBinding
import com.torrilor.icommunity.kotlin.RootActivity
import com.torrilor.icommunity.kotlin.ui.apply.ApplyChooseActivity
import com.torrilor.icommunity.kotlin.ui.apply.HouseholdApplyActivity
import com.torrilor.icommunity.kotlin.ui.apply.HouseholdApplyResultActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Reads a screen's private view binding. */
fun <T> binding(activity: Any): T {
    // getDeclaredField looks only at the runtime class's own fields, not its superclasses, so the
    // activity passed in must declare mViewBinding itself or NoSuchFieldException is thrown;
    // isAccessible lifts the private check.
    val field = activity.javaClass.getDeclaredField("mViewBinding").apply { isAccessible = true }
    // The cast to T is unchecked because of erasure, so asking for the wrong binding type fails
    // only where the caller first uses the result, with a ClassCastException.
    @Suppress("UNCHECKED_CAST")
    return field.get(activity) as T
}

/** J55 apply to become a household member of a community. */
@RunWith(RobolectricTestRunner::class)
class HouseholdApplyTest : BackendTestBase() {

    /**
     * Key of the status query; the same key sets the answer through reply and finds the sent
     * request again in backend.requests.
     */
    private val status = "rpc POST regiapi/baseOwnerReg/getBaseOwnerStatus"

    /**
     * The saved phone shows up twice: as the prefilled phone field of the form and as the userId
     * that the status query sends.
     */
    @Before
    fun signedIn() {
        prefs.saveParam("app_token", "tok")
        prefs.saveParam("phone", "13800000000")
    }

    @Test
    fun theFormIsSentAndTheApplicationShowsAsUnderReview() {
        val form = Robolectric.buildActivity(HouseholdApplyActivity::class.java, Intent().putExtra("id", "A1")).setup().get()
        val view = binding<ActivityHouseholdApplyBinding>(form)
        assertEquals("13800000000", view.phone.text.toString())
        // the photo picker shows, and a photo as large as the screen leaves the fields and the button below it on screen
        assertTrue(onScreen(view.picker))
        // A 720 by 1280 bitmap as the picker background makes the picker as large as a full photo,
        // so the next check proves the layout still leaves the fields and the submit button on
        // screen.
        view.picker.background = BitmapDrawable(form.resources, Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888))
        assertTrue(onScreen(view.roomEt) && onScreen(view.unitEt) && onScreen(view.submit))
        tap(view.submit)
        // Submitting with building, unit, room and name all empty must not reach the backend at
        // all.
        assertTrue("empty fields are refused", backend.requests.isEmpty())

        reply("rpc POST regiapi/baseOwnerReg/addBaseOwnerInfo", """{"code":0,"state":1}""")
        view.buildingEt.setText("5"); view.unitEt.setText("3"); view.roomEt.setText("12"); view.name.setText("Li Lei")
        tap(view.submit)
        waitUntil("the result screen") { shadowOf(form).peekNextStartedActivity() != null }
        // single() also proves that the refused empty submit sent nothing, because exactly one
        // request exists afterwards.
        val sent = backend.requests.single()
        assertTrue(sent.path, sent.path.contains("app_id=A1"))
        // Fields are padded with leading zeros to fixed widths before sending: building 5 becomes
        // 005 (three digits), unit 3 becomes 03 (two), room 12 becomes 0012 (four), and the area
        // code +86 is added next to the phone.
        for (part in listOf("\"buildingNo\":\"005\"", "\"unitNo\":\"03\"", "\"roomNo\":\"0012\"", "\"userName\":\"Li Lei\"",
                "\"userPhone\":\"13800000000\"", "\"areaCode\":\"+86\"")) assertTrue(sent.body, sent.body.contains(part))
        // nextStartedActivity removes the intent it returns, unlike the peek used while waiting,
        // so the result screen below is built from the very intent the form started, including its
        // id A1.
        val toResult = shadowOf(form).nextStartedActivity
        assertEquals(HouseholdApplyResultActivity::class.java.name, toResult.component!!.className)
        assertTrue(form.isFinishing)

        // Status 0 is expected to read as in_review on the result screen, which queries again with
        // the same community id and the phone as userId.
        reply(status, """{"code":0,"state":1,"ret":{"status":0}}""")
        val result = Robolectric.buildActivity(HouseholdApplyResultActivity::class.java, toResult).setup().get()
        val shown = binding<ActivityHouseholdApplyResultBinding>(result)
        waitUntil("the status") { shown.applyStatus.text.toString() == result.getString(R.string.in_review) }
        assertTrue(backend.requests.last().path.contains("app_id=A1"))
        assertTrue(backend.requests.last().body.contains("\"userId\":\"13800000000\""))
    }

    @Test
    fun theStatusDecidesWhereChoosingHouseholdLeads() {
        val choose = Robolectric.buildActivity(ApplyChooseActivity::class.java, Intent().putExtra("id", "A1")).setup().get()
        val household = binding<ActivityApplyChooseBinding>(choose).household
        // Taps the household entry and consumes the started intent, so each call sees only the
        // screen started by its own tap.
        fun next(): Intent {
            tap(household)
            waitUntil("the next screen") { shadowOf(choose).peekNextStartedActivity() != null }
            return shadowOf(choose).nextStartedActivity
        }
        // The reply is changed before each tap, so one choose screen is steered by three statuses
        // in turn: 0 opens the result screen, -1 opens the form with the community id, and 1 logs
        // in.
        reply(status, """{"code":0,"state":1,"ret":{"status":0}}""")
        assertEquals(HouseholdApplyResultActivity::class.java.name, next().component!!.className)
        reply(status, """{"code":0,"state":1,"ret":{"status":-1}}""")
        val toForm = next()
        assertEquals(HouseholdApplyActivity::class.java.name, toForm.component!!.className)
        assertEquals("A1", toForm.getStringExtra("id"))

        reply(status, """{"code":0,"state":1,"ret":{"status":1}}""")
        // With status 1 a login is sent with role 1 for community A1, identity 1 is stored in
        // prefs, and the root screen opens.
        reply("POST api/v2/login", """{"code":0}""")
        assertEquals(RootActivity::class.java.name, next().component!!.className)
        val login = backend.requests.last { it.key == "POST api/v2/login" }.body
        assertTrue(login, login.contains("\"app_id\":\"A1\"") && login.contains("\"role\":1"))
        assertEquals(1, prefs.getIntParam("identity"))
    }

    @Test
    fun aRefusedApplicationShowsTheReasonAndLeadsBackToTheForm() {
        // Status 2 is a refusal; its comment is shown as the subtitle under review_failed.
        reply(status, """{"code":0,"state":1,"ret":{"status":2,"comment":"Room not found"}}""")
        val result = Robolectric.buildActivity(HouseholdApplyResultActivity::class.java, Intent().putExtra("id", "A1")).setup().get()
        val shown = binding<ActivityHouseholdApplyResultBinding>(result)
        waitUntil("the refusal") { shown.applySub.text.toString() == "Room not found" }
        assertEquals(result.getString(R.string.review_failed), shown.applyStatus.text.toString())
        tap(shown.back)
        assertEquals(HouseholdApplyActivity::class.java.name, shadowOf(result).nextStartedActivity.component!!.className)

        // A submit answered with state 12 is expected to toast apply_household_error_12, open no
        // screen and leave the submit button enabled for another try.
        reply("rpc POST regiapi/baseOwnerReg/addBaseOwnerInfo", """{"code":0,"state":12}""")
        val form = Robolectric.buildActivity(HouseholdApplyActivity::class.java, Intent().putExtra("id", "A1")).setup().get()
        val view = binding<ActivityHouseholdApplyBinding>(form)
        view.buildingEt.setText("5"); view.unitEt.setText("3"); view.roomEt.setText("12"); view.name.setText("Li Lei")
        tap(view.submit)
        waitUntil("the refusal toast") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(form.getString(R.string.apply_household_error_12), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(form).nextStartedActivity)
        assertTrue(view.submit.isEnabled)
    }
}
