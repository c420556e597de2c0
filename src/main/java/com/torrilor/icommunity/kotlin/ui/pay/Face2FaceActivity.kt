/*
 * Lets a resident book a face-to-face appointment by choosing a date and a time slot, then
 * submitting it with an optional note. onCreate starts two requests: getService loads the service
 * config and getRule loads the rule text. getService calls initView on every outcome, so the lists
 * and listeners are set up only after that response arrives. With no config, initView offers 30
 * days and the raw face_time slots. With a config, it removes closed dates and closed weekdays,
 * and createClock builds the slots from working hours. mDate (epoch seconds) and mTime hold the
 * current choice; showDialog updates them and submit sends them.
 */
package com.torrilor.icommunity.kotlin.ui.pay

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.aigestudio.wheelpicker.WheelPicker
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityFace2faceBinding
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.CloseDateTime
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.CommunityBase
import com.torrilor.icommunity.kotlin.struct.Face2Face
import com.torrilor.icommunity.kotlin.struct.Face2FaceRule
import com.torrilor.icommunity.kotlin.struct.ServiceConfig
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.DateUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Type
import java.util.Calendar
import org.apache.commons.lang3.StringUtils

class Face2FaceActivity : BaseActivity() {
    /**
     * Created in onCreate before any request is started, so the click listeners can dereference it
     * with !!.
     */
    var mViewBinding: ActivityFace2faceBinding? = null

    /**
     * Dates shown in the date wheel as "yyyy/MM/dd" strings, where index 0 may instead be the
     * localized "today" label. Index 0 is treated as the earliest date, and mDate is set to match
     * it.
     */
    private val mDateList = mutableListOf<String>()

