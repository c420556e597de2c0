/*
 * Shows a fee-payment screen for the room saved in preferences, listing a property service-fee row
 * and any parking-spot fee rows. onCreate picks one of two layouts from the "old_man_mode"
 * preference and attaches one shared adapter to that layout's RecyclerView. Each onResume calls
 * getInfo, which requests the fee list off the main thread and passes a response with code 0 and
 * state 1 to initData. initData refills the shared mData list in place and hands it to the
 * adapter. The bill menu item reads the list's second entry, so it depends on initData having run.
 */
package com.torrilor.icommunity.kotlin.ui.pay

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.BillActivity
import com.torrilor.icommunity.kotlin.WebViewActivity
import com.torrilor.icommunity.kotlin.adapter.PayHomeAdapter
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.PayInfo
import com.torrilor.icommunity.kotlin.struct.WorkOrderBean
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.Locale

class PayHomeActivity : BaseActivity() {
    private var mAdapter: PayHomeAdapter? = null
    /**
     * The adapter is built with this list and initData clears and refills it, so the adapter,
     * initData and the bill menu all share this one instance.
     */
    private val mData: MutableList<DeviceInfo>? = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Nullable result: if getInstance returns null, oldMan is null, the normal layout is used,
        // and the manual-entry visibility step below is skipped.
        val oldMan = PreferenceUtils.getInstance(this@PayHomeActivity)?.getBooleanParam("old_man_mode")
        setContentView(if (oldMan == true) R.layout.activity_pay_home_old_man else R.layout.activity_pay_home)
        val titleBar = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(titleBar!!)
        titleBar.setMyCenterTitle(getString(R.string.home_pay))
        if (oldMan == false) {
            // The manual entry is visible only when "visiting_service" is exactly 1; any other
            // value, or a null preference instance, hides it.
            findViewById<View>(R.id.manual).visibility =
                if (PreferenceUtils.getInstance(this@PayHomeActivity)?.getIntParam(
                        "visiting_service"
                    ) == 1
                ) View.VISIBLE else View.GONE
        }

