package com.torrilor.icommunity.my

import android.widget.EditText
import android.widget.TextView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.HealthInfoActivity
import com.torrilor.icommunity.kotlin.oldman.OldManHomeActivity
import com.torrilor.icommunity.BackendTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** J86: the health data opened from the elderly home shows the stored values and saves a changed one. */
@RunWith(RobolectricTestRunner::class)
class HealthInfoTest : BackendTestBase() {

    private fun open(): HealthInfoActivity {
        prefs.saveParam("phone", "13800000000")
        val home = Robolectric.buildActivity(OldManHomeActivity::class.java).setup().get()
        tap(home.findViewById(R.id.old_man_healthy_layout))
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(HealthInfoActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(HealthInfoActivity::class.java, intent).setup().get()
    }

    @Test
    fun theStoredValuesShowAndAChangedHeightIsSaved() {
        reply("rpc POST regiapi/baseOwner/getHealthByUserId",
            """{"code":0,"result":0,"data":["height:170","weight:60","bloodType:2"]}""")
        reply("rpc POST regiapi/baseOwner/upOwnerHeaByUserId", """{"code":0,"result":0}""")
        val screen = open()
        val height = screen.findViewById<EditText>(R.id.health_info_height_value)
        waitUntil("the stored values") { height.text.toString() == "170" }
        assertEquals("60", screen.findViewById<TextView>(R.id.health_info_weight_value).text.toString())
        assertEquals(screen.resources.getStringArray(R.array.blood_type)[2],
            screen.findViewById<TextView>(R.id.health_info_blood_value).text.toString())
        height.setText("175")
        screen.findViewById<TextView>(R.id.submit_for_health_info).performClick()
        waitUntil("the screen closed") { screen.isFinishing }
        val sent = backend.requests.first { it.key == "rpc POST regiapi/baseOwner/upOwnerHeaByUserId" }.body
        assertTrue(sent, sent.contains("\"height\":175.0") && sent.contains("\"weight\":60.0") &&
                sent.contains("\"bloodType\":2") && sent.contains("\"userId\":\"13800000000\""))
    }

    @Test
    fun aFailedLoadSaysSo() {
        reply("rpc POST regiapi/baseOwner/getHealthByUserId", """{"code":0,"result":1}""")
        val screen = open()
        waitUntil("the toast") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(screen.getString(R.string.operate_failure), ShadowToast.getTextOfLatestToast())
    }
}
