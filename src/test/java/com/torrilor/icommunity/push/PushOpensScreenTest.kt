/*
 * Checks that clicks on Xiaomi push notifications start the screen the message names, or nothing
 * when the payload is missing or meant for somewhere else. Each click goes straight into
 * MiPushMessageReceiver with the application as context. The message content is an outer JSON
 * object whose "payload" holds a JSON string, and tapPush builds that nesting. One test also sets
 * the brand to Xiaomi and opens the resident home, then checks the device registration request
 * before tapping pushes.
 */
package com.torrilor.icommunity.push

import com.torrilor.icommunity.BackendTestBase
import com.torrilor.icommunity.kotlin.RecordActivity
import com.torrilor.icommunity.kotlin.ui.access.AccessActivity
import com.xiaomi.mipush.sdk.MiPushMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

/**
 * J80: on a Xiaomi phone the home registers for Xiaomi push and sends the token; a tapped vendor push (Xiaomi,
 * as its SDK hands it to the receiver) opens the screen it names.
 */
@RunWith(RobolectricTestRunner::class)
class PushOpensScreenTest : BackendTestBase() {

    /**
     * Escapes the inner JSON's double quotes so the whole payload becomes one string value beside
     * a placeholder action.
     */
    private fun tapPush(payload: String) = MiPushMessageReceiver().onNotificationMessageClicked(app, MiPushMessage().apply {
        content = "{\"action\":\"x\",\"payload\":\"${payload.replace("\"", "\\\"")}\"}"
    })

    @Test
    fun missedCallPushOpensTheMissedCallRecords() {
        // A voip/noanswer action needs no payload and opens the call records with category 2.
        MiPushMessageReceiver().onNotificationMessageClicked(app, MiPushMessage().apply {
            content = "{\"action\":\"voip/noanswer\"}"
        })
        val started = shadowOf(app).nextStartedActivity
        assertEquals(RecordActivity::class.java.name, started.component!!.className)
        assertEquals(2, started.getIntExtra("category", -1))
    }

    @Test
    fun aPushWithoutItsNestedPayloadOpensNothing() {
        // The same placeholder action that tapPush uses, with no payload, starts nothing.
        MiPushMessageReceiver().onNotificationMessageClicked(app, MiPushMessage().apply {
            content = "{\"action\":\"x\"}"
        })
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun feeNoticeForAnotherRoomOpensNothing() {
        // The notice names building 02, unit 01, room 001 while the saved room number is 0101001,
        // and the test expects no screen for it.
        prefs.saveParam("room_number", "0101001")
        tapPush("""{"messageType":"pay/fee","content":{"building":"02","unit":"01","room":"001"}}""")
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aXiaomiPhoneRegistersAndAVisitorOfTheHomesCommunityOpensTheVisitor() {
        ShadowBuild.setBrand("Xiaomi")
        residentHome()
        waitUntil("the push token") { requestKeys().any { it.startsWith("PUT api/device/") && it.endsWith("/conf") } }
        val token = backend.requests.first { it.key.startsWith("PUT api/device/") }.body
        assertTrue(token, token.contains("\"type\":4") && token.contains("\"mode\":2"))

        // Opening the home starts activities of its own; clearing them leaves only what the push
        // taps start.
        shadowOf(app).clearNextStartedActivities()
        // Only the notice for community 1024 opens the visitor screen, with visitorId 5 as the
        // "id" extra; the one for 2048 opens nothing.
        tapPush("""{"messageType":"access/visitor","content":{"communityId":2048,"visitorId":5}}""")
        assertNull(shadowOf(app).nextStartedActivity)
        tapPush("""{"messageType":"access/visitor","content":{"communityId":1024,"visitorId":5}}""")
        val started = shadowOf(app).nextStartedActivity
        assertEquals(AccessActivity::class.java.name, started.component!!.className)
        assertEquals(5, started.getIntExtra("id", -1))
    }
}
