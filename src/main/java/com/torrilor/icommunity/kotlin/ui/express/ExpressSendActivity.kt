/*
 * Shows the user's express items for one of two categories, mail or deposit, chosen by the
 * "category" extra. A tap on a row can pay for the order, finish it or open it. onCreate builds
 * the list with one leading item. getExpress, run on every onResume, reloads the rows from the
 * server by phone number and pushes an empty flag through HomeViewModel's newsLayout, whose
 * observer swaps the pull layout's view. Row taps reach ExpressListener, which routes to the QR
 * code screen, commit, startApplet or a web page. Each network call stores its subscription in
 * mDisposable; getExpress and createOrder drop the previous one first.
 */
package com.torrilor.icommunity.kotlin.ui.express

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.torrilor.icommunity.pulltorefresh.PullToRefreshLayout
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.WebViewActivity
import com.torrilor.icommunity.kotlin.adapter.ExpressReceivingAdapter
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.AppPayOrder
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.CommunityBase
import com.torrilor.icommunity.kotlin.struct.CreatePay
import com.torrilor.icommunity.kotlin.struct.Express
import com.torrilor.icommunity.kotlin.struct.Express.ExpressBean
import com.torrilor.icommunity.kotlin.struct.PayOrder
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.kotlin.viewmodel.HomeViewModel
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.Serializable
import java.util.ArrayList

/**
 ** Express快递邮件-寄快递
 */
class ExpressSendActivity : BaseActivity() {

    private var mAdapter: ExpressReceivingAdapter? = null
    private var mHomeViewModel: HomeViewModel? = null
    /**
     * Backing list shared with the adapter. Index 0 holds the item with boxId -1 or -2 that this
     * class adds itself, so a size of 1 means the server returned no rows.
     */
    private var mData: MutableList<ExpressBean>? = ArrayList()
    /**
     * 1 selects mail: mail title, boxId -1 and status "b". Any other value from the "category"
     * extra selects deposit: boxId -2 and status "a".
     */
    private var mType = 1

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        //set View
        setContentView(R.layout.activity_recyclerview_pullfresh_layout)

        //bar
        val bar = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(bar)
        val intent = intent
        // Without the extra, mType keeps its default of 1, so the screen opens as mail.
        if (intent.hasExtra("category")) {
            mType = intent.getIntExtra("category", 1)
        }
        val string = getString(if (mType == 1) R.string.mail else R.string.deposit)
        bar.myCenterTitle = string

        //pullView
        findViewById<PullToRefreshLayout>(R.id.pullRefresh).setCanLoadMore(false)
        // Both pull gestures are off, so the list only reloads through onResume or after commit
        // succeeds.
        findViewById<PullToRefreshLayout>(R.id.pullRefresh).setCanRefresh(false)

        //recyclerView
        findViewById<RecyclerView>(R.id.onlyRv).let {
            it.layoutManager = LinearLayoutManager(this)
            // The adapter gets the same mData instance that getExpress later clears and refills,
            // and ExpressListener receives its row taps.
            mAdapter = ExpressReceivingAdapter(this, mData, ExpressListener())
            it.adapter = mAdapter
            it.overScrollMode = View.OVER_SCROLL_NEVER
        }

        //viewModel
        mHomeViewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
        mHomeViewModel?.newsLayout?.observe(this, object : Observer<Boolean> {
            override fun onChanged(aBoolean: Boolean) {
                // true means only the leading item is present, so the layout shows the no_package
                // text; false restores the normal view with showView(0).
                if (aBoolean) {
                    findViewById<PullToRefreshLayout>(R.id.pullRefresh).showView(
                        6,
                        getString(R.string.no_package)
                    )
                } else {
                    findViewById<PullToRefreshLayout>(R.id.pullRefresh).showView(0)
                }
            }
        })

