package com.torrilor.icommunity.my

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.oldman.OldManHomeActivity
import com.torrilor.icommunity.kotlin.ui.my.SettingsActivity
import com.torrilor.icommunity.BackendTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** J82: the elderly-mode switch of the settings opens the elderly home, which lists the quick-call contacts. */
@RunWith(RobolectricTestRunner::class)
class ElderlyModeTest : BackendTestBase() {

    @Test
    fun theSwitchOpensTheElderlyHomeWhoseContactsDial() {
        prefs.saveParam("phone", "13800000000")
        prefs.saveParam("old_man_flag", 1)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java,
            Intent(app, SettingsActivity::class.java).putExtra("category", 0)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val switch = settings.findViewById<RecyclerView>(R.id.onlyRv).getChildAt(0)
            .findViewById<SwitchCompat>(R.id.settings_switch)
        switch.isPressed = true
        switch.isChecked = true
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(prefs.getBooleanParam("old_man_mode"))
        val next = shadowOf(settings).nextStartedActivity
        assertEquals(OldManHomeActivity::class.java.name, next.component!!.className)

        reply("rpc POST ?c=Ownerlink&m=getLinkList",
            """{"code":0,"state":1,"ret":[{"linkId":1,"linkName":"Anna","linkPhone":"13900000001"}]}""")
        val home = Robolectric.buildActivity(OldManHomeActivity::class.java, next).setup().get()
        val contacts = home.findViewById<RecyclerView>(R.id.quick_call_rv)
        waitUntil("the contacts") { contacts.adapter!!.itemCount == 1 && contacts.childCount == 1 }
        assertEquals("Anna", contacts.getChildAt(0).findViewById<TextView>(R.id.quick_call_title).text.toString())
        assertEquals(View.GONE, home.findViewById<View>(R.id.quick_call_empty).visibility)
        tap(contacts.getChildAt(0).findViewById(R.id.quick_call_avatar))
        val dial = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:13900000001", dial.dataString)
        val sent = backend.requests.first { it.key == "rpc POST ?c=Ownerlink&m=getLinkList" }.body
        assertTrue(sent, sent.contains("\"flag\":1") && sent.contains("\"userId\":\"13800000000\""))
    }

    @Test
    fun aRefusedContactListEmptiesTheQuickCalls() {
        reply("rpc POST ?c=Ownerlink&m=getLinkList", """{"code":0,"state":1,"ret":[{"linkId":1,"linkName":"Anna"}]}""")
        val controller = Robolectric.buildActivity(OldManHomeActivity::class.java).setup()
        val home = controller.get()
        val contacts = home.findViewById<RecyclerView>(R.id.quick_call_rv)
        waitUntil("the contacts") { contacts.adapter!!.itemCount == 1 }
        reply("rpc POST ?c=Ownerlink&m=getLinkList", """{"code":1,"state":0}""")
        controller.pause().resume()
        waitUntil("the empty note") { home.findViewById<View>(R.id.quick_call_empty).visibility == View.VISIBLE }
        assertEquals(0, contacts.adapter!!.itemCount)
    }
}
