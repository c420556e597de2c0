package com.torrilor.icommunity.my

import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.CloudChangePasswordActivity
import com.torrilor.icommunity.kotlin.CloudLoginActivity
import com.torrilor.icommunity.login.BackendTestBase
import com.torrilor.icommunity.login.NullTextToastShadow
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
@Config(shadows = [NullTextToastShadow::class])
class ChangePasswordTest : BackendTestBase() {

    private fun change(): CloudChangePasswordActivity {
        prefs.saveParam("app_token", "t")
        prefs.saveParam("nickname", "Lily")
        val screen = Robolectric.buildActivity(CloudChangePasswordActivity::class.java,
            Intent(app, CloudChangePasswordActivity::class.java).putExtra("type", 1)).setup().get()
        screen.findViewById<EditText>(R.id.old_password).setText("old123")
        screen.findViewById<EditText>(R.id.new_password).setText("new456")
        screen.findViewById<EditText>(R.id.confirm_new_password).setText("new456")
        screen.findViewById<Button>(R.id.chang_password_sure).performClick()
        return screen
    }

    @Test
    fun aNewPasswordEndsTheSession() {
        reply("PUT api/user", """{"code":0}""")
        val screen = change()
        waitUntil("the toast") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(screen.getString(R.string.saved_done), ShadowToast.getTextOfLatestToast())
        assertEquals("", prefs.getStringParam("app_token"))
        assertEquals("", prefs.getStringParam("nickname"))
        val sent = backend.requests.first { it.key == "PUT api/user" }.body
        assertTrue(sent, sent.contains("\"old_password\":\"old123\"") && sent.contains("\"password\":\"new456\""))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(CloudLoginActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun aWrongOldPasswordIsRefused() {
        reply("PUT api/user", """{"code":15}""")
        val screen = change()
        waitUntil("the toast") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(screen.getString(R.string.wrong_password), ShadowToast.getTextOfLatestToast())
        assertEquals("t", prefs.getStringParam("app_token"))
        assertTrue(screen.findViewById<Button>(R.id.chang_password_sure).isEnabled)
    }
}
