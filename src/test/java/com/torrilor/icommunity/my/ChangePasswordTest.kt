/*
 * Drives the password-change screen against the stubbed backend and checks what a success and a
 * refusal each leave behind. change registers a fake SIP binder, seeds the stored session, opens
 * the screen with type 1, fills the three fields and taps confirm. Each test sets the backend
 * reply before calling change. It then inspects the toast, the stored preferences, the request
 * body and the usernames that the fake SIP service was asked to unregister.
 */
package com.torrilor.icommunity.my

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.text.method.PasswordTransformationMethod
import android.widget.Button
import android.widget.EditText
import com.torrilor.icommunity.IOnNewSipStatusListener
import com.torrilor.icommunity.ISipAidlInterface
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.CloudChangePasswordActivity
import com.torrilor.icommunity.kotlin.CloudLoginActivity
import com.torrilor.icommunity.BackendTestBase
import com.torrilor.icommunity.service.RegisterInfo
import com.torrilor.icommunity.service.SipInfo
import com.torrilor.icommunity.service.SipService
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** J85: changing the login password ends the session and returns to the login screen; a wrong old one is refused. */
@RunWith(RobolectricTestRunner::class)
class ChangePasswordTest : BackendTestBase() {

    /**
     * JUnit builds a new test instance for each test, so every test starts with an empty list of
     * unregistered usernames.
     */
    private val unregistered = ArrayList<String?>()

    /** The SIP service as the screen binds it; only unregisterSip is used here. */
    private val sip = object : ISipAidlInterface.Stub() {
        override fun registerSip(register: RegisterInfo?) {}
        override fun unregisterSip(unregister: RegisterInfo?) { unregistered.add(unregister?.username) }
        override fun reRegisterSip(register: RegisterInfo?) {}
        override fun sipCall(callInfo: SipInfo?) {}
        override fun registerListener(cb: IOnNewSipStatusListener?) {}
        override fun unregisterListener(cb: IOnNewSipStatusListener?) {}
    }

    private fun change(): CloudChangePasswordActivity {
        // Registered before the activity is built, so a bind made while the screen starts already
        // finds the stub.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent(app, SipService::class.java), ComponentName(app, SipService::class.java), sip)
        // The success test expects this account, 1001, to be the one unregistered.
        prefs.saveParam("sip_accounts", "1001")
        prefs.saveParam("app_token", "t")
        prefs.saveParam("nickname", "Lily")
        val screen = Robolectric.buildActivity(CloudChangePasswordActivity::class.java,
            Intent(app, CloudChangePasswordActivity::class.java).putExtra("type", 1)).setup().get()
        screen.findViewById<EditText>(R.id.old_password).setText("old123")
        assertTrue("the old password shows as typed",
            screen.findViewById<EditText>(R.id.old_password).transformationMethod is PasswordTransformationMethod)
        screen.findViewById<EditText>(R.id.new_password).setText("new456")
        screen.findViewById<EditText>(R.id.confirm_new_password).setText("new456")
        screen.findViewById<Button>(R.id.chang_password_sure).performClick()
        return screen
    }

    @Test
    fun aNewPasswordEndsTheSession() {
        // Code 0 is the reply the screen treats as success; the refusal test uses code 15 instead.
        reply("PUT api/user", """{"code":0}""")
        val screen = change()
        waitUntil("the toast") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(screen.getString(R.string.saved_done), ShadowToast.getTextOfLatestToast())
        // After success, both the token and the nickname read back as empty strings.
        assertEquals("", prefs.getStringParam("app_token"))
        assertEquals("", prefs.getStringParam("nickname"))
        val sent = backend.requests.first { it.key == "PUT api/user" }.body
        // The body is checked by substring, so field order and extra fields don't matter; on
        // failure, the assertion message prints the whole body.
        assertTrue(sent, sent.contains("\"old_password\":\"old123\"") && sent.contains("\"password\":\"new456\""))
        assertEquals(listOf<String?>("1001"), unregistered)
        // Advances the main looper's clock by two seconds, so the delayed start of the login
        // screen has run before it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(CloudLoginActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun aWrongOldPasswordIsRefused() {
        // Code 15 is the refusal that the screen maps to the wrong-password toast.
        reply("PUT api/user", """{"code":15}""")
        val screen = change()
        waitUntil("the toast") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(screen.getString(R.string.wrong_password), ShadowToast.getTextOfLatestToast())
        // The token is still the seeded "t", which shows the session survived the refusal.
        assertEquals("t", prefs.getStringParam("app_token"))
        // The confirm button is left enabled, so the user can try again.
        assertTrue(screen.findViewById<Button>(R.id.chang_password_sure).isEnabled)
        assertTrue(unregistered.isEmpty())
    }
}
