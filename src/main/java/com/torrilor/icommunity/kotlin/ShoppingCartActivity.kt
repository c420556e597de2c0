/*
 * Shows the cart held in the shared ShopActivity.shoppingCart, lets the user check items, see the
 * total, delete items or start checkout. Every screen update copies that shared list into mData
 * and passes it to the adapter with refresh, then computeTotalPrice rereads the shared list to set
 * the total, the select-all box and the bottom button. The options menu switches the screen
 * between manage mode and buy mode by changing the bottom button's text, and the click handler
 * branches on that text. A local broadcast can clear the shared cart, and onResume later brings
 * the screen back in step with it.
 */
package com.torrilor.icommunity.kotlin

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityShoppingCartBinding
import com.torrilor.icommunity.kotlin.adapter.ShoppingCartAdapter
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.struct.GoodsOrders
import com.torrilor.icommunity.kotlin.struct.ShopsHomeRet
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import java.util.Locale

class ShoppingCartActivity : BaseActivity() {
    private var mViewBinding: ActivityShoppingCartBinding? = null
    private var mMenuItem: MenuItem? = null
    private lateinit var mShoppingCartAdapter: ShoppingCartAdapter
    /**
     * Shallow copy of the shared cart: the item objects are the same, so isChecked set through the
     * adapter is also seen in ShopActivity.shoppingCart.
     */
    private var mData : MutableList<ShopsHomeRet.ShopsHomeDetails.HotPro>? = null
    /**
     * Stays -1 when the starting intent has no "id" extra, and that value is sent in the order.
     */
    private var mShopId : Int = -1