    /**
     * Slots for the first date only. The wheel listener rebuilds this list when the first date is
     * picked again.
     */
    private val mTimeList = mutableListOf<String>()
    private var mDate: Long? = null
    private var mTime: String? = null
    var mConfig: ServiceConfig? = null
    /**
     * Slots for a whole working day, built by createClock from the config hours. It stays empty
     * when there is no config.
     */
    private val mClockList = mutableListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityFace2faceBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)
        val toolbarNoScroll = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(toolbarNoScroll)
        toolbarNoScroll.setMyCenterTitle(getString(R.string.pay_manual))

        // 获取配置
        getService()

        // 获取规则
        getRule()
    }

    /**
     * Called only from getService's success or error callback, after mConfig is settled.
     */
    fun initView() {
        if (null == mConfig) {
            mDateList.add(getString(R.string.today))
            // Together with today this gives 30 entries, from today through 29 days ahead.
            for (i in 1..29) {
                mDateList.add(DateUtils.dateToString(DateUtils.dateFrom(i), "yyyy/MM/dd").toString())
            }
            // For today, mDate is the current moment in seconds, not the start of the day.
            mDate = System.currentTimeMillis() / 1000

            // The index of each face_time entry is compared with the current hour. At 14:xx,
            // HOUR_OF_DAY is 14, so indices 0–14 are skipped and entries from index 15 onward
            // remain.
            for ((index, element) in resources.getStringArray(R.array.face_time).withIndex()) {
                if (index <= Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) {
                    continue
                }

                mTimeList.add(element)
            }

            // When no slot is left today, today is dropped, tomorrow gets the full slot list, and
            // mDate becomes tomorrow's parsed time in seconds.
            if (mTimeList.isEmpty()) {
                mDateList.removeAt(0)
                mTimeList.addAll(resources.getStringArray(R.array.face_time))
                mDate = DateUtils.getTime(mDateList[0], "yyyy/MM/dd") / 1000
            }

        } else {
            val openWeekday = mConfig!!.ret.openWeekday.toString()
            val closeDatetime = mConfig!!.ret.closeDatetime
            // closeDatetime holds a JSON array of CloseDateTime. A blank or null value means no
            // closed ranges.
            val closeList: List<CloseDateTime>? = if (!closeDatetime.isNullOrBlank()) {
                val listType: Type = object : TypeToken<List<CloseDateTime?>?>() {}.type
                Gson().fromJson(closeDatetime, listType)
            } else null

            if (null == closeList) {
                mDateList.add(DateUtils.getCurrentTime(System.currentTimeMillis(), "yyyy/MM/dd").toString())
                for (i in 1..29) {
                    mDateList.add(DateUtils.dateToString(DateUtils.dateFrom(i), "yyyy/MM/dd").toString())
                }

            } else {
                mDateList.add(DateUtils.getCurrentTime(System.currentTimeMillis(), "yyyy/MM/dd").toString())

                for (i in 1..29) {
                    mDateList.add(DateUtils.dateToString(DateUtils.dateFrom(i), "yyyy/MM/dd").toString())
                }

                val closeDates = mutableListOf<String>()
                for (close in closeList) {
                    // Each range's start and end are epoch seconds. They are formatted as
                    // "yyyy/MM/dd" so the dates from findDates can be removed from mDateList by
                    // string equality.
                    val dates = DateUtils.findDates(
                        close.getStart()
                            ?.let { DateUtils.getCurrentTime(it.toLong() * 1000, "yyyy/MM/dd") },
                        close.getEnd()?.let { DateUtils.getCurrentTime(it.toLong() * 1000, "yyyy/MM/dd") })
                    closeDates.addAll(dates)
                }

                for (close in closeDates) {
                    mDateList.removeIf { it == close }
                }
            }

            if (mDateList.isNotEmpty()) {
                // Each digit 0–6 missing from openWeekday removes the dates getWeek maps to it.
                // For example, "12345" removes the dates mapped to "0" and "6".
                if (openWeekday.isNotBlank()) {
                    val list = listOf("0", "1", "2", "3", "4", "5", "6")
                    for (week in list) {
                        if (!openWeekday.contains(week)) {
                            mDateList.removeIf {
                                getWeek(DateUtils.getTime(it, "yyyy/MM/dd")) == week
                            }
                        }
                    }
                }

                // createClock reads mDateList[0], so it runs only while dates remain.
                if (mDateList.isNotEmpty()) {
                    createClock()
                }
            }
        }

        // If no date is bookable, the form is disabled and the screen closes after 2 seconds.
        if (mDateList.isEmpty()) {
            showSingleToast(R.string.no_booking_time)

            mViewBinding?.apply {
                doorTimeValue.text = ""
                go.visibility = View.GONE
                input.isEnabled = false
                submit.isEnabled = false
                doorTimeValue.postDelayed({ exit() }, 2000)
            }

        } else {
            // Defaults the selection to the first slot. mDate was already set to match
            // mDateList[0].
            mTime = mTimeList[0]
            mViewBinding?.doorTimeValue?.text =
                getString(R.string.txt2, "", mDateList[0] + "\t" + mTimeList[0])
            mViewBinding?.go?.visibility = View.VISIBLE
        }

        // These listeners are attached in both cases; in the empty case the disabled submit button
        // blocks sending.
        mViewBinding?.submit?.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                submit()
            }
        }

        mViewBinding?.doorTimeValue?.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                CommonUtils.hideInput(mViewBinding!!.doorTimeValue)
                showDialog()
            }
        }

        mViewBinding?.go?.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                CommonUtils.hideInput(mViewBinding!!.go)
                showDialog()
            }
        }

        mViewBinding?.myAppointment?.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                startActivity(Intent(this@Face2FaceActivity, MyBookingActivity::class.java))
            }
        }
    }

    /**
     * Disables the form until the response arrives. It is re-enabled on a failed response or an
     * error; on success the screen closes instead.
     */
    private fun submit() {
        mViewBinding?.apply {
            submit.isEnabled = false
            submit.alpha = 0.5f
            input.isEnabled = false
        }

        val community = Community()
        community.path = "regiapi/faceService/addFaceServiceByUserId"
        val visitor = Face2Face()
        // The user id and room number come from the stored "phone" and "room_number" preferences.
        visitor.userId =
            PreferenceUtils.getInstance(this)?.getStringParam("phone")
        visitor.roomNo =
            PreferenceUtils.getInstance(this)?.getStringParam("room_number")
        visitor.des = mViewBinding?.input?.text?.toString()
        // mDate is sent in seconds and mTime is the slot text as displayed.
        visitor.visitDate = mDate
        visitor.visitTime = mTime
        community.data = visitor
        // The request carries the faceService path set above. Its result is handled on the main
        // thread, and the subscription is kept in mDisposable.
        mDisposable = RetrofitClient.api()?.cancelVisitor(community)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                object : ApiResponseObserver<CommunityBase?>(
                    this@Face2FaceActivity
                ) {
                    override fun onSuccess(result: CommunityBase?) {
                        // A booking counts as successful only when code is 0 and state is 1. Every
                        // other response falls through to re-enable the form.
                        if (result != null && result.code == 0) {
                            if (result.state != null && result.state!!.toInt() == 1) {
                                showSingleToast(R.string.appointment_successful)
                                // The delay lets the toast show before the screen exits.
                                Handler(Looper.getMainLooper()).postDelayed({ exit() }, 1500)

                                return
                            }
                        }

                        mViewBinding?.apply {
                            submit.isEnabled = true
                            submit.alpha = 1.0f
                            input.isEnabled = true
                        }

                        showSingleToast(R.string.appointment_failed)
                    }
                }, Consumer { throwable: Throwable ->
                    LogCatUtil.log_e("throwable=$throwable")

                    mViewBinding?.apply {
                        submit.isEnabled = true
                        submit.alpha = 1.0f
                        input.isEnabled = true
                    }

                    showSingleToast(R.string.appointment_failed)
                })
    }

    /**
     * Builds a new dialog on each open. The wheels start from the current mDateList and mTimeList.
     */
    private fun showDialog() {
        val builder = AlertDialog.Builder(this@Face2FaceActivity, R.style.DialogTheme)
        val inflate = LayoutInflater.from(this@Face2FaceActivity)
            .inflate(R.layout.booking_picker_layout, null)
        val date = inflate.findViewById<WheelPicker>(R.id.date)
        val time = inflate.findViewById<WheelPicker>(R.id.time)

        date.data = mDateList
        time.data = mTimeList

        date.setOnWheelChangeListener(object : WheelPicker.OnWheelChangeListener {
            override fun onWheelScrolled(offset: Int) {

            }

            // Position 0 is filtered against the current hour; every other position gets the full
            // slot list.
            override fun onWheelSelected(position: Int) {
                val list = mutableListOf<String>()

                if (position == 0) {
                    if (null == mConfig) {
                        for ((index, element) in resources.getStringArray(R.array.face_time).withIndex()) {
                            if (index <= Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) {
                                continue
                            }

                            list.add(element)
                        }

                    } else {
                        // A config slot is kept only if its start hour, the text before "-" and
                        // ":", is later than the current hour. For "09:00-10:00" and "14:30-15:00"
                        // at 14:10, neither passes, so the full list is used instead.
                        for (c in mClockList) {
                            val currentTime = DateUtils.getCurrentTime(System.currentTimeMillis(), "HH:mm")
                            val hour = c.split("-")[0].split(":")[0].toInt()

                            if (c.split("-")[0].split(":")[0].toInt() > currentTime!!.split(":")[0].toInt()) {
                                list.add(c)
                            }
                        }

                        if (list.isEmpty()) {
                            list.addAll(mClockList)
                        }
                    }

                    // Only position 0 writes back to mTimeList; other positions change just the
                    // wheel's data.
                    mTimeList.clear()
                    mTimeList.addAll(list)

                } else {
                    if (null == mConfig) {
                        list.addAll(resources.getStringArray(R.array.face_time))
                    } else {
                        list.addAll(mClockList)
                    }
                }

                time.data = list
            }

            override fun onWheelScrollStateChanged(state: Int) {

            }
        })

        builder.setView(inflate)
            .setNegativeButton(R.string.cancel) { _: DialogInterface?, _: Int -> }
            .setPositiveButton(R.string.sure, null)

        val show = builder.create()
        show.show()
        // getButton returns the button only after show(). Replacing its listener keeps the dialog
        // open until dismiss is called explicitly below.
        val btn = show.getButton(AlertDialog.BUTTON_POSITIVE)

        btn.setOnClickListener {
            // Reads from the wheels' current data, so the chosen slot matches whichever list the
            // date listener last set.
            mTime = time.data[time.currentItemPosition].toString()
            val s = date.data[date.currentItemPosition].toString()
            // The "today" label maps to the current moment; any other entry is parsed as a date,
            // and both are converted to seconds.
            mDate = (if (s == getString(R.string.today)) System.currentTimeMillis() / 1000
            else DateUtils.getTime(s, "yyyy/MM/dd") / 1000)
            mViewBinding?.doorTimeValue?.text = getString(R.string.txt2, "", s + "\t" + mTime)
            show.dismiss()
        }
    }

    @SuppressLint("CheckResult")
    private fun getRule() {
        val community = Community()
        community.path = "regiapi/community/getServiceRule"
        val disposable: Disposable? = RetrofitClient.api()?.getRule(community)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                object : ApiResponseObserver<Face2FaceRule?>(
                    this@Face2FaceActivity
                ) {
                    override fun onSuccess(result: Face2FaceRule?) {

                        if (result != null && result.code == 0) {
                            if (result.state != null && result.state!!.toInt() == 1) {
                                mViewBinding?.standardValue?.text = result.ret.serviceRule
                            }
                        }
                    }
                }, Consumer { throwable: Throwable ->
                    LogCatUtil.log_e("throwable=$throwable")
                })
        // Replaces the value getService stored in mDisposable.
        mDisposable = disposable
    }

    private fun getService() {
        val community = Community()
        community.path = "regiapi/faceService/getServiceConfig"
        mDisposable = RetrofitClient.api()?.getServiceConfig(community)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                object : ApiResponseObserver<ServiceConfig?>(
                    this@Face2FaceActivity
                ) {
                    override fun onSuccess(result: ServiceConfig?) {

                        if (result != null && result.code == 0) {
                            if (result.state != null && result.state!!.toInt() == 1) {
                                // The config is kept only when code is 0 and state is 1; otherwise
                                // mConfig stays null and initView uses the fallback lists.
                                mConfig = result
                            }
                        }

                        initView()
                    }
                }, Consumer { throwable: Throwable ->
                    LogCatUtil.log_e("throwable=$throwable")

                    initView()
                })
    }

    /**
     * Maps Calendar.DAY_OF_WEEK 1 (Sunday) through 7 (Saturday) to "0" through "6", the digits
     * checked against openWeekday. Exactly one branch matches, so the result is a single
     * character.
     */
    private fun getWeek(time: Long): String {
        val calendar = Calendar.getInstance()
        calendar.setTimeInMillis(time)
        val day = calendar[Calendar.DAY_OF_WEEK]

        var date = ""

        if (day == 1) {
            date += "0"
        }

        if (day == 2) {
            date += "1"
        }

        if (day == 3) {
            date += "2"
        }

        if (day == 4) {
            date += "3"
        }

        if (day == 5) {
            date += "4"
        }

        if (day == 6) {
            date += "5"
        }

        if (day == 7) {
            date += "6"
        }

        return date
    }

    /**
     * Requires mConfig with all four time fields set as "HH:mm", and a non-empty mDateList. It
     * builds mClockList as the morning range followed by the afternoon range, then fills mTimeList
     * for the first date.
     */
    private fun createClock() {
        val upTimeFrom = mConfig!!.ret.upTimeFrom
        val upTimeTo = mConfig!!.ret.upTimeTo
        val downTimeFrom = mConfig!!.ret.downTimeFrom
        val downTimeTo = mConfig!!.ret.downTimeTo

        val upFrom = upTimeFrom!!.split(":")
        val upTo = upTimeTo!!.split(":")
        val downFrom = downTimeFrom!!.split(":")
        val downTo = downTimeTo!!.split(":")

        val list1 = resources.getStringArray(R.array.face_time)
        for (x in list1) {
            mClockList.add(x)
        }

        // 上班时间-获取起始时间点之后的刻度
        var list = mutableListOf<String>()
        // Matching is by substring on the hour text. For upTimeFrom "08:30", the start is the last
        // slot containing "08", and every slot before it is dropped.
        var lastOne = mClockList.lastOrNull({ it.contains(upFrom[0]) })
        var startIndex = mClockList.indexOf(lastOne)
        list = mClockList.drop(startIndex).toMutableList()
        // 上班时间-判断是否替换第一项
        if (upFrom[1] == "30") {
            list[0] = upTimeFrom + "-" + StringUtils.substringAfter(list[0], "-")
        }
        // 上班时间-把改造后的新的刻度数据覆盖老刻度数据
        mClockList.clear()
        mClockList.addAll(list)

        // 上班时间-截取结束时间点之前的刻度
        if (upTo[1] == "30") {
            // An end at ":30" ends on the last slot containing that hour; any other end ends on
            // the first slot containing it.
            lastOne = mClockList.lastOrNull({ it.contains(upTo[0]) })
        } else {
            lastOne = mClockList.firstOrNull({ it.contains(upTo[0]) })
        }
        startIndex = mClockList.indexOf(lastOne)
        // Keeps entries 0 through startIndex. With 10 entries and startIndex 3, it drops 6 entries
        // and keeps 4.
        list = mClockList.dropLast(mClockList.size - startIndex - 1).toMutableList()
        // 上班时间-判断是否替换最后一项
        if (upTo[1] == "30") {
            list[list.lastIndex] = StringUtils.substringBefore(list[list.lastIndex], "-") + "-" + upTimeTo
        }
        // 上班时间-把改造后的新的刻度数据覆盖老刻度数据
        mClockList.clear()
        mClockList.addAll(list)

        // 下班时间-获取起始时间点之后的刻度
        list = resources.getStringArray(R.array.face_time).toMutableList()
        lastOne = list.lastOrNull({ it.contains(downFrom[0]) })
        startIndex = list.indexOf(lastOne)
        list = list.drop(startIndex).toMutableList()
        // 下班时间-判断是否替换第一项
        if (downFrom[1] == "30") {
            list[0] = downTimeFrom + "-" + StringUtils.substringAfter(list[0], "-")
        }

        // 下班时间-把改造后的刻度数据追加到上班时间刻度之后
        mClockList.addAll(list)

        // 下班时间-截取结束时间点之前的刻度
        if (downTo[1] == "30") {
            lastOne = list.lastOrNull({ it.contains(downTo[0]) })
        } else {
            lastOne = list.firstOrNull({ it.contains(downTo[0]) })
        }
        startIndex = list.indexOf(lastOne)
        // With 8 afternoon slots and startIndex 4, it drops 3 entries from the end of the combined
        // list.
        list = mClockList.dropLast(list.size - startIndex - 1).toMutableList()
        // 下班时间-判断是否替换最后一项
        if (downTo[1] == "30") {
            list[list.lastIndex] = StringUtils.substringBefore(list[list.lastIndex], "-") + "-" + downTimeTo
        }

        // 把改造后的新的刻度数据覆盖老刻度数据
        mClockList.clear()
        mClockList.addAll(list)

        // Only the first date can be today, so slots are filtered by the current hour only in that
        // case.
        val firstIsToday = DateUtils.isToday(DateUtils.getTime(mDateList[0], "yyyy/MM/dd"))
        for (x in mClockList) {
            val currentTime = DateUtils.getCurrentTime(System.currentTimeMillis(), "HH:mm")
            val hour = x.split("-")[0].split(":")[0].toInt()

            if (!firstIsToday || hour > currentTime!!.split(":")[0].toInt()) {
                mTimeList.add(x)
            }
        }

        // If no slot is left today, today is dropped and the next date gets every slot.
        if (mTimeList.isEmpty()) {
            mDateList.removeAt(0)
            mTimeList.addAll(mClockList)
        }

        val time = DateUtils.getTime(mDateList[0], "yyyy/MM/dd")
        if (DateUtils.isToday(time)) {
            mDateList[0] = getString(R.string.today)
        }
        // Here mDate is the parsed start of the first date in seconds, unlike the fallback path,
        // which uses the current moment.
        mDate = time / 1000
    }
}
