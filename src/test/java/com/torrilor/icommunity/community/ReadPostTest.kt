package com.torrilor.icommunity.community

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.ui.community.CommunityDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** J24: a flea-street item shows its price in the chosen currency; a comment is sent, a blank one is not. */
@RunWith(RobolectricTestRunner::class)
class ReadPostTest : CommunityBackendTestBase() {

    @Test
    fun anItemShowsItsPriceAndTakesAComment() {
        prefs.saveParam("money", 2)
        reply("rpc POST ?c=CommMarket&m=getProDetail", """{"code":0,"state":1,"ret":{"proId":31,"title":"Kid's bike",
            "price":12.5,"isPriceFace":0,"des":"Barely used","picPath":"","publishTime":1700000000,
            "userId":"13800000001","nickname":"Ann","visits":3,"collectCount":0,"commentCount":0,"isSelfCollect":0}}""")
        reply("rpc POST ?c=CommMarket&m=addProComment", """{"code":0,"state":1,"ret":""}""")
        val screen = Robolectric.buildActivity(CommunityDetailActivity::class.java,
            Intent(app, CommunityDetailActivity::class.java).putExtra("id", 31).putExtra("type", 1)).setup().get()
        waitUntil("the item") { screen.findViewById<TextView>(R.id.title).text.toString() == "Kid's bike" }
        assertEquals("$12.50", screen.findViewById<TextView>(R.id.price).text.toString())
        assertTrue(sent("rpc POST ?c=CommMarket&m=getProDetail").contains("\"proId\":31"))

        val et = screen.findViewById<EditText>(R.id.et)
        et.setText("   ")
        tap(screen.findViewById(R.id.send))
        Thread.sleep(300)
        assertFalse(requestKeys().contains("rpc POST ?c=CommMarket&m=addProComment"))

        et.setText("Is it still for sale?")
        tap(screen.findViewById(R.id.send))
        waitUntil("the comment") { requestKeys().contains("rpc POST ?c=CommMarket&m=addProComment") }
        assertTrue(sent("rpc POST ?c=CommMarket&m=addProComment").contains("\"context\":\"Is it still for sale?\""))
    }
}
