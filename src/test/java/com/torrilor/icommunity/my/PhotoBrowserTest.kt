/*
 * Serves a photo from a real BackendServer rooted in a temporary folder and opens
 * PhotoBrowserActivity on its path. Before each test, the PreferenceUtils singleton is reset by
 * reflection, so this test's cloud_ip and token go into a fresh instance; after each test, the
 * server is closed. The fetch is asynchronous, so waitUntil idles the main looper every 20 ms for
 * up to 15 s. On timeout, it fails and lists the requests the server saw.
 */
package com.torrilor.icommunity.my

import android.content.Intent
import android.os.Looper
import android.view.View
import backend.BackendServer
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.PhotoBrowserActivity
import com.torrilor.icommunity.kotlin.customwidget.GestureView
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import io.getstream.photoview.PhotoView
import java.io.File
import java.util.Base64
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J89: a photo opened by its server path is fetched from the community server with the session token. */
@RunWith(RobolectricTestRunner::class)
class PhotoBrowserTest {
    @get:Rule
    val data = TemporaryFolder()

    private lateinit var backend: BackendServer

    @Before
    fun startBackend() {
        // Sets the private static instance to null, so getInstance builds a new one for this
        // test's application.
        PreferenceUtils::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        backend = BackendServer(data.root)
        backend.start()
        // Makes this JVM trust the backend's certificate, so the photo fetch over TLS succeeds.
        BackendServer.trustInThisJvm()
        val prefs = PreferenceUtils.getInstance(RuntimeEnvironment.getApplication())!!
        // cloud_ip is the server's host:port, from which the photo URL is built.
        prefs.saveParam("cloud_ip", backend.hostPort)
        // The token is expected back as the cookie token=t-17.
        prefs.saveParam("app_token", "t-17")
    }

    @After
    fun stopBackend() = backend.close()

    private fun open(avatar: String): PhotoView {
        val intent = Intent(RuntimeEnvironment.getApplication(), PhotoBrowserActivity::class.java)
            .putExtra("avatar", avatar)
        val activity = Robolectric.buildActivity(PhotoBrowserActivity::class.java, intent).setup().get()
        return activity.findViewById(R.id.photo_view)
    }

    private fun waitUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what; requests: ${backend.requests}")
    }

    @Test
    fun avatarComesFromTheServerWithTheToken() {
        // The bytes are written under the served path api/v2/community/rpc, which the relative
        // avatar path img/1.png is expected to map to.
        File(data.root, "api/v2/community/rpc/img/1.png").apply { parentFile!!.mkdirs() }.writeBytes(
            Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4nGP4z8AARwzEcQCukw/x0F8jngAAAABJRU5ErkJggg=="))
        val photo = open("img/1.png")
        waitUntil("the photo request") { backend.requests.any { it.path == "api/v2/community/rpc/img/1.png" } }
        val request = backend.requests.first { it.path == "api/v2/community/rpc/img/1.png" }
        assertEquals("GET", request.method)
        // Headers are looked up by lowercase name, and exactly one cookie value must arrive.
        assertEquals(listOf("token=t-17"), request.headers["cookie"])
        // A non-null file means the server found the bytes written above.
        assertTrue(request.file != null)
        waitUntil("the photo shown") { photo.drawable != null }
        // the swipe-down gesture holds the photo, which fills the 720x1280 screen
        photo.rootView.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        photo.rootView.layout(0, 0, 720, 1280)
        // The photo's parent is the gesture view, and a height over 1000 of the 1280 shows that it
        // fills the screen.
        assertTrue(photo.parent is GestureView && photo.height > 1000)
    }

    @Test
    fun missingPhotoShowsTheErrorPicture() {
        val photo = open("img/none.png")
        // No file is written for this path, so the request misses and the screen falls back to the
        // error drawable.
        waitUntil("the error picture") {
            photo.drawable != null && shadowOf(photo.drawable).createdFromResId == R.drawable.icon_photo_error_big
        }
        // A null file records that the server had nothing at that path.
        assertEquals(null, backend.requests.first { it.path == "api/v2/community/rpc/img/none.png" }.file)
    }
}
