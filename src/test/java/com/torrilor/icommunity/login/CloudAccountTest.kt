/*
 * Covers cloud login, registration, password reset and the community picker against canned replies
 * keyed by method and path, which reply registers before the screen acts. cloudLogin and register
 * drive their screens up to a submitted form and return them. Each test then waits for a started
 * activity or a shown message, and checks the saved preferences or the body that was sent. shows
 * searches the whole window for a TextView with exactly the given text.
 */
package com.torrilor.icommunity.login

import com.torrilor.icommunity.BackendTestBase
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.CloudLoginActivity
import com.torrilor.icommunity.kotlin.CloudRegisteredActivity
import com.torrilor.icommunity.kotlin.CommunityPickerActivity
import com.torrilor.icommunity.kotlin.RootActivity
import com.torrilor.icommunity.kotlin.SellerHomeActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** J3 account and password login (cloud login screen), J5 register / reset a forgotten password. */
@RunWith(RobolectricTestRunner::class)

class CloudAccountTest : BackendTestBase() {

    /**
     * find walks depth-first and stops at the first TextView whose whole text matches.
     */
    private fun shows(activity: Activity, text: String): Boolean {
        fun find(view: View): Boolean = (view is TextView && view.text.toString() == text) ||
                (view is ViewGroup && (0 until view.childCount).any { find(view.getChildAt(it)) })
        return find(activity.window.decorView)
    }

    private fun cloudLogin(): CloudLoginActivity {
        // disclaimer is saved as true before the screen is built.
        prefs.saveParam("disclaimer", true)
        val login = Robolectric.buildActivity(CloudLoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.login_user_name).setText("13800000000")
        login.findViewById<EditText>(R.id.login_password).setText("123456")
        // The login_sure click starts the login, so callers register their replies before calling
        // this.
        login.findViewById<View>(R.id.login_sure).performClick()
        return login
    }

