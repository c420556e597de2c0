/*
 * Builds the seller dashboard and sends taps to the seller screens. Each onResume calls
 * getShopInfo, which posts the stored phone and keeps the returned shopId in mShopId. Only on
 * success does it chain getTurnover, so the month figures are requested with a known shop id.
 * Picking a month changes mYearMonth and reloads only the turnover. The booking entry first asks
 * the server for the shop's booking types and then opens the web page with them. Every request
 * stores its subscription in the inherited mDisposable, replacing the previous one.
 */
package com.torrilor.icommunity.kotlin

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivitySellerManagementBinding
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.BookingMgtState
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.MerchantRet
import com.torrilor.icommunity.kotlin.struct.ShopList
import com.torrilor.icommunity.kotlin.struct.ShopListBean
import com.torrilor.icommunity.kotlin.struct.Turnover
import com.torrilor.icommunity.kotlin.ui.benefit.TicketsManageActivity
import com.torrilor.icommunity.kotlin.ui.benefit.WalletActivity
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 商家管理首页：余额、今日新订单和售后、按月经营数据，以及商品、订单、预约、优惠券、店铺的入口。
 * <p> Seller dashboard (check status 2 or 4): balance, today's new and after-sales orders, the month's
 * turnover, and the entries to goods, orders, bookings, coupons and the shop.
 */
class SellerManagementActivity : BaseActivity() {