        mAdapter = PayHomeAdapter(this@PayHomeActivity, mData)
        if (oldMan == true) {
            (findViewById<View>(R.id.old_rv) as RecyclerView).adapter = mAdapter
            (findViewById<View>(R.id.old_rv) as RecyclerView).layoutManager =
                LinearLayoutManager(this@PayHomeActivity)
            (findViewById<View>(R.id.old_rv) as RecyclerView).overScrollMode =
                View.OVER_SCROLL_NEVER
            (findViewById<View>(R.id.old_rv) as RecyclerView).isVerticalScrollBarEnabled =
                false
            (findViewById<View>(R.id.old_man_manual) as TextView).setOnClickListener {
                if (CommonUtils.isSingleClick()) {
                    val intent = Intent(this@PayHomeActivity, WebViewActivity::class.java)
                    // The title extra is put as the string resource's integer id, not as resolved
                    // text.
                    intent.putExtra("page", "/repair/#/createService")
                    intent.putExtra("title", R.string.activity)
                    startActivity(intent)
                }
            }
        } else {
            (findViewById<View>(R.id.onlyRv) as RecyclerView).adapter = mAdapter
            (findViewById<View>(R.id.onlyRv) as RecyclerView).layoutManager =
                LinearLayoutManager(this@PayHomeActivity)
            // applyDimension with COMPLEX_UNIT_PX returns the value unchanged, so a 24px dimension
            // gives 24px of top and bottom padding.
            val m = (findViewById<View>(R.id.onlyRv) as RecyclerView).resources.getDimensionPixelSize(R.dimen.stay_home_m)
            val padding = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX,
                m.toFloat(),
                (findViewById<View>(R.id.onlyRv) as RecyclerView).resources.displayMetrics
            ).toInt()
            (findViewById<View>(R.id.onlyRv) as RecyclerView).setPadding(0, padding, 0, padding)
            (findViewById<View>(R.id.onlyRv) as RecyclerView).overScrollMode = View.OVER_SCROLL_NEVER
            (findViewById<View>(R.id.onlyRv) as RecyclerView).isVerticalScrollBarEnabled = false
            findViewById<View>(R.id.manual).setOnClickListener {
                if (CommonUtils.isSingleClick()) {
                    startActivity(Intent(this@PayHomeActivity, Face2FaceActivity::class.java))
                }
            }
            // The language check uses the device default locale. It gives 14sp for Chinese and
            // 12sp for every other language.
            if ("zh" == Locale.getDefault().language) {
                (findViewById<View>(R.id.manual_value) as TextView).textSize = 14f
            } else {
                (findViewById<View>(R.id.manual_value) as TextView).textSize = 12f
            }
        }
    }


    /**
     * Returning true makes the inflated "pay" menu, with its bill item, visible.
     */
    override fun onCreateOptionsMenu(menu: Menu? ): Boolean {
        menuInflater.inflate(R.menu.pay, menu)
        return true
    }

    /**
     * The list is fetched on every resume, not only in onCreate, so it is rebuilt each time the
     * screen returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        getInfo()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.bill && CommonUtils.isSingleClick()) {
            val intent = Intent(this@PayHomeActivity, BillActivity::class.java)
            // Index 1 is the service-fee row (index 0 is the type-1 header), whose name is
            // "building,unit,room". Before any successful load the list is empty and the extra is
            // null.
            intent.putExtra("content", mData?.getOrNull(1)?.name)
            startActivity(intent)
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    private fun getInfo() {
        // This runs before mDisposable is reassigned below, so the previous subscription is dealt
        // with before its reference is overwritten.
        unsubscribe()
        val community = Community()
        val wob = WorkOrderBean()
        wob.roomId = PreferenceUtils.getInstance(this@PayHomeActivity)?.getIntParam("room_id")
        community.data = wob
        community.setPath("regiapi/feeservice/getFeeMstList")

        // If api() or getPayInfo returns null, the safe calls skip the request and mDisposable
        // becomes null. Responses are observed on the main thread, so initData can touch the
        // adapter.
        mDisposable =
            RetrofitClient.api()?.getPayInfo(community)?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : ApiResponseObserver<PayInfo>(this@PayHomeActivity) {

                    override fun onSuccess(payInfo: PayInfo?) {
                        // Both code 0 and state 1 are required. Any other response leaves the
                        // current rows untouched, and errors are only logged by the lambda below.
                        if (payInfo?.code == 0) {
                            if (payInfo.state != null && payInfo.state == 1) {
                                initData(payInfo)
                            }
                        }
                    }
                }) { throwable -> LogCatUtil.log_e("throwable=$throwable") }
    }

    /**
     * Builds the rows in a fixed order: a type-1 header, the service-fee row, then, if there are
     * cars, a type-2 header followed by one row per car.
     */
    fun initData(payInfo: PayInfo?) {
        mData?.clear()
        val pending = DeviceInfo()
        pending.title = (PreferenceUtils.getInstance(this@PayHomeActivity)?.getStringParam("key_compound_name")
                + '\t' +
                CommonUtils.getAddressDes(
                    payInfo?.ret?.buildingDesc + "," + payInfo?.ret?.unitDesc + "," + payInfo?.ret?.roomDesc,
                    payInfo?.ret?.buildingNo + payInfo?.ret?.unitNo + payInfo?.ret?.roomNo
                ))
        // A missing ret makes each part the text "null", giving "null,null,null".
        pending.name = (payInfo?.ret?.buildingDesc + "," + payInfo?.ret?.unitDesc + "," + payInfo?.ret?.roomDesc)

        // The cases are checked in order. payLimit 0 blocks payment; otherwise serviceFee.payState
        // 1 shows paid; otherwise the row shows the pending total.
        if (payInfo?.ret?.payLimit != null && payInfo.ret!!.payLimit == 0) {
            pending.isEnable = false
            pending.plate[0] = getString(R.string.can_not_pay)
        } else if (payInfo?.ret?.serviceFee?.payState != null && payInfo.ret!!.serviceFee?.payState == 1) {
            pending.isEnable = true
            pending.plate[0] = getString(R.string.paid_already)
        } else {
            pending.isEnable = true
            // Locale.ENGLISH keeps a '.' decimal point whatever the device locale: a payTotal of
            // 12.5 becomes "12.50". The value is null when serviceFee is absent.
            val money = payInfo?.ret?.serviceFee?.let { String.format(Locale.ENGLISH, "%.2f", it.payTotal) } //计算实际需要付款的金额
            pending.plate[0] = getString(R.string.pending_fee)
            pending.plate[1] = CommonUtils.getMoney(this@PayHomeActivity) + money
        }

        // toString on a nullable value yields "null" when the expiry is missing.
        pending.channel = payInfo?.ret?.serviceFee?.serviceFeeExpire.toString()
        // The service row sets image to -1, while parking rows store the car's carPosId in the
        // same field.
        pending.image = -1
        pending.url = payInfo?.ret?.feeStdDes
        pending.value = payInfo?.ret?.houseArea.toString() + "㎡"
        pending.tag = CommonUtils.getMoney(this@PayHomeActivity) + String.format(
            Locale.ENGLISH,
            "%.2f",
            payInfo?.ret?.serviceFee?.serviceFeePerMonth
        )
        // The header is added before its rows because the adapter shows the entries in list order.
        mData?.add(DeviceInfo(type = 1))
        mData?.add(pending)

        // The parking header is added only when carFee is non-null and non-empty, so the car rows
        // always follow it.
        if (payInfo?.ret?.carFee != null && payInfo.ret!!.carFee!!.size > 0) {
            mData?.add(DeviceInfo(type = 2))
            for (i in payInfo.ret!!.carFee!!.indices) {
                val car = payInfo.ret!!.carFee!![i]
                val parking = DeviceInfo()
                parking.title = getString(R.string.parking_spot) + car.carNo
                // Each car entry requires a carPosId, because the !! throws when it is null.
                parking.image = car.carPosId!!
                parking.channel = car.carFeeExpire.toString()
                parking.url = payInfo.ret!!.feeStdDes
                parking.tag =
                    (CommonUtils.getMoney(this@PayHomeActivity) + String.format(
                        Locale.ENGLISH,
                        "%.2f",
                        car.carFeePerMonth
                    ))
                // These are the same rules as the service row, applied per car: a missing or
                // non-zero payLimit allows payment, and then payState 1 means paid. For example,
                // payLimit null, payState null and payTotal 30 show pending with "30.00".
                if (payInfo.ret!!.payLimit == null || payInfo.ret!!.payLimit != 0) {
                    if (car.payState == null || car.payState != 1) {
                        parking.isEnable = true
                        parking.plate[0] = getString(R.string.pending_fee)
                        parking.plate[1] =
                            CommonUtils.getMoney(this@PayHomeActivity) + String.format(
                                Locale.ENGLISH,
                                "%.2f",
                                car.payTotal
                            )
                    } else {
                        parking.isEnable = true
                        parking.plate[0] = getString(R.string.paid_already)
                    }
                } else {
                    parking.isEnable = false
                    parking.plate[0] = getString(R.string.can_not_pay)
                }
                mData?.add(parking)
            }
        }
        // The same mData instance is passed back, so the adapter and the bill menu keep reading
        // one shared list.
        mAdapter?.refresh(mData)
    }

}
