/*
 * Before each test, saves a phone and token to prefs, initialises RetrofitClient with the app, and
 * loads the resident's home. sent returns the body of the latest request made with a key.
 */
package com.torrilor.icommunity.community

import com.torrilor.icommunity.BackendTestBase
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import org.junit.Before

/** The backend stand-in with a resident signed in (phone, token) whose home has loaded its community. */
abstract class CommunityBackendTestBase : BackendTestBase() {
    @Before
    fun signIn() {
        prefs.saveParam("phone", "13800000009")
        prefs.saveParam("app_token", "t-9")
        RetrofitClient.initRetrofit(app)
        residentHome()
    }

    fun sent(key: String): String = backend.requests.last { it.key == key }.body
}
