/*
 * Covers what follows authentication: choosing a community, the role-based routing after it, the
 * administrator's web console and its logout, merchant registration, and the forced logout on an
 * expired token. Most tests prime the token, phone and identity preferences along with the backend
 * replies. They then open ChooseCommunityActivity, wait for its list to hold the single community,
 * press the save menu item and read which activity was started next. The user info reply for the
 * chosen app id picks the target. roleLinkOpensTheResidentHome reuses the intent an earlier screen
 * started, so its extras shape the role link.
 */
package com.torrilor.icommunity.login

import com.torrilor.icommunity.BackendTestBase
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.MasterActivity
import com.torrilor.icommunity.kotlin.RootActivity
import com.torrilor.icommunity.kotlin.SellerHomeActivity
import com.torrilor.icommunity.kotlin.ui.apply.ApplyChooseActivity
import com.torrilor.icommunity.kotlin.ui.login.ChooseCommunityActivity
import com.torrilor.icommunity.kotlin.ui.login.ChooseIdActivity
import com.torrilor.icommunity.kotlin.ui.login.LoginActivity
import com.torrilor.icommunity.kotlin.ui.login.VerificationCodeActivity
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J7 choose the community (the role link of a new account, with a mode or none), J8 administrator login and console (and its logout), J9 register as a merchant, J10 forced re-login. */
@RunWith(RobolectricTestRunner::class)

class CommunityAndRoleTest : BackendTestBase() {