    private var mLocalReceiver: LocalReceiver? = null
    private var mLocalBroadcastManager: LocalBroadcastManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityShoppingCartBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)

        mData = ArrayList()

        val toolbar = findViewById<TitleBar>(R.id.toolbar_no_scroll)!!
        initToolbar(toolbar)
        toolbar.setMyCenterTitle(getString(R.string.cart))

        mViewBinding?.shoppingCartRv?.let {
            ViewCompat.setNestedScrollingEnabled(it, true)
            it.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

            // Takes a new ArrayList so the adapter works on its own list, or null when there is no
            // shared cart.
            mData = if (ShopActivity.shoppingCart != null) ArrayList(ShopActivity.shoppingCart!!) else null
            mShoppingCartAdapter = ShoppingCartAdapter(this, mData)
            // The adapter calls back here whenever a change it makes (a check box, a count) should
            // update the total and the buttons.
            mShoppingCartAdapter.setOnComputeListener(object : ShoppingCartAdapter.OnComputeListener {
                    override fun onCompute() {
                        computeTotalPrice()
                    }
                })
            it.adapter = mShoppingCartAdapter
        }

        if (intent.hasExtra("name")) {
            mViewBinding?.shoppingCartTitle?.text = intent.getStringExtra("name")
        }
        if (intent.hasExtra("id")) {
            mShopId = intent.getIntExtra("id", -1)
        }
        // Called before the click and check listeners are attached, so setting shoppingCartChoose
        // here does not reach them.
        computeTotalPrice()

        if (!mData.isNullOrEmpty() && mData!!.size > 0) {
            mViewBinding?.shoppingCartEmpty?.visibility = View.GONE
            mViewBinding?.shoppingCartBottom?.visibility = View.VISIBLE
        } else {
            mViewBinding?.shoppingCartEmpty?.visibility = View.VISIBLE
            mViewBinding?.shoppingCartBottom?.visibility = View.GONE
        }

        mViewBinding?.shoppingCartBt?.setOnClickListener {
            // The same button deletes or buys depending on its current text, which
            // onOptionsItemSelected swaps between delete and buy_now.
            if (mViewBinding?.shoppingCartBt?.text == getString(R.string.delete)) {
                // When select-all is checked, the whole shared cart is cleared instead of removing
                // items one by one.
                if (mViewBinding?.shoppingCartChoose?.isChecked == true) {
                    ShopActivity.shoppingCart?.clear()
                } else {
                    ShopActivity.shoppingCart?.let {
                        // Removing through the iterator lets items be dropped while the loop runs
                        // over the same list.
                        val iteration = it.iterator()
                        while (iteration.hasNext()) {
                            if (iteration.next().isChecked)
                                iteration.remove()
                        }
                    }
                }

                //通知adapter刷新
                mData = if (ShopActivity.shoppingCart != null) ArrayList(ShopActivity.shoppingCart!!) else null
                // After a delete, the list is copied again and the empty view, bottom bar and
                // manage item are shown or hidden to match.
                mShoppingCartAdapter.refresh(mData)

                if (!mData.isNullOrEmpty() && mData!!.size > 0) {
                    mViewBinding?.shoppingCartEmpty?.visibility = View.GONE
                    mViewBinding?.shoppingCartBottom?.visibility = View.VISIBLE

                    mMenuItem?.isVisible = true
                } else {
                    mViewBinding?.shoppingCartEmpty?.visibility = View.VISIBLE
                    mViewBinding?.shoppingCartBottom?.visibility = View.GONE

                    mMenuItem?.isVisible = false
                }
            } else if (mViewBinding?.shoppingCartBt?.text == getString(R.string.buy_now)) {
                val orders = GoodsOrders()
                // The user id is the stored "phone" preference. Only checked items from mData
                // become GoodsNumber entries, each with its id and count.
                orders.userId = PreferenceUtils.getInstance(this@ShoppingCartActivity)?.getStringParam("phone")
                orders.shopId = mShopId
                val numbers = ArrayList<GoodsOrders.GoodsNumber>()
                for (item in mData!!) {
                    if (item.isChecked) {
                        val number = GoodsOrders.GoodsNumber()
                        number.proId = item.proId
                        number.proCount = item.proCount
                        numbers.add(number)
                    }
                }
                orders.productList = numbers

                val intent = Intent()
                // Shops with shopType 3 open the order page in WebViewActivity, with the order as
                // JSON wrapped as {"param": ...}. Other shops open ShopOrderActivity with the
                // order object and the shop name.
                if (ShopActivity.shopType == 3) {
                    intent.putExtra("page", "/business/#/serviceOrder")
                    intent.putExtra("title", getString(R.string.order_detail))
                    intent.putExtra("url_data", "{\"param\":" + Gson().toJson(orders) + "}")
                    intent.putExtra("status", true)
                    intent.setClass(this@ShoppingCartActivity, WebViewActivity::class.java)
                } else {
                    //购物订单
                    //店铺名称
                    orders.name = mViewBinding?.shoppingCartTitle?.text.toString()
                    intent.putExtra("content", orders)
                    intent.setClass(this@ShoppingCartActivity, ShopOrderActivity::class.java)
                }
                startActivity(intent)
            }
        }

        mViewBinding?.shoppingCartChoose?.setOnCheckedChangeListener { _, isChecked ->
            if (mViewBinding?.shoppingCartChoose?.isPressed == true) {
                for (item in ShopActivity.shoppingCart!!) {
                    item.isChecked = isChecked
                }

                mData = if (ShopActivity.shoppingCart != null) ArrayList(ShopActivity.shoppingCart!!) else null
                mShoppingCartAdapter.refresh(mData)
            }
        }

        registerReceiver()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.shopping, menu)
        // Kept so the delete handler and onResume can hide or show it. The ?. calls skip it while
        // the menu has not been created yet.
        mMenuItem = menu?.findItem(R.id.manage)
        // The title is tinted only when the cart view is showing, that is, when the empty view is
        // gone.
        if (mViewBinding?.shoppingCartEmpty?.visibility == View.GONE) {
            val s = SpannableString(mMenuItem?.title)
            s.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.verify_button)), 0, s.length, 0)
            mMenuItem?.apply {
                title = s
            }
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.manage && mViewBinding?.shoppingCartEmpty?.visibility == View.GONE) {
            // Modes are told apart by the item's current title text: management enters delete mode
            // and hides the price, finish goes back to buy mode.
            if (item.title.toString() == getString(R.string.management)) {
                item.title = getString(R.string.finish)
                mViewBinding?.shoppingCartBt?.text = getString(R.string.delete)
                mViewBinding?.shoppingCartPrice?.visibility = View.GONE
                mViewBinding?.shoppingCartPriceTitle?.visibility = View.GONE
            }else {
                item.title = getString(R.string.management)
                // Recomputes the total before the price is shown again, since checks may have
                // changed while in delete mode.
                computeTotalPrice()
                mViewBinding?.shoppingCartBt?.text = getString(R.string.buy_now)
                mViewBinding?.shoppingCartPrice?.visibility = View.VISIBLE
                mViewBinding?.shoppingCartPriceTitle?.visibility = View.VISIBLE
            }

            // Setting the title as a plain string drops the color, so the span is applied again in
            // both branches.
            val s = SpannableString(item.title)
            s.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.verify_button)), 0, s.length, 0)
            item.title = s

            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

        //刷新购物车商品
        mData = if (ShopActivity.shoppingCart != null) ArrayList(ShopActivity.shoppingCart!!) else null
        mShoppingCartAdapter.refresh(mData)
        computeTotalPrice()

        if (!mData.isNullOrEmpty() && mData!!.size > 0) {
            mViewBinding?.shoppingCartEmpty?.visibility = View.GONE
            mViewBinding?.shoppingCartBottom?.visibility = View.VISIBLE

            mMenuItem?.isVisible = true
        } else {
            mViewBinding?.shoppingCartEmpty?.visibility = View.VISIBLE
            mViewBinding?.shoppingCartBottom?.visibility = View.GONE

            mMenuItem?.isVisible = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the receiver that registerReceiver added, so the manager stops holding it
        // after the activity is gone.
        mLocalReceiver?.apply {
            mLocalBroadcastManager?.unregisterReceiver(this)
        }
    }

    /**
     * Requires ShopActivity.shoppingCart to be non-null, since the loop uses !!. Checked items add
     * proCount × newPrice to the total. isCheck becomes false if any item is unchecked, and bool
     * becomes true if any item is checked. Example: 2 × 3.50 checked and 1 × 4.00 unchecked give
     * 7.00, select-all off and the button enabled. An empty cart leaves select-all checked and the
     * button disabled at half alpha.
     */
    private fun computeTotalPrice() {
        var totalPrice = 0.00
        var isCheck = true
        var bool = false
        for (item in ShopActivity.shoppingCart!!) {
            if (item.isChecked) {
                totalPrice = item.proCount * item.newPrice!! + totalPrice
                bool = item.isChecked
            } else {
                isCheck = item.isChecked
            }
        }

        mViewBinding?.apply {
            // Locale.ENGLISH keeps a dot as the decimal separator, so 7.0 is shown as "7.00".
            shoppingCartPrice.text = getString(R.string.txt2, CommonUtils.getMoney(this@ShoppingCartActivity), String.format(Locale.ENGLISH, "%.2f", totalPrice))
            shoppingCartChoose.isChecked = isCheck
            shoppingCartBt.isEnabled = bool
            shoppingCartBt.alpha = if (bool) 1f else 0.5f
        }
    }

    private fun registerReceiver() {
        mLocalReceiver = LocalReceiver()
        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        // Only broadcasts sent through this app's LocalBroadcastManager with this exact action
        // reach the receiver.
        localBroadcastManager.registerReceiver(mLocalReceiver!!, IntentFilter("com.torrilor.icommunity.local_broadcast.SHOPPING_CART_CLEAN"))
        mLocalBroadcastManager = localBroadcastManager
    }

    inner class LocalReceiver : BroadcastReceiver() {
        //此处的intent为广播接收器接收到的广播内容
        override fun onReceive(context: Context, intent: Intent) {
            // Empties the shared cart only and does not touch mData or the views. The screen shows
            // the change on its next refresh, such as onResume.
            ShopActivity.shoppingCart?.clear()
        }
    }
}
