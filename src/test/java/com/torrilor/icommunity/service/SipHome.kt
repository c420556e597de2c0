/*
 * Shared login for the SIP tests. The helper resets SipService's statics, logs in, and binds the
 * real SipService to the home. It returns the service and the home once the account is registered.
 */
package com.torrilor.icommunity.service

import android.content.ComponentName
import android.content.Intent
import com.torrilor.icommunity.BackendTestBase
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.RootActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog

/**
 * Reads the pjsua2 log anew on every call, so callers can poll it.
 */
fun sipLog() = ShadowLog.getLogsForTag("pjsua2").map { it.msg }

/**
 * A resident logs in with the password (SIP account 1001 on 127.0.0.1, room 01020301) and comes to
 * the home, which binds the real SipService; returns once the home has registered the server account.
 */
fun BackendTestBase.loginToTheHomeWithSip(): Pair<SipService, ActivityController<RootActivity>> {
    // Robolectric keeps the service's statics between tests
    SipService.accountReg = null
    SipService.currentCall = null
    reply("GET api/pingpong", """{"code":0}""")
    val home = logIn("""{"code":0,"state":1,"ret":{"user_flag":1}}""", """{"code":0,"token":"tok1"}""",
        """{"code":0,"sip_id":"1001","sip_server":"127.0.0.1","password":"p"}""")
    assertEquals(RootActivity::class.java.name, home.component!!.className)

    val service = Robolectric.buildService(SipService::class.java).create().get()
    // Any bind to SipService gets this instance's binder, so the home talks to the service built
    // here.
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(app, SipService::class.java),
        ComponentName(app, SipService::class.java), service.onBind(null))
    val controller = Robolectric.buildActivity(RootActivity::class.java, home).setup()
    // The home counts as ready only once the registration of 1001 appears in the pjsua2 log.
    waitUntil("the server account") { sipLog().any { it.contains("setRegistration(true) sip:1001@127.0.0.1") } }
    return service to controller
}
