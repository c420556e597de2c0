package com.torrilor.icommunity.push

import com.torrilor.icommunity.kotlin.RecordActivity
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.xiaomi.mipush.sdk.MiPushMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J80: a tapped vendor push (Xiaomi, as its SDK hands it to the receiver) opens the screen it names. */
@RunWith(RobolectricTestRunner::class)
class PushOpensScreenTest {

    @Test
    fun missedCallPushOpensTheMissedCallRecords() {
        val app = RuntimeEnvironment.getApplication()
        MiPushMessageReceiver().onNotificationMessageClicked(app, MiPushMessage().apply {
            content = "{\"action\":\"voip/noanswer\"}"
        })
        val started = shadowOf(app).nextStartedActivity
        assertEquals(RecordActivity::class.java.name, started.component!!.className)
        assertEquals(2, started.getIntExtra("category", -1))
    }

    @Test
    fun feeNoticeForAnotherRoomOpensNothing() {
        val app = RuntimeEnvironment.getApplication()
        PreferenceUtils.getInstance(app)!!.saveParam("room_number", "0101001")
        MiPushMessageReceiver().onNotificationMessageClicked(app, MiPushMessage().apply {
            content = "{\"action\":\"x\",\"payload\":\"{\\\"messageType\\\":\\\"pay/fee\\\"," +
                "\\\"content\\\":{\\\"building\\\":\\\"02\\\",\\\"unit\\\":\\\"01\\\",\\\"room\\\":\\\"001\\\"}}\"}"
        })
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
