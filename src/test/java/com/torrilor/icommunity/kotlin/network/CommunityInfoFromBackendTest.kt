/*
 * Starts a BackendServer on the home data folder, points the app's preferences at its host and
 * port, and rebuilds RetrofitClient. It then makes one community request, checking the parsed
 * reply and the single request the server logged.
 */
package com.torrilor.icommunity.kotlin.network

import backend.BackendServer
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The home screen's community request goes through the app's own client to the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CommunityInfoFromBackendTest {

    @Test
    fun communityInfoComesFromTheDataFolder() {
        val data = File(javaClass.getResource("/backend/home")!!.toURI())
        // start(0) takes any free port, and hostPort is read only afterward.
        BackendServer(data).use { backend ->
            backend.start(0)
            BackendServer.trustInThisJvm()
            val context = RuntimeEnvironment.getApplication()
            PreferenceUtils.getInstance(context)!!.saveParam("cloud_ip", backend.hostPort)
            PreferenceUtils.getInstance(context)!!.saveParam("app_token", "t-42")
            // initRetrofit runs after cloud_ip and app_token are saved, so the client targets this
            // server and sends token=t-42 as a cookie.
            RetrofitClient.initRetrofit(context)

            // blockingFirst waits on this thread for the call's first emission.
            val info = RetrofitClient.api()!!.getCommunityInfo().blockingFirst()

            assertEquals(0, info.code)
            // The id is parsed as the string "1024".
            assertEquals("1024", info.id)
            assertEquals("Maple Court", info.name)
            assertEquals(1, info.conf.intercom.enabled)
            // single() requires that the client made exactly one request.
            val request = backend.requests.single()
            assertEquals("GET", request.method)
            assertEquals("api/v2/community/app", request.path)
            assertEquals(listOf("token=t-42"), request.headers["cookie"])
        }
    }
}
