/*
 * Drives the SMS-code screens against a scripted backend. Each test first sets the replies for the
 * request keys the screen will use, builds the activity with Robolectric, fills fields or taps,
 * then waits for the asynchronous outcome. The code-login test sets every reply of the login chain
 * (code, login, user, device, rooms, user info) before the screen exists, because the code request
 * goes out on creation and the sixth digit sets off the rest. Outcomes are read from the next
 * started activity, the saved preferences, toasts and the JSON bodies the backend recorded.
 */
package com.torrilor.icommunity.login

import com.torrilor.icommunity.BackendTestBase
import android.content.Intent
import android.text.method.PasswordTransformationMethod
import android.widget.EditText
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.WorkerActivity
import com.torrilor.icommunity.kotlin.ui.login.NewsPasswordActivity
import com.torrilor.icommunity.kotlin.ui.login.PasswordSetActivity
import com.torrilor.icommunity.kotlin.ui.login.VerificationCodeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** J4 log in with an SMS code, J6 set a new password with an SMS code (forgotten, and from the settings). */
@RunWith(RobolectricTestRunner::class)

class CodeAndPasswordTest : BackendTestBase() {

    @Test
    fun theSixthDigitLogsInAndAWorkerGetsTheWorkerHome() {
        // Set before setup because the screen sends the code request as soon as it is created, as
        // the wait below shows.
        reply("POST api/v2/verify_code", """{"code":0}""")
        reply("POST api/v2/login", """{"code":0,"token":"tok4"}""")
        reply("GET api/user", """{"code":0,"id":"u4","phone":"13800000000","key":"k4"}""")
        reply("GET api/device", """{"code":0,"sip_id":"1004","sip_server":"sip.local","mqtt_server":"mq.local"}""")
        reply("rpc POST regiapi/baseInfo/getRoomsByUserId",
            """{"code":0,"state":1,"ret":[{"building":"01","unit":"01","room":"0101","roomId":3}]}""")
        // user_flag 4 ends up as identity 4 in the preferences and routes to WorkerActivity, which
        // the asserts below check.
        reply("rpc POST regiapi/baseOwner/userinfo", """{"code":0,"state":1,"ret":{"user_flag":4}}""")
        val screen = Robolectric.buildActivity(VerificationCodeActivity::class.java,
            Intent(app, VerificationCodeActivity::class.java).putExtra("phone", "13800000000")).setup().get()
        waitUntil("the code request") { requestKeys().contains("POST api/v2/verify_code") }
        // Box i gets digit i + 1, so the boxes spell 123456, which the login body must carry. No
        // tap follows, so filling the sixth box is what sends the login.
        listOf(R.id.code_1, R.id.code_2, R.id.code_3, R.id.code_4, R.id.code_5, R.id.code_6).forEachIndexed { i, id ->
            screen.findViewById<EditText>(id).setText((i + 1).toString())
        }
        // The whole chain runs asynchronously, so the test polls until a start is recorded rather
        // than reading it at once.
        waitUntil("the worker home") { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(WorkerActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertEquals(4, prefs.getIntParam("identity"))
        // first picks the earliest recorded login request. The body also serves as the assert
        // message, so a failure prints what was sent.
        val sent = backend.requests.first { it.key == "POST api/v2/login" }.body
        assertTrue(sent, sent.contains("\"verify_code\":\"123456\""))
    }

    @Test
    fun askingForCodesTooOftenIsRefused() {
        // Code 11 on the code request must surface as the try-after-one-minute toast.
        reply("POST api/v2/verify_code", """{"code":11}""")
        val screen = Robolectric.buildActivity(VerificationCodeActivity::class.java,
            Intent(app, VerificationCodeActivity::class.java).putExtra("phone", "13800000000")).setup().get()
        // No user action is needed, since the refused request is the one sent on creation.
        waitUntil("the toast") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(screen.getString(R.string.try_after_one_min), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aForgottenPasswordIsResetWithTheCode() {
        reply("POST api/v2/verify_code", """{"code":0}""")
        reply("PUT api/user", """{"code":0}""")
        // With type 0 the number is typed into a field, and the code is asked for by tapping
        // get_code rather than on creation.
        val screen = Robolectric.buildActivity(NewsPasswordActivity::class.java,
            Intent(app, NewsPasswordActivity::class.java).putExtra("type", 0).putExtra("content", "+86")).setup().get()
        screen.findViewById<EditText>(R.id.phone).setText("13800000000")
        tap(screen.findViewById(R.id.get_code))
        waitUntil("the code request") { requestKeys().contains("POST api/v2/verify_code") }
        screen.findViewById<EditText>(R.id.code).setText("123456")
        screen.findViewById<EditText>(R.id.password).setText("newpass")
        tap(screen.findViewById(R.id.sure))
        // Waits for the exact saved_done text, not for any toast, so a toast shown earlier cannot
        // end the wait.
        waitUntil("the saved toast") { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.saved_done) }
        val sent = backend.requests.first { it.key == "PUT api/user" }.body
        // The PUT must carry both the new password and the code typed on this screen.
        assertTrue(sent, sent.contains("\"password\":\"newpass\"") && sent.contains("\"verify_code\":\"123456\""))
    }

    @Test
    fun aWrongCodeDoesNotChangeThePassword() {
        reply("PUT api/user", """{"code":15}""")
        // The phone is saved before setup because this screen is given no phone field to fill.
        prefs.saveParam("phone", "13800000000")
        val screen = Robolectric.buildActivity(PasswordSetActivity::class.java,
            Intent(app, PasswordSetActivity::class.java).putExtra("type", 1)).setup().get()
        screen.findViewById<EditText>(R.id.code).setText("000000")
        screen.findViewById<EditText>(R.id.password).setText("newpass")
        assertTrue("the new password shows as typed",
            screen.findViewById<EditText>(R.id.password).transformationMethod is PasswordTransformationMethod)
        tap(screen.findViewById(R.id.sure))
        waitUntil("the error toast") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(screen.getString(R.string.verify_code_fail), ShadowToast.getTextOfLatestToast())
        // After code 15 the verify_code_fail toast shows and the screen stays open rather than
        // finishing.
        assertTrue(!screen.isFinishing)
    }
}
