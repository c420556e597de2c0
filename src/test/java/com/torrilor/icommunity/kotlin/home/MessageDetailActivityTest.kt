/*
 * Opens the message detail screen with an intent whose id extra is 3, against a HomeBackend loaded
 * with the home-message data, and checks both sides of the exchange. The screen's content view
 * must show the fetched title and its body view the fetched text. The backend must have logged
 * exactly one getDetail request, and its body must name id 3 and the phone number.
 */
package com.torrilor.icommunity.kotlin.home

import android.content.Intent
import android.widget.TextView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.MessageDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** J17: a personal message opened by its id shows its title and text. */
@RunWith(RobolectricTestRunner::class)
class MessageDetailActivityTest {

    @Test
    fun messageIsFetchedByIdAndShown() {
        // HomeBackend is closed when the use block ends, so every read of its recorded requests
        // has to stay inside the block.
        HomeBackend("home-message").use { backend ->
            val intent = Intent(backend.context, MessageDetailActivity::class.java).putExtra("id", 3)
            Robolectric.buildActivity(MessageDetailActivity::class.java, intent).setup().use { controller ->
                val activity = controller.get()
                assertEquals("Water supply", activity.findViewById<TextView>(R.id.message_content).text.toString())
                assertEquals("No water from 9 to 12 tomorrow.", activity.findViewById<TextView>(R.id.message_body).text.toString())
                // single() fails if the screen sent no getDetail request or sent more than one, so
                // a second fetch during setup also fails this test.
                val body = backend.rpc("regiapi/sms/app/getDetail").single().body
                assertTrue(body, body.contains("\"id\":3") && body.contains("13800000008"))
            }
        }
    }
}
