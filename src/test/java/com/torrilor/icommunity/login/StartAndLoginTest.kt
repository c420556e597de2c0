/*
 * Checks SplashActivity's routing and the login screen's two modes. launch builds a fresh splash
 * on each call and returns the intent it started, so one test can change preferences between
 * launches and watch the target move from guide to login to worker home. The password tests script
 * the login chain and check the saved session and the recorded request body. The code test checks
 * the empty-number guard and the number handed to the code screen.
 */
package com.torrilor.icommunity.login

import com.torrilor.icommunity.BackendTestBase
import android.content.Intent
import android.text.method.PasswordTransformationMethod
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.GuideActivity
import com.torrilor.icommunity.kotlin.RootActivity
import com.torrilor.icommunity.kotlin.SplashActivity
import com.torrilor.icommunity.kotlin.WorkerActivity
import com.torrilor.icommunity.kotlin.ui.login.LoginActivity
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

/** The launcher's routing and the login screen: J3 (password login) and J4's start (code login). */
@RunWith(RobolectricTestRunner::class)

class StartAndLoginTest : BackendTestBase() {

    private fun launch(): Intent {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        return shadowOf(splash).nextStartedActivity
    }

    @Test
    fun launcherRoutesFirstRunLoggedOutAndLoggedIn() {
        // With nothing saved, first_time reads as unset and the splash starts the guide.
        assertEquals(GuideActivity::class.java.name, launch().component!!.className)
        prefs.saveParam("first_time", false)
        assertEquals(LoginActivity::class.java.name, launch().component!!.className)
        // A token together with identity 4 routes to WorkerActivity.
        prefs.saveParam("app_token", "t")
        prefs.saveParam("identity", 4)
        assertEquals(WorkerActivity::class.java.name, launch().component!!.className)
    }

    @Test
    fun passwordLoginStoresTheSessionAndOpensTheResidentHome() {
        reply("POST api/v2/login", """{"code":0,"token":"tok1"}""")
        reply("GET api/user", """{"code":0,"id":"u1","phone":"+8613800000000","key":"k1"}""")
        reply("GET api/device", """{"code":0,"sip_id":"1001","sip_server":"sip.local","mqtt_server":"mq.local","password":"p","p2p_server":"p2p.local","update_server":"up.local"}""")
        reply("rpc POST regiapi/baseInfo/getRoomsByUserId",
            """{"code":0,"state":1,"ret":[{"building":"01","unit":"02","room":"0301","roomId":7,"buildingDes":"B1","unitDes":"U2","roomDes":"301"}]}""")
        reply("rpc POST regiapi/baseOwner/userinfo", """{"code":0,"state":1,"ret":{"user_flag":1}}""")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<TextView>(R.id.code_password_login).performClick()
        login.findViewById<EditText>(R.id.password_phone).setText("13800000000")
        login.findViewById<EditText>(R.id.password).setText("secret")
        assertTrue("the password shows as typed",
            login.findViewById<EditText>(R.id.password).transformationMethod is PasswordTransformationMethod)
        login.findViewById<CheckBox>(R.id.password_cb).isChecked = true
        tap(login.findViewById(R.id.password_login))

        waitUntil("the resident home") { shadowOf(login).peekNextStartedActivity() != null }
        assertEquals(RootActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        assertEquals("tok1", prefs.getStringParam("app_token"))
        // room_number joins building, unit and room: "01" + "02" + "0301" gives "01020301".
        assertEquals("0102" + "0301", prefs.getStringParam("room_number"))
        assertEquals("mq.local", prefs.getStringParam("mqtt_server"))
        val sent = backend.requests.first { it.key == "POST api/v2/login" }.body
        // The number was typed without a prefix, yet the body carries +8613800000000, so the
        // prefix is added before sending.
        assertTrue(sent, sent.contains("\"password\":\"secret\"") && sent.contains("+8613800000000"))
    }

    @Test
    fun passwordLoginAtTheDeviceLimitSaysSoAndStaysLoggedOut() {
        // Code 21 must produce the login_limit toast and save no token.
        reply("POST api/v2/login", """{"code":21}""")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<TextView>(R.id.code_password_login).performClick()
        login.findViewById<EditText>(R.id.password_phone).setText("13800000000")
        login.findViewById<EditText>(R.id.password).setText("secret")
        login.findViewById<CheckBox>(R.id.password_cb).isChecked = true
        tap(login.findViewById(R.id.password_login))

        waitUntil("the error toast") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(login.getString(R.string.login_limit), ShadowToast.getTextOfLatestToast())
        assertEquals("", prefs.getStringParam("app_token"))
    }

    @Test
    fun codeLoginNeedsANumberThenOpensTheCodeScreen() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<CheckBox>(R.id.code_cb).isChecked = true
        tap(login.findViewById(R.id.code_login))
        // No wait is needed, so the empty-number check runs on the tap itself, before any request.
        assertEquals(login.getString(R.string.phone_number_cannot_empty), ShadowToast.getTextOfLatestToast())

        login.findViewById<EditText>(R.id.code_phone).setText("13800000000")
        tap(login.findViewById(R.id.code_login))
        val next = shadowOf(login).nextStartedActivity
        assertEquals(VerificationCodeActivity::class.java.name, next.component!!.className)
        // The code screen receives the number with the +86 prefix already added.
        assertEquals("+8613800000000", next.getStringExtra("phone"))
    }
}
