/*
 * Drives the seller's goods screens under Robolectric against canned backend replies keyed by
 * method and path. The first test loads the on-sale tab of GoodsManageActivity and checks the row
 * and the list request. It then takes the item off sale through the row's popup menu and follows
 * the add-goods menu item to a web page. The second test opens GoodsDetailActivity on a sold-out
 * item and checks its prices, its disabled buy buttons and its single detail request. Replies are
 * registered before the activity starts or before the action that triggers the request, because
 * the screens ask as they start.
 */
package com.torrilor.icommunity.seller

import android.content.Intent
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityGoodsDetailBinding
import com.torrilor.icommunity.kotlin.GoodsDetailActivity
import com.torrilor.icommunity.kotlin.GoodsManageActivity
import com.torrilor.icommunity.kotlin.WebViewActivity
import com.torrilor.icommunity.kotlin.struct.ShopsHomeRet
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J39 the seller manages goods: on sale / off sale, add; the goods detail screen those goods open on. */
@RunWith(RobolectricTestRunner::class)
class GoodsManageTest : SellerTestBase() {

    @Test
    fun anItemTakenOffSaleLeavesTheOnSaleTab() {
        prefs.saveParam("phone", "13800000000")
        // The type list is answered first, and the goods request is later expected to carry this
        // type's id 4, alongside isOnSale 1 and the saved phone.
        reply("rpc POST regiapi/commMarket/getMarketProType", """{"code":0,"state":1,"ret":[{"proTypeId":4,"proTypeName":"Drinks"}]}""")
        reply("rpc POST regiapi/commMarket/getProListByUserId",
            """{"code":0,"state":1,"total":1,"ret":[{"proId":7,"proName":"Tea","newPrice":10.0,"proTypeId":4}]}""")
        reply("rpc POST regiapi/commMarket/isOnsaleProduct", """{"code":0,"state":1}""")
        val activity = Robolectric.buildActivity(GoodsManageActivity::class.java).setup().get()
        // Tab 0 of the private mTabFragments list is taken as the on-sale tab; its view exists
        // only once setup() has run the lifecycle.
        val onSale = field<List<Fragment>>(activity, "mTabFragments")[0]
        val goods = onSale.requireView().findViewById<RecyclerView>(R.id.goods_rv)
        // Loading is asynchronous, so the test polls the adapter instead of asserting straight
        // after setup.
        waitUntil("the goods on sale") { goods.adapter!!.itemCount == 1 }
        val item = row(goods, 0)
        assertEquals("Tea", item.findViewById<TextView>(R.id.goods_title).text.toString())
        // a seller's row offers no buyer's "−" and count
        assertFalse(onScreen(item.findViewById(R.id.goods_buy_number_reduce)) || item.findViewById<View>(R.id.goods_buy_number).isShown)
        // Both the minus button and the count must be GONE rather than INVISIBLE, so they take up
        // no space in the row.
        assertTrue("no blank under the pencil", listOf(R.id.goods_buy_number_reduce, R.id.goods_buy_number).all { item.findViewById<View>(it).visibility == View.GONE })
        val asked = sent("rpc POST regiapi/commMarket/getProListByUserId").single()
        assertTrue(asked, asked.contains("\"isOnSale\":1") && asked.contains("\"proTypeId\":4") && asked.contains("13800000000"))

        // The list reply is swapped to an empty one before the tap, so the reload after the
        // off-sale change finds nothing and the count drops from 1 to 0.
        reply("rpc POST regiapi/commMarket/getProListByUserId", """{"code":0,"state":1,"total":0,"ret":[]}""")
        assertTrue(onScreen(item.findViewById(R.id.goods_edit)))
        tap(item.findViewById(R.id.goods_edit))
        // The popup is held in a private field of the list's adapter, not of the activity.
        val menu = field<PopupWindow>(goods.adapter!!, "mPopupWindow")
        assertTrue(menu.isShowing)
        val first = row(menu.contentView.findViewById(R.id.single_recycler_view), 0)
        // Entry 0 of the popup list must be the off-shelf action.
        assertEquals(activity.getString(R.string.off_shelf), first.findViewById<TextView>(R.id.single_text_view).text.toString())
        tap(first.findViewById(R.id.single_text_rl))
        // Two list requests in all: the one at start and the reload after the change.
        waitUntil("the list reloaded") { sent("rpc POST regiapi/commMarket/getProListByUserId").size == 2 && goods.adapter!!.itemCount == 0 }
        val change = sent("rpc POST regiapi/commMarket/isOnsaleProduct").single()
        // The change request must carry isOnSale 0 and the proId 7 from the first list reply.
        assertTrue(change, change.contains("\"isOnSale\":0") && change.contains("\"proId\":7"))

        Thread.sleep(510)
        // The menu click is recorded as a started intent on the activity's shadow, so it is read
        // straight away without waiting.
        shadowOf(activity).clickMenuItem(R.id.add_goods)
        val add = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, add.component!!.className)
        assertEquals("/business/#/addPro", add.getStringExtra("page"))
    }

    @Test
    fun goodsDetailShowsTheItemAndASoldOutItemCannotBeBought() {
        // The detail reply has remainCount 0, which the test expects to show the sold-out mark and
        // to disable both buy and add.
        reply("rpc POST regiapi/commMarket/getProDetailById",
            """{"code":0,"state":1,"ret":{"proId":7,"proName":"Tea","shopName":"Corner shop","newPrice":10.0,"oldPrice":12.5,"soldCount":3,"remainCount":0}}""")
        // The intent carries only a partial model with id and name, plus shop id 3; the request
        // must carry proId 7 and shopId 3, and everything shown must come from the detail reply.
        val goods = ShopsHomeRet.ShopsHomeDetails.HotPro().apply { proId = 7; proName = "Tea" }
        val activity = Robolectric.buildActivity(GoodsDetailActivity::class.java,
            Intent().putExtra("model", goods).putExtra("id", 3)).setup().get()
        val view = field<ActivityGoodsDetailBinding>(activity)
        waitUntil("the detail") { view.goodsDetailName.text.toString() == "Tea" }
        val unit = CommonUtils.getMoney(activity)
        assertEquals("Corner shop", view.goodsDetailTitle.text.toString())
        // Prices are formatted with two decimals after the currency unit: 10.0 becomes "10.00" and
        // 12.5 becomes "12.50" inside the txt2 string.
        assertEquals(activity.getString(R.string.txt2, unit, "10.00"), view.goodsDetailPresentPrice.text.toString())
        assertEquals(activity.getString(R.string.txt2, unit, "12.50"), view.goodsDetailOriginalPrice.text.toString())
        assertEquals(View.VISIBLE, view.goodsSoldOut.visibility)
        assertFalse(view.goodsDetailBuy.isEnabled || view.goodsDetailAdd.isEnabled)
        // no parameters, no pictures of the text: their sections are hidden with their titles
        assertFalse(view.paramTitle.isShown || view.picTitle.isShown)
        // single() also proves that the screen sent exactly one request.
        val asked = backend.requests.single().body
        assertTrue(asked, asked.contains("\"proId\":7") && asked.contains("\"shopId\":3"))
    }
}
