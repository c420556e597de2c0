/*
 * Runs a cashier screen for one order passed in the launching intent. It shows the order amount,
 * asks the server which payment ways are enabled, shows one or two selectable rows, and sends a
 * pay tap either to a WeChat mini program launch or to an Alipay payment request. onCreate must
 * read the order first, because every later step reads mOrder. getPayWay stores the mini program
 * user name and type that wechat() needs later. Back, an accepted home tap, a launched mini
 * program and an opened Alipay page each set RESULT_OK.
 */
package com.torrilor.icommunity.kotlin.ui.pay

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.MenuItem
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityCashBinding
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.Alipay
import com.torrilor.icommunity.kotlin.struct.AlipayInfo
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.CreatePayNew
import com.torrilor.icommunity.kotlin.struct.PayWay
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.NetworkUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.Locale

class CashActivity : BaseActivity() {
    /**
     * Order read from the "content" extra in onCreate; the amount, order number, title and order
     * type used by every request come from here.
     */
    private var mOrder: CreatePayNew.PayBeanNew? = null

    private var mViewBinding: ActivityCashBinding? = null
    /**
     * Filled only by a successful getPayWay response; wechat() copies it into the mini program
     * request.
     */
    private var mUserName: String? = null
    /**
     * Also set only by getPayWay; wechat() unwraps it with !!, so paying by WeChat before that
     * response arrives would throw.
     */
    private var mType: Int? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityCashBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)
        initToolbar(findViewById<View>(R.id.toolbar_no_scroll) as TitleBar)
        (findViewById<View>(R.id.toolbar_no_scroll) as TitleBar).setMyCenterTitle(getString(R.string.cashier))

        // The cast is to a non-null type, so a missing extra or an extra of another type throws
        // here.
        mOrder= intent.getSerializableExtra("content") as CreatePayNew.PayBeanNew

        // payAmountMin is divided by 100 and shown with two decimals, so 12345 is shown as 123.45.
        // If the amount is null, %.2f prints "null".
        val money = CommonUtils.getMoney(this) + "\t<big>" + String.format(
            Locale.ENGLISH, "%.2f", (mOrder?.payAmountMin?.toDouble())?.div(100)
        ) + "</big>"
        mViewBinding!!.cashValue.text=
            Html.fromHtml(money, 0)
        getPayWay()

        // isPressed skips changes made in code. Setting the other box below fires that box's
        // listener, but it is not pressed, so the two listeners do not keep toggling each other.
        mViewBinding!!.cbWechat.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                // Alipay is only unchecked or checked when its row is visible, that is, when two
                // ways are enabled.
                if (mViewBinding!!.cbAlipay != null && mViewBinding!!.cbAlipay.visibility == View.VISIBLE) {
                    mViewBinding!!.cbAlipay.isChecked = !isChecked
                }
            }
        }

        // Mirror of the WeChat listener, except that it does not check whether the WeChat box is
        // visible.
        mViewBinding!!.cbAlipay.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                mViewBinding!!.cbWechat.isChecked = !isChecked
            }
        }
        // isSingleClick guards against repeated taps starting the payment flow twice.
        mViewBinding!!.pay.setOnClickListener(View.OnClickListener {
            if (CommonUtils.isSingleClick()) {
                pay()
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The result is set only for an accepted tap, but super still handles every menu item.
            android.R.id.home -> if (CommonUtils.isSingleClick()) {
                setResult(Activity.RESULT_OK)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    /**
     * Asks the server for the pay ways of this order. The response decides which rows are visible,
     * or whether the "no way" view is shown instead.
     */
    private fun getPayWay() {
        val community = Community()
        val alipay = Alipay()
        alipay.orderType=(mOrder?.orderType)
        alipay.orderId=(mOrder?.orderNo)
        community.data = alipay
        community.path="regiapi/payservice/app/getPayWays"
        val apiService = RetrofitClient.api()
        // The request runs on the io scheduler and the result is delivered on the main thread,
        // because the handler changes views. The disposable is kept in mDisposable.
        mDisposable = apiService?.getPayWay(community)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<PayWay?>(this) {
                override fun onSuccess(model: PayWay?) {
                    // Views change only when code is 0 and state is 1. Any other response leaves
                    // every row hidden.
                    if (model != null && model!!.code == 0) {
                        if (model!!.state != null && model!!.state == 1) {
                            mUserName = model.ret.wxAppUsername
                            mType = model.ret.miniProgramType
                            // Counts the entries whose enable is 1. An entry with a null enable is
                            // not counted.
                            var count = 0
                            for (payment in model.ret.list) {
                                if (payment.enable != null && payment.enable == 1) {
                                    count++
                                }
                            }
                            if (count > 0) {
                                if (count == 1) {
                                    // A single way is shown in the WeChat row; switch it to Alipay if that is the enabled one
                                    for (payment in model.ret.list) {
                                        // With exactly one way enabled, the WeChat row is reused.
                                        // If the enabled entry has code "2", that row is
                                        // relabelled and given the Alipay icon.
                                        if (payment.code == "2") {
                                            if (payment.enable != null && payment.enable == 1) {
                                                mViewBinding!!.wayWechat.text = getString(
                                                    R.string.way_alipay
                                                )
                                                val drawable = ResourcesCompat.getDrawable(
                                                    resources,
                                                    R.drawable.jf_icon_alipay,
                                                    null
                                                )
                                                // Bounds must be set before setCompoundDrawables,
                                                // otherwise the icon is drawn with zero size.
                                                drawable?.setBounds(
                                                    0, 0, drawable.minimumWidth,
                                                    drawable.minimumHeight
                                                )
                                                mViewBinding!!.wayWechat.setCompoundDrawables(
                                                    drawable,
                                                    null,
                                                    null,
                                                    null
                                                )
                                                break
                                            }
                                        }
                                    }
                                    mViewBinding!!.wayWechat.visibility=View.VISIBLE
                                    mViewBinding!!.cbWechat.visibility=View.VISIBLE
                                } else if (count == 2) {
                                    mViewBinding!!.wayWechat.visibility=View.VISIBLE
                                    mViewBinding!!.cbWechat.visibility=View.VISIBLE
                                    mViewBinding!!.wayAlipay.visibility=View.VISIBLE
                                    mViewBinding!!.cbAlipay.visibility=View.VISIBLE
                                }
                                // The pay area is shown whenever at least one way is enabled.
                                mViewBinding!!.payLayout.visibility=View.VISIBLE
                            } else {
                                mViewBinding!!.noway.visibility=View.VISIBLE
                            }
                        }
                    }
                }
            }, Consumer { throwable ->
                LogCatUtil.log_e("throwable=$throwable")
                // A failed request shows the same "no way" view as a response with no enabled
                // entries.
                mViewBinding!!.noway.visibility=View.VISIBLE
            })
    }

    /**
     * Picks the payment flow from the checked box and the label of the WeChat row.
     */
    private fun pay() {
        if ((mViewBinding!!.cbWechat != null && !mViewBinding!!.cbWechat.isChecked)
            && (mViewBinding!!.cbAlipay != null && !mViewBinding!!.cbAlipay.isChecked)
        ) {
            showSingleToast(R.string.select_payment_way)
            return
        }
        // The label is compared because that row may have been relabelled to Alipay. In that case,
        // a checked WeChat box with the Alipay label falls through to alipay().
        if (mViewBinding!!.cbWechat != null && mViewBinding!!.cbWechat.isChecked) {
            if (mViewBinding!!.wayWechat.text == getString(
                    R.string.way_wechat
                )
            ) {
                wechat()
                return
            }
        }
        // Reached when the Alipay box is checked, or when the WeChat box is checked but its row
        // carries the Alipay label.
        alipay()
    }

    /**
     * Launches the WeChat mini program with the order details in its path, or shows a toast if
     * WeChat is not installed.
     */
    private fun wechat() {
        val context: Context = this
        if (CommonUtils.isWxAppInstalled(context)) {
            val wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
            val req = WXLaunchMiniProgram.Req()
            req.userName = mUserName //小程序的原始ID
            req.miniprogramType = mType!!
            // Query string built by plain concatenation. Any null order field or preference is
            // written as the text "null".
            val path =
                ("?orderNo=" + mOrder?.orderNo + "&token=" + PreferenceUtils.getInstance(context)
                    ?.getStringParam("app_token") + "&ip=" + PreferenceUtils.getInstance(
                    context
                )?.getStringParam(
                    "cloud_ip"
                ) + "&amount=" + mOrder?.payAmountMin + "&body=" + mOrder?.title + "&orderType=" + mOrder?.orderType+ "&userId=" + PreferenceUtils.getInstance(
                    context
                )?.getStringParam("phone") + "&version=v2")
            req.path = path
            wxapi.registerApp("YOUR_WECHAT_APP_ID")
            wxapi.sendReq(req)
            // The activity finishes with RESULT_OK as soon as the request is sent, without waiting
            // for any payment result.
            setResult(Activity.RESULT_OK)
            exit()
        } else {
            showSingleToast(R.string.no_whchat)
        }
    }

    /**
     * Posts the order to the pay service and opens the returned payment URL in AliWebViewActivity.
     */
    private fun alipay() {
        // Runs before mDisposable is replaced by the new request below.
        unsubscribe()
        val community = Community()
        community.path = "regiapi/payservice/pay"
        val alipay = Alipay()
        alipay.orderId=(mOrder?.orderNo)
        alipay.amount=mOrder?.payAmountMin
        alipay.userIp=NetworkUtil.getLocalIPAddress()
        alipay.product=(mOrder?.title)
        // Always sends payWay 2 for this flow.
        alipay.payWay=(2)
        alipay.orderType=(mOrder?.orderType)
        community.data = alipay
        val apiService = RetrofitClient.api()
        // Threading follows getPayWay: the request runs on io and the result is handled on the
        // main thread.
        mDisposable = apiService?.alipay(community)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<AlipayInfo?>(this) {
                override fun onSuccess(model: AlipayInfo?) {
                    if (model != null && model!!.code == 0) {
                        // Only state 1 opens the payment page and finishes with RESULT_OK. The
                        // activity stays open otherwise, so the user can try again.
                        if (model!!.state != null && model!!.state == 1) {
                            val intent =
                                Intent(this@CashActivity, AliWebViewActivity::class.java)
                            intent.putExtra("content", model.payUrl)
                            startActivity(intent)
                            setResult(Activity.RESULT_OK)
                            exit()
                        } else if (model!!.state != null && model!!.state == 507) {
                            showSingleToast(R.string.order_state_error)
                        } else {
                            showSingleToast(R.string.pay_failed)
                        }
                    } else {
                        // A null model or a non-zero code is treated the same as a network error.
                        showSingleToast(R.string.pay_failed)
                    }
                }
            }, Consumer { throwable ->
                LogCatUtil.log_e("throwable=$throwable")
                showSingleToast(R.string.pay_failed)
            })
    }
}