    @Test
    fun aCommunityWithoutMembershipLeadsToTheApplication() {
        prefs.saveParam("app_token", "tok")
        prefs.saveParam("phone", "13800000000")
        reply("GET api/v2/community/apps", """{"code":0,"total":1,"apps":[{"id":"A1","name":"Garden"}]}""")
        // user_flag 0 on the chosen community sends the user to ApplyChooseActivity instead of a
        // home.
        reply("rpc POST regiapi/baseOwner/userinfo", """{"code":0,"state":1,"ret":{"user_flag":0}}""")
        val screen = Robolectric.buildActivity(ChooseCommunityActivity::class.java).setup().get()
        waitUntil("the community list") { requestKeys().any { it.startsWith("GET api/v2/community/apps") } }
        // Save is pressed only once the single Garden row is in the adapter, which fills
        // asynchronously after the apps reply.
        waitUntil("the list shown") { screen.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.onlyRv).adapter!!.itemCount == 1 }
        Thread.sleep(510)
        shadowOf(screen).clickMenuItem(R.id.save)
        waitUntil("the application screen") { shadowOf(screen).peekNextStartedActivity() != null }
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(ApplyChooseActivity::class.java.name, next.component!!.className)
        // The chosen id A1 goes both into the next intent's id extra and, as app_id, into the user
        // info request's path.
        assertEquals("A1", next.getStringExtra("id"))
        assertTrue(backend.requests.first { it.key == "rpc POST regiapi/baseOwner/userinfo" }.path.contains("app_id=A1"))
    }

    @Test
    fun aSellerWithCheckStatus5ChoosingItsCommunityGetsTheSellerHome() {
        prefs.saveParam("app_token", "tok")
        prefs.saveParam("phone", "13800000000")
        // Identity 2 is preset. Together with user_flag 3 and check_status 5 the chooser starts
        // SellerHomeActivity.
        prefs.saveParam("identity", 2)
        reply("GET api/v2/community/apps", """{"code":0,"total":1,"apps":[{"id":"A1","name":"Garden"}]}""")
        reply("rpc POST regiapi/baseOwner/userinfo", """{"code":0,"state":1,"ret":{"user_flag":3,"check_status":5}}""")
        // The login reply is set too, so that call succeeds if the chooser makes it.
        reply("POST api/v2/login", """{"code":0}""")
        val screen = Robolectric.buildActivity(ChooseCommunityActivity::class.java).setup().get()
        waitUntil("the list shown") { screen.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.onlyRv).adapter!!.itemCount == 1 }
        Thread.sleep(510)
        shadowOf(screen).clickMenuItem(R.id.save)
        waitUntil("the seller home") { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(SellerHomeActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun aNewAccountChoosesItsCommunityAndTheRoleLinkOpensItsHome() {
        reply("GET api/v2/community/apps", """{"code":0,"total":1,"apps":[{"id":"A1","name":"Garden"}]}""")
        val toChoose = logIn("""{"code":0,"state":1,"ret":{"user_flag":1}}""", login = """{"code":1002,"token":"tok"}""")
        assertEquals(ChooseCommunityActivity::class.java.name, toChoose.component!!.className)
        assertEquals("root", toChoose.getStringExtra("url_data"))
        roleLinkOpensTheResidentHome(toChoose, "scheme://host/root")
    }

    @Test
    fun aNewAccountOfTheCodeLoginGetsTheResidentHomeByTheLinkWithNoMode() {
        reply("GET api/v2/community/apps", """{"code":0,"total":1,"apps":[{"id":"A1","name":"Garden"}]}""")
        reply("POST api/v2/verify_code", """{"code":0}""")
        reply("POST api/v2/login", """{"code":1002,"token":"tok"}""")
        reply("GET api/user", """{"code":0,"id":"u1","phone":"13800000000","key":"k1"}""")
        reply("GET api/device", """{"code":0}""")
        reply("rpc POST regiapi/baseInfo/getRoomsByUserId", """{"code":0,"state":1,"ret":[{"building":"01","unit":"02","room":"0301","roomId":7}]}""")
        // user_flag 0 here applies during the login chain only. It is replaced below before the
        // community is chosen.
        reply("rpc POST regiapi/baseOwner/userinfo", """{"code":0,"state":1,"ret":{"user_flag":0}}""")
        val code = Robolectric.buildActivity(VerificationCodeActivity::class.java,
            Intent(app, VerificationCodeActivity::class.java).putExtra("phone", "13800000000")).setup().get()
        listOf(R.id.code_1, R.id.code_2, R.id.code_3, R.id.code_4, R.id.code_5, R.id.code_6).forEach {
            code.findViewById<EditText>(it).setText("1")
        }
        waitUntil("the community chooser") { shadowOf(code).peekNextStartedActivity() != null }
        val toChoose = shadowOf(code).nextStartedActivity
        assertEquals(ChooseCommunityActivity::class.java.name, toChoose.component!!.className)
        assertEquals("", toChoose.getStringExtra("url_data"))
        // a resident of the community chosen
        reply("rpc POST regiapi/baseOwner/userinfo", """{"code":0,"state":1,"ret":{"user_flag":1}}""")
        roleLinkOpensTheResidentHome(toChoose, "scheme://host/")
    }

    /** Chooses Garden on the chooser [toChoose] opens: it starts the role [link], which the resident home takes. */
    private fun roleLinkOpensTheResidentHome(toChoose: Intent, link: String) {
        reply("POST api/v2/login", """{"code":0}""")
        // Built from the intent the previous screen started, so its url_data extra reaches the
        // chooser and decides the link.
        val screen = Robolectric.buildActivity(ChooseCommunityActivity::class.java, toChoose).setup().get()
        waitUntil("the list shown") { screen.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.onlyRv).adapter!!.itemCount == 1 }
        Thread.sleep(510)
        shadowOf(screen).clickMenuItem(R.id.save)
        waitUntil("the role link") { shadowOf(screen).peekNextStartedActivity() != null }
        val started = shadowOf(screen).nextStartedActivity
        assertEquals(link, started.dataString)
        // resolveActivity resolves the implicit intent through the manifest, which proves the link
        // lands on RootActivity and not merely that some intent was sent.
        val home = app.packageManager.resolveActivity(started, 0)!!.activityInfo
        assertEquals(RootActivity::class.java.name, home.name)
        assertTrue("an implicit intent reaches only exported components (Android 14)", home.exported)
        // Choosing a community stores its name, here Garden, under key_compound_name.
        assertEquals("Garden", prefs.getStringParam("key_compound_name"))
    }

    @Test
    fun theAdministratorLogsInThroughTheCommunityAndGetsTheConsole() {
        // The administrator's chooser lists towns from api/towns, not community apps.
        reply("GET api/towns", """{"code":0,"towns":[{"id":"7","name":"Garden"}]}""")
        // Two tokens come back. The outer T becomes app_token, and the inner data_ext token L ends
        // up in the console's cookie.
        reply("POST api/login/community/admin",
            """{"code":0,"token":"T","data_ext":{"code":0,"state":1,"token":"L","ret":{"privilege":"1","username":"admin","permission":"all","level":"1","parentId":"0","commCloudId":"c1","userId":"9"}}}""")
        reply("GET api/device", """{"code":0}""")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<TextView>(R.id.code_operator).performClick()
        login.findViewById<EditText>(R.id.password_phone).setText("admin")
        login.findViewById<EditText>(R.id.password).setText("secret")
        login.findViewById<CheckBox>(R.id.password_cb).isChecked = true
        tap(login.findViewById(R.id.password_login))
        // Read with no wait, so the tap starts the chooser at once, before any request, and passes
        // the account as user_account.
        val toCommunity = shadowOf(login).nextStartedActivity
        assertEquals("admin", toCommunity.getStringExtra("user_account"))

        // Opening the chooser with this intent makes it load towns, which the next wait confirms.
        val choose = Robolectric.buildActivity(ChooseCommunityActivity::class.java, toCommunity).setup().get()
        waitUntil("the towns") { requestKeys().contains("GET api/towns") }
        waitUntil("the list shown") { choose.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.onlyRv).adapter!!.itemCount == 1 }
        Thread.sleep(510)
        shadowOf(choose).clickMenuItem(R.id.save)
        waitUntil("the console") { shadowOf(choose).peekNextStartedActivity() != null }
        val toConsole = shadowOf(choose).nextStartedActivity
        assertEquals(MasterActivity::class.java.name, toConsole.component!!.className)
        assertEquals("T", prefs.getStringParam("app_token"))

        val console = Robolectric.buildActivity(MasterActivity::class.java, toConsole).setup().get()
        // The console loads mgtWeb on the same host and port as the test backend.
        val url = "https://${backend.hostPort}/mgtWeb"
        assertEquals(url, shadowOf(console.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        // The cookie value carries quotes, so the check matches token="L" exactly.
        assertTrue(CookieManager.getInstance().getCookie(url).contains("token=\"L\""))

        // the console is the only screen left, so its logout closes it
        assertTrue("the login beneath is closed", login.isFinishing)
        val web = console.findViewById<WebView>(R.id.web_view)
        val logout = Proxy.newProxyInstance(WebResourceRequest::class.java.classLoader, arrayOf(WebResourceRequest::class.java))
            { _, method, _ -> if (method.name == "getUrl") Uri.parse("js://logout") else null } as WebResourceRequest
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, logout)
        assertEquals(LoginActivity::class.java.name, shadowOf(console).nextStartedActivity.component!!.className)
        assertTrue("the console is closed", console.isFinishing)
        // Logout clears app_token to an empty string besides starting LoginActivity.
        assertEquals("", prefs.getStringParam("app_token"))
    }

    @Test
    fun registeringAsAMerchantOpensTheSellerHome() {
        prefs.saveParam("app_token", "tok")
        prefs.saveParam("phone", "13800000000")
        reply("rpc POST regiapi/commMarket/register", """{"code":0,"state":1}""")
        reply("POST api/v2/login", """{"code":0}""")
        val screen = Robolectric.buildActivity(ChooseIdActivity::class.java,
            Intent(app, ChooseIdActivity::class.java).putExtra("id", "A1")).setup().get()
        // With id A1 in the intent, tapping business_layout registers as a merchant, saves
        // identity 2 and starts SellerHomeActivity.
        tap(screen.findViewById(R.id.business_layout))
        waitUntil("the seller home") { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(SellerHomeActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertEquals(2, prefs.getIntParam("identity"))
    }

    @Test
    fun anExpiredTokenLogsOutAndAsksToLogInAgain() {
        prefs.saveParam("app_token", "old")
        prefs.saveParam("identity", 1)
        // Code 102 on the apps request is treated as an expired token.
        reply("GET api/v2/community/apps", """{"code":102}""")
        val screen = Robolectric.buildActivity(ChooseCommunityActivity::class.java).setup().get()
        waitUntil("the re-login dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("", prefs.getStringParam("app_token"))
        // The default passed is 1, so reading 0 shows the identity was written as 0 rather than
        // only removed.
        assertEquals(0, prefs.getIntParam("identity", 1))
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
            .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // An AlertDialog button posts its click to the main looper, so the looper is idled before
        // the started activity is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(LoginActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}