    /**
     * Inflated in onCreate; the rest of the class reads it with ?. and does nothing while it is
     * null.
     */
    private var mViewBinding: ActivitySellerManagementBinding? = null
    /**
     * Null until the first successful shop reply. Until then the wallet and coupon screens receive
     * -1, the shop screen gets a bean whose shopId is null, and getTurnover sends a null shopId.
     */
    private var mShopId: Int? = null
    /**
     * Month key in yyyy-MM form, starting at the month the activity was created. Locale.ENGLISH
     * keeps the digits ASCII whatever the device language, since the value goes to the server as
     * yearMonth.
     */
    private var mYearMonth: String = SimpleDateFormat("yyyy-MM", Locale.ENGLISH).format(Date())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setContentView needs the inflated root, so the binding is created first; the !! below
        // cannot fail because the binding is assigned here.
        mViewBinding = ActivitySellerManagementBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)
        mViewBinding?.apply {
            monthPick.text = mYearMonth
            // isSingleClick drops rapid repeat taps, so only one picker opens.
            monthSelect.setOnClickListener { if (CommonUtils.isSingleClick()) showPicker() }
            // The wallet receives -1 while mShopId is still null.
            balanceValue.setOnClickListener { open(Intent(this@SellerManagementActivity, WalletActivity::class.java).putExtra("id", mShopId ?: -1)) }
            goodsManage.setOnClickListener { open(Intent(this@SellerManagementActivity, GoodsManageActivity::class.java)) }
            goodsOrder.setOnClickListener { open(Intent(this@SellerManagementActivity, GoodsOrderActivity::class.java)) }
            // 售后订单在订单页的售后标签 After-sales orders sit on the order screen's after-sales tab
            sellerService.setOnClickListener { open(Intent(this@SellerManagementActivity, GoodsOrderActivity::class.java).putExtra("category", 3)) }
            bookingOrder.setOnClickListener { open(Intent(this@SellerManagementActivity, BookingOrderActivity::class.java)) }
            couponManagement.setOnClickListener { open(Intent(this@SellerManagementActivity, TicketsManageActivity::class.java).putExtra("id", mShopId ?: -1)) }
            // 店铺和评价：以买家看到的店铺页打开 The shop and its reviews, as buyers see them (the code has no
            // seller's own shop or review screen)
            val shop = View.OnClickListener {
                // Only shopId is filled on a fresh ShopBean; the shop screen receives every other
                // field at its default.
                open(Intent(this@SellerManagementActivity, ShopActivity::class.java).putExtra("model",
                    ShopList.ShopBean().apply { shopId = mShopId }))
            }
            shopManage.setOnClickListener(shop)
            wordsManage.setOnClickListener(shop)
            // The guard sits here rather than in open because this tap starts a request before any
            // navigation.
            bookingManage.setOnClickListener { if (CommonUtils.isSingleClick()) getBookingState() }
            // 设置：关于页，可退出登录或切换身份 Settings: the about screen, with logout and the identity switch
            sellerSetting.setOnClickListener { open(Intent(this@SellerManagementActivity, AboutActivity::class.java)) }
        }
        // the community, which the about screen shows, is kept as the homes keep it
        getCommunityInfo()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to this screen, not only on create, so the balance and today's
        // counts are read again after the wallet or order screens close.
        getShopInfo()
    }

    /**
     * Single entry point for navigation: every start goes through the double-tap guard.
     */
    private fun open(intent: Intent) {
        if (CommonUtils.isSingleClick()) startActivity(intent)
    }

    /**
     * The stored phone is the user id for all three requests. It is null when the preference
     * helper is unavailable, and is then sent as null.
     */
    private fun phone(): String? = PreferenceUtils.getInstance(this)?.getStringParam("phone")

    /**
     * pickYearMonth hands back the chosen month string; the label and the turnover change only
     * when it calls back.
     */
    private fun showPicker() = pickYearMonth {
        mYearMonth = it
        mViewBinding?.monthPick?.text = mYearMonth
        getTurnover()
    }

    /** 店铺概况 Shop overview: name, balance, today's new and after-sales orders */
    private fun getShopInfo() {
        val community = Community()
        community.path = "regiapi/commMarket/getShopBillInfo"
        community.data = ShopListBean().apply { userId = phone() }
        // The spinner covers only this request; both the reply and the error callback hide it
        // again.
        mViewBinding?.loading?.visibility = View.VISIBLE
        mDisposable = RetrofitClient.api()?.getShopInfo(community)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<MerchantRet>(this) {
                override fun onSuccess(value: MerchantRet?) {
                    mViewBinding?.loading?.visibility = View.GONE
                    // The spinner is hidden before this check, so a rejected reply also clears it.
                    // Such a reply keeps the old figures on screen and skips the turnover request.
                    if (value?.code != 0 || value.state != 1) return
                    val ret = value.ret
                    // Stored before getTurnover below, which reads mShopId into its request body.
                    mShopId = ret.shopId
                    mViewBinding?.apply {
                        sellerName.text = ret.shopName
                        // The balance is shown with two decimals, and a null balance shows as
                        // 0.00. For example, 12.5 becomes 12.50, placed after the currency text
                        // through R.string.txt2.
                        balanceValue.text = getString(R.string.txt2, CommonUtils.getMoney(this@SellerManagementActivity),
                            String.format(Locale.ENGLISH, "%.2f", ret.balance ?: 0.0))
                        // Null counts show as 0.
                        sellerNewNumber.text = (ret.newOrders ?: 0).toString()
                        sellerServiceNumber.text = (ret.afterSales ?: 0).toString()
                    }
                    // The turnover is loaded only after a successful shop reply, so an error or a
                    // rejected reply leaves the month figures as they were.
                    getTurnover()
                }
            }, {
                // Errors are only logged; the spinner is hidden and no turnover is requested.
                LogCatUtil.log_e("throwable=$it")
                mViewBinding?.loading?.visibility = View.GONE
            })
    }

    /** 所选月份的经营数据 The chosen month's turnover and counts */
    private fun getTurnover() {
        val community = Community()
        community.path = "regiapi/commMarket/getShopTurnover"
        // Sent as a map. shopId is whatever getShopInfo last stored, and yearMonth is the picker's
        // current choice.
        community.data = mapOf("userId" to phone(), "shopId" to mShopId, "yearMonth" to mYearMonth)
        mDisposable = RetrofitClient.api()?.getShopTurnover(community)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<Turnover>(this) {
                override fun onSuccess(value: Turnover?) {
                    // A rejected reply returns without a message and leaves the figures shown
                    // before.
                    if (value?.code != 0 || value.state != 1) return
                    mViewBinding?.apply {
                        // Same formatting as the balance: two decimals, with null as 0.00. The
                        // three counts below also show null as 0.
                        turnoverNumber.text = getString(R.string.txt2, CommonUtils.getMoney(this@SellerManagementActivity),
                            String.format(Locale.ENGLISH, "%.2f", value.ret.tradeTotal ?: 0.0))
                        goodsOrder1Number.text = (value.ret.productOrders ?: 0).toString()
                        bookingOrder1Number.text = (value.ret.bookingOrders ?: 0).toString()
                        onSaleNumber.text = (value.ret.products ?: 0).toString()
                    }
                }
            }, { LogCatUtil.log_e("throwable=$it") })
    }

    /** 预约管理：按商家的预约类型打开设置页 Booking settings, opened with the shop's booking types */
    private fun getBookingState() {
        val community = Community()
        // A query-style route, unlike the path routes of the other two requests.
        community.path = "?c=MarketBooking&m=getCreateState"
        community.data = mapOf("shop_user" to phone())
        mDisposable = RetrofitClient.api()?.bookingCreateState(community)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<BookingMgtState>(this) {
                override fun onSuccess(value: BookingMgtState?) {
                    // Unlike the dashboard requests, a rejected reply here shows a toast, because
                    // the user tapped and is waiting for a screen.
                    if (value?.code != 0 || value.state != 1) {
                        showSingleToast(R.string.request_fail)
                        return
                    }
                    // Opens the web module at the booking management route; WebViewActivity
                    // appends url_data as the page's data query parameter.
                    startActivity(Intent(this@SellerManagementActivity, WebViewActivity::class.java).apply {
                        putExtra("page", "/business/#/bookingManage")
                        // The two values go into the JSON text as they are, without quotes. For
                        // example, booking_type 1 and resource_type 2 give {"booking_type":1,
                        // "resource_type":2}.
                        putExtra("url_data", "{\"booking_type\":${value.ret.booking_type}, \"resource_type\":${value.ret.resource_type}}")
                    })
                }
            }, {
                // A network error gets the same toast as a rejected reply.
                LogCatUtil.log_e("throwable=$it")
                showSingleToast(R.string.request_fail)
            })
    }
}
