/*
 * Loads the short-term parking bill for one car, shows it, and passes the bill's payment fields to
 * the cashier screen. getInfo runs once from onCreate, sending the user's stored phone and the
 * "id" extra as the car code. A successful answer fills mInfo and the views through initView. The
 * pay button reads mInfo in startApplet, so it leads anywhere only after that answer has arrived,
 * and taps are filtered by CommonUtils.isSingleClick first.
 */
package com.torrilor.icommunity.kotlin

import android.content.Intent
import android.os.Bundle

import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityParkingBillBinding
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.CreatePayNew
import com.torrilor.icommunity.kotlin.struct.VisitorBill
import com.torrilor.icommunity.kotlin.struct.VisitorBillDetail
import com.torrilor.icommunity.kotlin.struct.VisitorBillDetail.VisitorBillDetailBean
import com.torrilor.icommunity.kotlin.ui.pay.CashActivity
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Locale

class ParkingBillActivity : BaseActivity() {
    private var mViewBinding: ActivityParkingBillBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityParkingBillBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)

        val titleBar = findViewById<TitleBar>(R.id.toolbar_no_scroll)!!
        initToolbar(titleBar)
        titleBar.setMyCenterTitle(getString(R.string.bill_detail))
        getInfo()
        // The listener is attached after getInfo starts; taps made before the answer arrives hit
        // the null check in startApplet.
        mViewBinding?.payBt?.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                startApplet()
            }
        }
    }

    private fun getInfo() {
        unsubscribe()
        val community = Community()
        community?.path = "regiapi/parking/queryShortCarInfo"
        val bill = VisitorBill().apply {
            // userId is the phone saved in preferences and carCode the "id" extra of the starting
            // intent; a missing extra gives null.
            userId = PreferenceUtils.getInstance(this@ParkingBillActivity)?.getStringParam("phone")
            carCode = intent.getStringExtra("id")
        }
        community?.data = bill
        val service = RetrofitClient.api()
        mDisposable = service
            ?.getVisitorBill(community)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                object : ApiResponseObserver<VisitorBillDetail>(this@ParkingBillActivity) {
                    override fun onSuccess(value: VisitorBillDetail?) {
                        if (value != null && value.code == 0) {
                            when (value.state) {
                                1 -> {
                                    // mInfo is set only on code 0 and state 1; until then it stays
                                    // null, and pressing pay does nothing.
                                    mInfo = value.ret
                                    initView(value.ret)
                                }
                                else -> {

                                }
                            }
                        }
                    }
                },
                { throwable -> LogCatUtil.log_e("throwable=$throwable") }
            )
    }

    var mInfo: VisitorBillDetailBean? = null

    /**
     * Fills the text views from one bill. payActualTotal is treated as hundredths: 1250 becomes
     * 12.50, always with two decimals and a dot because of Locale.ENGLISH, and is placed into
     * R.string.txt2 after the currency text from CommonUtils.getMoney.
     */
    fun initView(value: VisitorBillDetailBean) {
        mViewBinding?.run {
            plateValue.text = value.carLicence
            wayValue.text = value.parkName
            payStandardContent.text = value.desc
            payCount.text = getString(
                R.string.txt2,
                CommonUtils.getMoney(this@ParkingBillActivity),
                String.format(Locale.ENGLISH, "%.2f", value.payActualTotal?.toDouble()?.div(100))
            )
            // Minutes split into hours and minutes: 135 gives "2小时15分", 45 gives "45分". A null
            // parkingMinute takes the minutes-only branch.
            timeValue.text =
                if (value.parkingMinute?.div(60)?.let { it > 0 } == true) "${value.parkingMinute?.div(60)}小时${value.parkingMinute?.rem(60)}分" else "${value.parkingMinute?.rem(60)}分"
        }

    }

    private fun startApplet() {
        // With no loaded bill there is nothing to pay, so the tap is ignored.
        if (mInfo == null) return
        // Copies the order number, the amount in the same hundredths unit shown on screen, the
        // reason as title, and the order type.
        val pbn = CreatePayNew.PayBeanNew().apply {
            orderNo = mInfo?.orderNo
            payAmountMin = mInfo?.payActualTotal
            title = mInfo?.reason
            orderType = mInfo?.orderType
        }
        val bundles = Intent(this@ParkingBillActivity, CashActivity::class.java).apply {
            // The bean travels as the "content" extra of the intent that opens CashActivity.
            putExtra("content", pbn)
        }
        startActivity(bundles)
    }
}
