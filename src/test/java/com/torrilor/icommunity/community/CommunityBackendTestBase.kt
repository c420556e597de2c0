package com.torrilor.icommunity.community

import com.torrilor.icommunity.BackendTestBase
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import org.junit.Before

/** The backend stand-in with a resident signed in (phone, community, token). */
abstract class CommunityBackendTestBase : BackendTestBase() {
    @Before
    fun signIn() {
        prefs.saveParam("phone", "13800000009")
        prefs.saveParam("community_id", "1024")
        prefs.saveParam("app_token", "t-9")
        RetrofitClient.initRetrofit(app)
    }

    fun sent(key: String): String = backend.requests.last { it.key == key }.body
}
