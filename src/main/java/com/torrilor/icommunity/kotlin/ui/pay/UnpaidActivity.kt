/*
 * Shows one bill fetched by the int extra "user_id" and lets the user pay it or cancel it. Each
 * onResume calls getDetail; a successful reply is stored in mInfo and initData then fills the
 * title, the payment countdown, the bill type, the amount rows, the service dates and the pay
 * button. The pay button passes fields of mInfo to CashActivity. The cancel button opens a confirm
 * dialog, and its positive button calls cancelOrder. Both requests call unsubscribe() first and
 * then store their subscription in the inherited mDisposable, and the countdown timer is cancelled
 * before each rebuild and in onDestroy.
 */
package com.torrilor.icommunity.kotlin.ui.pay

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityUnpaidBinding
import com.torrilor.icommunity.kotlin.adapter.PayInfoAdapter
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.BillDetail
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.CommunityMessage
import com.torrilor.icommunity.kotlin.struct.CreatePayNew
import com.torrilor.icommunity.kotlin.struct.PayOrder
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.DateUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.Locale

class UnpaidActivity : BaseActivity() {
    var mViewBinding: ActivityUnpaidBinding? = null
    /**
     * Stays null until the first accepted detail reply, so startApplet can send an empty order
     * before loading finishes.
     */
    var mInfo: BillDetail.Result? = null
    private var mToolbar: TitleBar? = null
    /**
     * Owned by initData and onDestroy; at most one timer is kept here, and each rebuild cancels
     * the old one before it makes a new one.
     */
    private var mCountDownTimer: CountDownTimer? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityUnpaidBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)
        mToolbar = findViewById(R.id.toolbar_no_scroll)
        initToolbar(mToolbar!!)
        initView()
    }

    override fun onResume() {
        super.onResume()
        // The bill is fetched again on every resume, for example after returning from
        // CashActivity, so a changed pay state is shown.
        getDetail()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so that onTick and onFinish no longer write to the views once the
        // activity is gone.
        if (mCountDownTimer != null) {
            mCountDownTimer!!.cancel()
            mCountDownTimer = null
        }
    }

    private fun initView() {
        mViewBinding?.cancelBt?.setOnClickListener {
            // The dialog opens only when CommonUtils.isSingleClick() returns true, so quick
            // repeated taps are filtered out.
            if (CommonUtils.isSingleClick()) {
                showCancelDialog()
            }
        }
        mViewBinding?.payBt?.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                startApplet()
            }
        }
    }

    private fun getDetail() {
        unsubscribe()
        val community = Community()
        val payOrder = PayOrder()
        // The bill id comes from the "user_id" extra, and 0 is sent when the extra is absent.
        payOrder.payMstId = intent.getIntExtra("user_id", 0)
        community.data = payOrder
        community.path = "regiapi/feeservice/getMyBillDetByMstId"
        val mDisposable = RetrofitClient.api()
            ?.getPayed(community)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<BillDetail>(this@UnpaidActivity) {
                override fun onSuccess(value: BillDetail?) {
                    // Only code 0 with state 1 is accepted; any other reply changes nothing and
                    // leaves the previous data on screen.
                    if (value != null && value.code == 0 && value.state != null && value.state == 1) {
                        mInfo = value.ret
                        initData()
                    }
                }
            }) { throwable: Throwable -> LogCatUtil.log_e("throwable=$throwable") }
        // Kept in the inherited field so the next unsubscribe() can drop this request; it is null
        // if RetrofitClient.api() returns null.
        this.mDisposable = mDisposable
    }

    private fun cancelOrder() {
        // The button is disabled and dimmed to block repeat requests, and every failure path below
        // restores it.
        mViewBinding?.cancelBt?.isEnabled = false
        mViewBinding?.cancelBt?.alpha = 0.5f
        unsubscribe()
        val community = Community()
        community.path = "regiapi/feeservice/cancelPayOrder"
        val payOrder = PayOrder()
        payOrder.payMstId = intent.getIntExtra("user_id", 0)
        community.data = payOrder
        val mDisposable = RetrofitClient.api()
            ?.getTrafficInfo(community)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<CommunityMessage>(this@UnpaidActivity) {
                override fun onSuccess(value: CommunityMessage?) {
                    if (value != null && value.code == 0) {
                        val state = value.state
                        // The state is mapped to a message: 1 means cancelled now, 505 means
                        // already cancelled, 506 means already paid, and anything else counts as
                        // failure. For example, state 506 shows the_bill_been_paid and closes the
                        // screen.
                        val id: Int = if (state != null && state == 1) {
                            R.string.cancel_succeeded
                        } else if (state != null && state == 505) {
                            R.string.the_bill_cancelled
                        } else if (state != null && state == 506) {
                            R.string.the_bill_been_paid
                        } else {
                            R.string.cancel_failed
                        }
                        showSingleToast(id)
                        // Every outcome except failure calls exit() after 1500 ms so the toast can
                        // be read; only failure enables the button again.
                        if (id != R.string.cancel_failed) {
                            val handler = Handler(Looper.getMainLooper())
                            handler.postDelayed(
                                { exit() }, 1500)
                        } else {
                            mViewBinding?.cancelBt?.isEnabled = true
                            mViewBinding?.cancelBt?.alpha = 1f
                        }
                    } else {
                        // A non-zero code counts as failure whatever its state.
                        showSingleToast(R.string.cancel_failed)
                        mViewBinding?.cancelBt?.isEnabled = true
                        mViewBinding?.cancelBt?.alpha = 1f
                    }
                }

            }
            ) { throwable: Throwable? ->
                LogCatUtil.log_e("throwable=$throwable")
                // A network or parse error is handled the same way as a failed reply.
                showSingleToast(R.string.cancel_failed)
                mViewBinding?.cancelBt?.isEnabled = true
                mViewBinding?.cancelBt?.alpha = 1f
            }
        this.mDisposable = mDisposable
    }

    private fun startApplet() {
        // The pay amounts are not computed here; orderNo, payAmountMin, title and payType (as
        // orderType) are copied from mInfo and sent as the "content" extra.
        val intent = Intent(this@UnpaidActivity, CashActivity::class.java)
        val payBeanNew = CreatePayNew.PayBeanNew()
        payBeanNew.orderNo = mInfo?.orderNo
        payBeanNew.payAmountMin = mInfo?.payAmountMin
        payBeanNew.title = mInfo?.title
        payBeanNew.orderType = mInfo?.payType
        intent.putExtra("content", payBeanNew)
        startActivity(intent)
    }

    /**
     * Precondition: mInfo is not null, and countDownSeconds, benefit and presentMonth are not
     * null, because they are read with !!. It runs again on every successful fetch, so each step
     * resets views that an earlier run may have changed.
     */
    fun initData() {
        // payState 2: the bill is still waiting for payment
        if (mInfo?.payState == 2) {
            mToolbar?.setMyCenterTitle(
                getString(R.string.unpay_detail)
            )
        } else {
            mToolbar?.setMyCenterTitle(
                getString(R.string.pay_detail)
            )
        }
        // The timer runs only for a pending bill (payState 2) that has time left, and any timer
        // from an earlier fetch is cancelled first.
        if (mInfo?.countDownSeconds!! > 0L && mInfo?.payState == 2) {
            if (null != mCountDownTimer) {
                mCountDownTimer!!.cancel()
                mCountDownTimer = null
            }
            mViewBinding?.countdown?.visibility = View.VISIBLE
            // The timer is set from seconds converted to milliseconds and ticks once a second.
            // With 125 seconds the first tick gets 125000 ms, so 125 s becomes minute 2 and second
            // 5, shown as "02:05".
            mCountDownTimer = object : CountDownTimer(mInfo?.countDownSeconds!! * 1000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    val mdate = millisUntilFinished / 1000
                    val minute = mdate / 60
                    val second = mdate % 60
                    val mm = String.format("%02d", minute)
                    val ss = String.format("%02d", second)
                    mViewBinding?.countdown?.text = getString(R.string.remaining_time, "\t$mm:$ss\t")
                    mViewBinding?.countdown?.setBackgroundColor(Color.parseColor("#D3EEF4"))
                    mViewBinding?.countdown?.setTextColor(Color.parseColor("#174E52"))
                }

                // When time runs out, the colours change to the timeout style and the pay button
                // body is hidden, even though the bill is still shown.
                override fun onFinish() {
                    mViewBinding?.countdown?.text = getString(R.string.payment_timeout)
                    mViewBinding?.countdown?.setBackgroundColor(
                        Color.parseColor("#F4E4D3")
                    )
                    mViewBinding?.countdown?.setTextColor(Color.parseColor("#3D3228"))
                    mViewBinding?.payBtBody?.visibility = View.GONE
                }
            }
            (mCountDownTimer as CountDownTimer).start()
        } else {
            // Bills that are paid, or that have no time left, show no countdown.
            mViewBinding?.countdown?.visibility = View.GONE
        }
        // payType 1 is treated as a property bill; every other value falls to the parking branch.
        if (mInfo?.payType == 1) {
            mViewBinding?.payCate?.text = getString(R.string.bill_property)
            val drawable = ResourcesCompat.getDrawable(
                resources, R.drawable.ic_property, null
            )
            if (drawable != null) {
                // setCompoundDrawables uses the drawable's current bounds, so they are set to its
                // minimum size first or the icon may not show.
                drawable.setBounds(
                    0, 0, drawable.minimumWidth,
                    drawable.minimumHeight
                )
            }
            mViewBinding?.payCate?.setCompoundDrawables(drawable, null, null, null)
            mViewBinding?.payTarget?.text = getString(R.string.paid_housing)
            val instance = PreferenceUtils.getInstance(this)
            val compoundName =
                instance?.getStringParam("key_compound_name")
            // The address joins the building, unit and room descriptions with commas and runs
            // their numbers together, then CommonUtils.getAddressDes builds the text, which
            // follows the compound name from preferences.
            mViewBinding?.payTargetValue?.text = compoundName + "\t\t" +
                    CommonUtils.getAddressDes(
                        "${mInfo?.buildingDes},${mInfo?.unitDes},${mInfo?.roomDes}",
                        "${mInfo?.buildingNo}${mInfo?.unitNo}${mInfo?.roomNo}"
                    )
            mViewBinding?.payAreaValue?.text =
                getString(R.string.txt2, mInfo?.houseArea.toString(), "㎡")
            mViewBinding?.payArea?.visibility = View.VISIBLE
            mViewBinding?.payAreaValue?.visibility = View.VISIBLE
        } else {
            mViewBinding?.payCate?.text = getString(R.string.bill_car)
            val drawable = ResourcesCompat.getDrawable(
                resources, R.drawable.ic_parking, null
            )
            if (drawable != null) {
                drawable.setBounds(
                    0, 0, drawable.minimumWidth,
                    drawable.minimumHeight
                )
            }
            // Here the binding is known to be non-null, so its views are set without safe calls.
            mViewBinding?.apply {
                payCate.setCompoundDrawables(drawable, null, null, null)
                payTarget.text = getString(R.string.parking_spot)
                payTargetValue.text = mInfo?.carPosNo
                payArea.visibility = View.GONE
                payAreaValue.visibility = View.GONE
            }
        }
        // These rows feed PayInfoAdapter in order: total, discount, gift duration and, for
        // non-pending bills, the payment method.
        val info: MutableList<DeviceInfo> = ArrayList()
        val currency = CommonUtils.getMoney(this)
        // The amount is formatted with Locale.ENGLISH so the decimal point does not depend on the
        // device locale; 12.5 becomes the currency text followed by "12.50".
        info.add(
            DeviceInfo(
                getString(R.string.total_payment_price),
                currency + String.format(Locale.ENGLISH, "%.2f", mInfo?.totalAmount)
            )
        )
        // A positive benefit such as 3.0 becomes "-", a tab, the currency and "3.00"; zero or less
        // shows the none string.
        val benefit = if (mInfo?.benefit!! > 0.0) {
            "-\t$currency" + String.format(Locale.ENGLISH, "%.2f", mInfo?.benefit)
        } else {
            getString(R.string.none)
        }
        val deviceInfo1 = DeviceInfo(
            getString(R.string.discount_amount),
            benefit
        )
        // type is set to 1 only when the row holds a real value, found by comparing it with the
        // none string.
        if (benefit != getString(R.string.none)) {
            deviceInfo1.type = 1
        }
        info.add(deviceInfo1)
        // A positive presentMonth such as 3 becomes "3" plus the month suffix; zero or less shows
        // the none string.
        val month = if (mInfo?.presentMonth!! > 0) {
            mInfo?.presentMonth.toString() + "个月"
        } else {
            getString(R.string.none)
        }
        val deviceInfo2 = DeviceInfo(
            getString(R.string.gift_duration),
            month
        )
        if (month != getString(R.string.none)) {
            deviceInfo2.type = 1
        }
        info.add(deviceInfo2)
        // payMode is used as a 1-based index into pay_way, so payMode 1 picks element 0.
        if (mInfo?.payState != 2) {
            info.add(
                DeviceInfo(
                    getString(R.string.car_pay_by),
                    resources.getStringArray(R.array.pay_way)[mInfo?.payMode!! - 1]
                )
            )
        }
        // Each run builds a new adapter and layout manager, replacing the ones from the previous
        // fetch.
        val adapter = PayInfoAdapter(this, info)
        mViewBinding?.payInfoRv?.let {
            it.adapter = adapter
            it.layoutManager = LinearLayoutManager(this)
        }
        mViewBinding?.payStartValue?.text =
            mInfo?.lastServiceFeeExpire?.let {
                DateUtils.getCurrentTime(
                    it * 1000,
                    "yyyy年M月d日"
                )
            }
        mViewBinding?.payEndValue?.text =
            mInfo?.serviceFeeExpire?.let {
                DateUtils.getCurrentTime(
                    it * 1000,
                    "yyyy年M月d日"
                )
            }
        // The total and the amount to pay both show realPayAmount, not totalAmount.
        mViewBinding?.totalValue?.text = getString(
            R.string.txt2, currency,
            String.format(Locale.ENGLISH, "%.2f", mInfo?.realPayAmount)
        )
        mViewBinding?.payValue?.text =
            getString(
                R.string.txt2, currency,
                String.format(Locale.ENGLISH, "%.2f", mInfo?.realPayAmount)
            )
        mViewBinding?.payStandardValue?.text = mInfo?.desc
        // The pay button shows only while the bill is pending; the timer's onFinish may hide it
        // again later.
        if (mInfo?.payState == 2) {
            mViewBinding?.payBtBody?.visibility = View.VISIBLE
        } else {
            mViewBinding?.payBtBody?.visibility = View.GONE
        }
    }

    private fun showCancelDialog() {
        // The negative button only closes the dialog; the request goes out only through the
        // positive button.
        val dialog = AlertDialog.Builder(this, R.style.DialogTheme)
            .setTitle(getString(R.string.confirm_cancel_pay))
            .setNegativeButton(R.string.cancel) { _: DialogInterface?, _: Int -> }
            .setPositiveButton(R.string.sure) { _: DialogInterface?, _: Int ->
                cancelOrder()
            }
            .create()
        dialog.show()
    }
}