        //初始项
        ExpressBean().let {
            // Added before any response arrives, so the adapter already holds this item when the
            // first request is sent.
            it.boxId = if (mType == 1) -1 else -2
            mData?.add(it)
        }
    }

    override fun onResume() {

        super.onResume()

        //请求数据
        getExpress()
    }

    private fun getExpress() {

        //unSubscribe前操作
        unsubscribe()

        //上送参数
        val order = PayOrder()
        // The user id sent to the server is the "phone" value stored in preferences.
        order.userId = PreferenceUtils.getInstance(this)?.getStringParam("phone")
        order.status = if (mType == 1) "b" else "a"

        //app上送参数
        val param = Community().apply {
            path = "regiapi/expressBox/getExpListByUserId"
            data = order
        }

        mDisposable = RetrofitClient.api()?.getExpress(param)?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<Express>(this) {
                override fun onSuccess(value: Express?) {
                    // Only a response with code 0 and state 1 replaces the list; any other
                    // response leaves the shown rows as they were.
                    if (value?.code == 0 && value.state == 1) {
                        mData?.clear()
                        // The list was just cleared, so the leading item must be added again
                        // before the server rows to keep it at index 0.
                        ExpressBean().apply {
                            this.boxId = if (mType == 1) -1 else -2
                            mData?.add(this)
                        }
                        mData?.addAll(value.ret)
                        mAdapter?.refresh(mData)
                    }
                    // Runs for every response. With 3 server rows, mData has 4 items and the flag
                    // is false; with 0 rows, size 1 sets it true and the empty view appears.
                    mHomeViewModel?.newsLayout?.value = (mData?.size ?: 0) <= 1
                }
            }, Consumer { throwable ->
                LogCatUtil.log_e("throwable=$throwable")
                // On a network error the list is only redrawn, and the flag set, when nothing
                // beyond the leading item is loaded; loaded rows stay visible.
                if (mData?.size ?: 0 <= 1) {
                    mAdapter?.refresh(mData)
                    mHomeViewModel?.newsLayout?.value = true
                }
            })
    }

    /**
     * Asks the server to create a payment order. A reply with code 0 goes on to startWeChatPay;
     * any other code, or an error, shows pay_failed.
     */
    private fun createOrder(order: CreatePay.PayBean) {

        //unSubscribe前操作
        unsubscribe()

        mDisposable = RetrofitClient.api()?.createOrder(order)?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<AppPayOrder>(this) {

                override fun onSuccess(value: AppPayOrder?) {
                    if (value?.code == 0) {
                        startWeChatPay(value)
                    } else {
                        Snackbar.make(
                            findViewById(android.R.id.content),
                            getString(R.string.pay_failed),
                            Snackbar.LENGTH_SHORT
                        ).apply {
                            this.view.setBackgroundColor(
                                ContextCompat.getColor(
                                    this@ExpressSendActivity, R.color.theme_color
                                )
                            )
                        }.show()
                    }
                }
            }, Consumer { throwable ->
                LogCatUtil.log_e("throwable=$throwable")
                Snackbar.make(
                    findViewById(android.R.id.content),
                    getString(R.string.pay_failed),
                    Snackbar.LENGTH_SHORT
                ).apply {
                    this.view.setBackgroundColor(
                        ContextCompat.getColor(this@ExpressSendActivity, R.color.theme_color)
                    )
                }.show()
            })
    }

    private fun startWeChatPay(pay: AppPayOrder) {

        // Without the WeChat app installed, no request is built and a no_whchat message is shown
        // instead.
        if (CommonUtils.isWxAppInstalled(this)) {

            //初始化微信api
            val iwxapi = WXAPIFactory.createWXAPI(this, "wx_app_id_placeholder")
            //注册appId
            iwxapi.registerApp("wx_app_id_placeholder")

            //-发起支付
            PayReq().apply {
                appId = "wx_app_id_placeholder"
                // Every payment field is copied unchanged from the server's AppPayOrder; this
                // method only adds the app id.
                partnerId = pay.partnerid
                prepayId = pay.prepayid
                packageValue = pay.package_a
                nonceStr = pay.noncestr
                timeStamp = pay.timestamp
                sign = pay.sign
            }.let {
                //调起微信支付
                iwxapi.sendReq(it)
            }
        } else {
            Snackbar.make(
                findViewById(android.R.id.content),
                getString(R.string.no_whchat),
                Snackbar.LENGTH_SHORT
            ).apply {
                view.setBackgroundColor(
                    ContextCompat.getColor(this@ExpressSendActivity, R.color.theme_color)
                )
            }
                .show()
        }
    }

    /**
     * Pays by opening a WeChat mini program instead of sending a direct payment request; the order
     * details travel in the launch path.
     */
    private fun startApplet(order: CreatePay.PayBean) {

        if (CommonUtils.isWxAppInstalled(this)) {

            //初始化微信api
            val iwxapi = WXAPIFactory.createWXAPI(this, "wx_app_id_placeholder")
            iwxapi.registerApp("wx_app_id_placeholder")

            //-发起支付
            WXLaunchMiniProgram.Req().apply {
                userName = "gh_placeholder" //小程序的原始ID
                miniprogramType = 0 //WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_RELEASE
                // The path carries the order number, the stored app token and cloud ip, the
                // amount, the body text and the order type, joined as one query string.
                path = "?orderNo=" + order.out_trade_no +
                        "&token=" + PreferenceUtils.getInstance(this@ExpressSendActivity)?.getStringParam("app_token") +
                        "&ip=" + PreferenceUtils.getInstance(this@ExpressSendActivity)?.getStringParam("cloud_ip") +
                        "&amount=" + order.total_fee +
                        "&body=" + order.body +
                        "&orderType=" + order.order_type
            }.let {
                //调起微信支付
                iwxapi.sendReq(it)
                // exit() is called right after the request is handed to WeChat, without waiting
                // for any payment result.
                exit()
            }
        } else {
            Snackbar.make(
                findViewById(android.R.id.content),
                getString(R.string.no_whchat),
                Snackbar.LENGTH_SHORT
            ).apply {
                view.setBackgroundColor(
                    ContextCompat.getColor(this@ExpressSendActivity, R.color.theme_color)
                )
            }
                .show()
        }
    }

    /**
     * Sends the finishOrder path with only expOrderId set. The request goes through the api's
     * cancelVisitor call, and success reloads the list through getExpress.
     */
    private fun commit(i: Int) {
        //app上送参数
        val param = Community().apply {
            path = "regiapi/expressBox/finishOrder"
            data = ExpressBean().apply {
                expOrderId = i
            }
        }

        mDisposable = RetrofitClient.api()?.cancelVisitor(param)?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<CommunityBase>(this) {
                override fun onSuccess(value: CommunityBase?) {
                    if (value?.code == 0 && value.state == 1) {
                        // A successful finish reloads the list, so the finished order's new state
                        // is shown.
                        getExpress()
                    } else {
                        Snackbar.make(
                            findViewById(android.R.id.content),
                            getString(R.string.operate_failure),
                            Snackbar.LENGTH_SHORT
                        ).apply {
                            this.view.setBackgroundColor(
                                ContextCompat.getColor(
                                    this@ExpressSendActivity, R.color.theme_color
                                )
                            )
                        }.show()
                    }
                }
            }, Consumer { throwable ->
                LogCatUtil.log_e("throwable=$throwable")
                Snackbar.make(
                    findViewById(android.R.id.content),
                    getString(R.string.operate_failure),
                    Snackbar.LENGTH_SHORT
                ).apply {
                    this.view.setBackgroundColor(
                        ContextCompat.getColor(this@ExpressSendActivity, R.color.theme_color)
                    )
                }.show()
            })
    }

    //接口
    inner class ExpressListener : ExpressReceivingAdapter.OnListInteractionListener {
        /**
         * Type 0 is a tap on the row's action and routes by status; any other type opens the order
         * detail page in WebViewActivity.
         */
        override fun onListInteraction(type: Int, item: ExpressBean?) {
            if (type == 0) {
                // orderStatus 0 leads to payment. Any other status goes to the QR code screen,
                // unless orderType is 4, in which case the order is finished through commit.
                if (item?.orderStatus != 0) {
                    if (item?.orderType != 4) {
                        Intent().let {
                            // The whole ExpressBean is passed as a Serializable extra under
                            // "content".
                            it.putExtra("content", item as Serializable?)
                            it.setClass(this@ExpressSendActivity, ExpressQrCodeActivity::class.java)
                            startActivity(it)
                        }
                    } else {
                        // commit is skipped when expOrderId is null.
                        item.expOrderId?.let {
                            commit(it)
                        }
                    }
                } else {
                    // In this branch orderStatus equals 0, so item is non-null here. The amount
                    // and order number come from the row; type, order_type and body are fixed
                    // values.
                    CreatePay.PayBean().let {
                        it.total_fee = item.payFee
                        it.type = 1
                        it.order_type = 3
                        it.out_trade_no = item.orderNo
                        it.body = getString(R.string.express)
                        it.time_expire = ""

                        startApplet(it)
                    }
                }
            } else {
                Intent().let {
                    // The web page gets the same category letter that getExpress sends as status,
                    // "b" for mail and "a" otherwise.
                    val s = if (mType == 1) "b" else "a"
                    it.setClass(this@ExpressSendActivity, WebViewActivity::class.java)
                    it.putExtra(
                        "page",
                        "/deposit/#/InfoDeliveryOrder?orderId=${if (item != null) item.expOrderId else null}&type=$s"
                    )
                    startActivity(it)
                }
            }
        }
    }
}
