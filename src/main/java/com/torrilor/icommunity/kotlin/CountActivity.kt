/*
 * Shows a chosen month's property and parking fee totals as amounts and a pie chart, and defines
 * the year-month picker dialog it uses. Opening the screen, and every month picked, calls
 * getCount(). getCount() posts the room id, user phone and mYearMonth to the fee-count service.
 * Every outcome goes through show(), so a failed or unsuccessful reply draws zero totals and the
 * empty view instead of stale values.
 */
package com.torrilor.icommunity.kotlin

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityCountBinding
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.YearMonthPicker
import com.torrilor.icommunity.kotlin.model.PieChartBean
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.Bill
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.CountInfo
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 缴费统计：所选月份物业费与停车费的合计和饼图。
 * <p> Payment statistics of BillActivity's menu: the month's property and parking fee totals and a pie chart.
 */
class CountActivity : BaseActivity() {

    private var mViewBinding: ActivityCountBinding? = null

    /** 统计月份 yyyy-MM  Month counted, as yyyy-MM */
    private var mYearMonth: String = SimpleDateFormat("yyyy-MM", Locale.ENGLISH).format(Date())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityCountBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)
        mViewBinding?.countBack?.setOnClickListener { finish() }
        mViewBinding?.countPicker?.text = mYearMonth
        // The picker opens only when CommonUtils.isSingleClick() lets the click through.
        mViewBinding?.countPicker?.setOnClickListener { if (CommonUtils.isSingleClick()) showPicker() }
        getCount()
    }

    /**
     * A confirmed month replaces mYearMonth, updates the label and queries again.
     */
    private fun showPicker() = pickYearMonth {
        mYearMonth = it
        mViewBinding?.countPicker?.text = mYearMonth
        getCount()
    }

    private fun getCount() {
        val community = Community()
        community.path = "regiapi/feeservice/getMyFeeCount"
        community.data = Bill().apply {
            roomId = PreferenceUtils.getInstance(this@CountActivity)?.getIntParam("room_id")
            userId = PreferenceUtils.getInstance(this@CountActivity)?.getStringParam("phone")
            yearMonth = mYearMonth
        }
        // If RetrofitClient.api() gives null, the chain is skipped and nothing is shown or
        // requested.
        mDisposable = RetrofitClient.api()?.getCountInfo(community)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<CountInfo>(this) {
                override fun onSuccess(value: CountInfo?) {
                    // Only code 0 with state 1 shows the returned totals. Any other reply shows an
                    // empty Count, which reads as zero.
                    if (value?.code == 0 && value.state == 1) show(value.ret) else show(CountInfo.Count())
                }
            }, {
                LogCatUtil.log_e("throwable=$it")
                show(CountInfo.Count())
            })
    }

    private fun show(count: CountInfo.Count) {
        // Missing totals count as zero.
        val service = count.serviceFeeTotal ?: 0f
        val car = count.carFeeTotal ?: 0f
        val total = service + car
        val unit = CommonUtils.getMoney(this)
        mViewBinding?.apply {
            countTotal.text = getString(R.string.txt2, unit, String.format(Locale.ENGLISH, "%.2f", total))
            countServiceValue.text = getString(R.string.txt2, unit, String.format(Locale.ENGLISH, "%.2f", service))
            countCarValue.text = getString(R.string.txt2, unit, String.format(Locale.ENGLISH, "%.2f", car))
            // The empty view shows whenever the combined total is not positive.
            countEmpty.visibility = if (total > 0f) View.GONE else View.VISIBLE
            // 扇形角度按金额占比 Slice angles in proportion to the amounts
            pieChart.setData(if (total > 0f) listOf(
                PieChartBean(service.toString(), 360f * service / total, Color.parseColor("#51859A")),
                PieChartBean(car.toString(), 360f * car / total, Color.parseColor("#F5A623"))
            ) else null)
        }
    }
}

/** 选择年月 Asks for a month in the year-month picker dialog; [picked] gets it as yyyy-MM. */
internal fun Activity.pickYearMonth(picked: (String) -> Unit) {
    val view = LayoutInflater.from(this).inflate(R.layout.year_month_picker, null)
    // The picker always opens at the current time, not at the month already chosen.
    val picker = view.findViewById<YearMonthPicker>(R.id.year_month_picker).apply { show(System.currentTimeMillis()) }
    AlertDialog.Builder(this, R.style.MyRadioCheckBoxTheme)
        .setView(view)
        .setNegativeButton(R.string.cancel, null)
        .setPositiveButton(R.string.sure) { _, _ ->
            // "M/yyyy" 或 "yyyy年M月" 都取出年和月 Both picker forms give the year and month
            val numbers = Regex("\\d+").findAll(picker.date).map { it.value }.toList()
            // A 4-digit number is taken as the year and a shorter one as the month. Both "3/2024"
            // and "2024年3月" give year 2024 and month 3.
            val year = numbers.firstOrNull { it.length == 4 } ?: return@setPositiveButton
            // With no year or no month found, the dialog closes and picked is not called.
            val month = numbers.firstOrNull { it.length < 4 } ?: return@setPositiveButton
            // The month is zero-padded, so 2024 and 3 become "2024-03".
            picked(String.format(Locale.ENGLISH, "%s-%02d", year, month.toInt()))
        }
        .show()
}