    @Test
    fun accountLoginFillsTheSessionAndOpensTheResidentHome() {
        // The resident login needs each reply in this chain: the token, the user, the device, the
        // room list, and the user info whose user_flag picks the home.
        reply("POST api/login", """{"code":0,"token":"t"}""")
        reply("GET api/user", """{"code":0,"id":"u1","phone":"13800000000","key":"k"}""")
        reply("GET api/device", """{"code":0,"sip_id":"1001","sip_server":"sip.local","mqtt_server":"mq.local"}""")
        reply("rpc POST ?c=Cloud&m=getRoomNo", """{"code":0,"state":1,"ret":[{"address":"0101001","roomId":5}]}""")
        reply("rpc GET api/userinfo", """{"code":0,"state":1,"ret":{"user_flag":1}}""")
        val login = cloudLogin()
        waitUntil("the resident home") { shadowOf(login).peekNextStartedActivity() != null }
        // nextStartedActivity consumes the intent that the wait only peeked at.
        assertEquals(RootActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        assertEquals("t", prefs.getStringParam("app_token"))
        assertEquals("0101001", prefs.getStringParam("room_number"))
        assertEquals("1001", prefs.getStringParam("sip_accounts"))
        // user_flag 1 is saved as identity 1 and opens RootActivity.
        assertEquals(1, prefs.getIntParam("identity"))
    }

    @Test
    fun aSellerWithCheckStatusFiveOpensTheSellerHome() {
        // identity 2 is saved before login; with user_flag 3 and check_status 5,
        // SellerHomeActivity opens instead.
        prefs.saveParam("identity", 2)
        reply("POST api/login", """{"code":0,"token":"t"}""")
        reply("GET api/user", """{"code":0,"id":"u1","phone":"13800000000","key":"k"}""")
        reply("GET api/device", """{"code":0,"sip_id":"1001","sip_server":"sip.local","mqtt_server":"mq.local"}""")
        reply("rpc POST ?c=Cloud&m=getRoomNo", """{"code":0,"state":1,"ret":[{"address":"0101001","roomId":5}]}""")
        reply("rpc GET api/userinfo", """{"code":0,"state":1,"ret":{"user_flag":3,"check_status":5}}""")
        val login = cloudLogin()
        waitUntil("the seller home") { shadowOf(login).peekNextStartedActivity() != null }
        assertEquals(SellerHomeActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
    }

    @Test
    fun accountLoginAtTheDeviceLimitSaysSo() {
        // Code 21 on login must show login_limit, and login_sure must be enabled again for another
        // try.
        reply("POST api/login", """{"code":21}""")
        val login = cloudLogin()
        waitUntil("the message") { shows(login, login.getString(R.string.login_limit)) }
        assertTrue(login.findViewById<View>(R.id.login_sure).isEnabled)
    }

    /**
     * Fills the register form for casegrp 0. The current server click must start
     * CommunityPickerActivity for a result, whose answer supplies the name, the category T7 and
     * the id 3. A code is then requested, and the code and password are filled in and submitted;
     * the caller registers the register reply first.
     */
    private fun register(): CloudRegisteredActivity {
        reply("POST api/verify_code", """{"code":0}""")
        val screen = Robolectric.buildActivity(CloudRegisteredActivity::class.java,
            Intent(app, CloudRegisteredActivity::class.java).putExtra("casegrp", 0)).setup().get()
        screen.findViewById<View>(R.id.current_server).performClick()
        val toPicker = shadowOf(screen).nextStartedActivityForResult
        assertEquals(CommunityPickerActivity::class.java.name, toPicker.intent.component!!.className)
        // The name uses the same joined form that the picker test below expects from the picker.
        shadowOf(screen).receiveResult(toPicker.intent, Activity.RESULT_OK,
            Intent().putExtra("name", "Tianjin\bGarden").putExtra("category", "T7").putExtra("id", 3))
        screen.findViewById<EditText>(R.id.user_email).setText("13800000000")
        screen.findViewById<View>(R.id.verify_code_btn).performClick()
        // The code field is filled only after the verify_code request has been seen.
        waitUntil("the code request") { requestKeys().contains("POST api/verify_code") }
        screen.findViewById<EditText>(R.id.verify_code).setText("123456")
        screen.findViewById<EditText>(R.id.user_password).setText("secret")
        screen.findViewById<View>(R.id.registration_submitted).performClick()
        return screen
    }

    @Test
    fun registeringATakenNumberIsRefused() {
        reply("POST api/register", """{"code":12}""")
        val screen = register()
        waitUntil("the message") { shows(screen, screen.getString(R.string.user_already_exists)) }
        val sent = backend.requests.first { it.key == "POST api/register" }.body
        // The picked category is sent as town_id "T7" and the id as city_id 3.
        assertTrue(sent, sent.contains("\"town_id\":\"T7\"") && sent.contains("\"city_id\":3"))
    }

    @Test
    fun aNewAccountLeftAsTenantOpensTheResidentHome() {
        reply("POST api/register", """{"code":0,"token":"t"}""")
        reply("GET api/user", """{"code":0,"id":"u1","phone":"13800000000","key":"k"}""")
        reply("GET api/device", """{"code":0,"sip_id":"1001"}""")
        reply("rpc POST ?c=Cloud&m=getRoomNo", """{"code":0,"state":1,"ret":[{"address":"0101001","roomId":5}]}""")
        reply("rpc GET api/userinfo", """{"code":0,"state":1,"ret":{"user_flag":1}}""")
        val screen = register()
        val started = mutableListOf<String>()
        waitUntil("the resident home") {
            // Each pass advances the main looper by one second so delayed work runs, then drains
            // every started activity into started; generateSequence stops at the first null.
            // RootActivity is found even when another activity was started before it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            generateSequence { shadowOf(screen).nextStartedActivity }.mapTo(started) { it.component!!.className }
            RootActivity::class.java.name in started
        }
        // The register_succeed_remind text is still on screen after the home has been started.
        assertTrue(started.toString(), shows(screen, screen.getString(R.string.register_succeed_remind)))
        assertEquals(1, prefs.getIntParam("identity"))
    }

    @Test
    fun aForgottenPasswordNeedsTheRightCode() {
        // Code 15 on the reset is shown as verify_code_fail.
        reply("PUT api/user", """{"code":15}""")
        val screen = Robolectric.buildActivity(CloudRegisteredActivity::class.java,
            Intent(app, CloudRegisteredActivity::class.java).putExtra("casegrp", 1)).setup().get()
        screen.findViewById<EditText>(R.id.user_email).setText("13800000000")
        screen.findViewById<EditText>(R.id.verify_code).setText("000000")
        screen.findViewById<EditText>(R.id.user_password).setText("secret")
        screen.findViewById<View>(R.id.registration_submitted).performClick()
        waitUntil("the message") { shows(screen, screen.getString(R.string.verify_code_fail)) }
    }

    @Test
    fun theCommunityPickerReturnsTheTownOfItsCity() {
        // The saved city becomes the first part of the returned name.
        prefs.saveParam("city", "Tianjin")
        reply("GET api/towns", """{"code":0,"towns":[{"id":"T7","name":"Garden"}]}""")
        val picker = Robolectric.buildActivity(CommunityPickerActivity::class.java).setup().get()
        val list = picker.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.community_picker_rv)
        // The picker lists the single town from the reply.
        waitUntil("the towns") { list.adapter!!.itemCount == 1 }
        Thread.sleep(510)
        shadowOf(picker).clickMenuItem(R.id.save)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        val result = shadowOf(picker).resultIntent
        assertEquals("T7", result.getStringExtra("category"))
        // The name joins the saved city and the town name, and category is the town id.
        assertEquals("Tianjin\bGarden", result.getStringExtra("name"))
    }
}
