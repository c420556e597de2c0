/*
 * A date picker built from five DatePickerView wheels with unit labels, found among the layout
 * children and bounded by a start time (the current instant) and an end time ten years earlier.
 * After inflation it splits the start and end times into parts, fills one string list per wheel
 * and hands each list to its wheel. The listeners set up by addListener write every pick into
 * mSelectedCalender, and a month pick rebuilds the day list. mScrollUnits is a bit mask of
 * SCROLL_TYPE values that decides whether the hour and minute lists are rebuilt and whether those
 * wheels can scroll. show checks a millisecond time, selects it and fades the view in, dismiss
 * fades it out, and getDate reads the chosen year and month back as text.
 */
package com.torrilor.icommunity.kotlin.customwidget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.utils.DateUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.ceil

/**
 * 自定义的日期控件，控制年月以及日期的展示与隐藏
 */

class YearMonthPicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :LinearLayout(context, attrs, defStyle) {

    /**
     * Five wheels filled from the layout children in onFinishInflate; they stay null until then,
     * which is why every access uses a safe call.
     */
    private var mMonthPv: DatePickerView? = null
    private var mYearPv: DatePickerView? = null
    private var mHourPv: DatePickerView? = null
    private var mDayPv: DatePickerView? = null
    private var mMinutePv: DatePickerView? = null
    /**
     * Unit labels beside the wheels; only their visibility is changed here.
     */
    private var mMonthText: TextView? = null
    private var mYearText: TextView? = null
    private var mHourText: TextView? = null
    private var mDayText: TextView? = null
    private var mMinuteText: TextView? = null
    /**
     * String lists backing the wheels, created lazily by initArrayList and reused, then cleared
     * and refilled whenever a wheel's range changes.
     */
    private var mYear: ArrayList<String>? = null
    private var mMonth: ArrayList<String>? = null
    private var mDay: ArrayList<String>? = null
    private var mHour: ArrayList<String>? = null
    private var mMinute: ArrayList<String>? = null
    /**
     * Fade animators built on first use by slideIn and slideOut and reused on later calls.
     */
    private var mAnimatorIn: ObjectAnimator? = null
    private var mAnimatorOut: ObjectAnimator? = null

    /**
     * Start parts copied from mStartCalendar by initParameter, with the month stored 1-based; they
     * set one end of the year list and the first day shown in the start month.
     */
    private var mStartYear: Int = 0
    private var mStartMonth: Int = 0
    private var mStartDay: Int = 0
    private var mStartHour: Int = 0
    private var mStartMinute: Int = 0
    /**
     * End parts copied from mEndCalendar the same way; dayChange uses mEndYear, mEndMonth and
     * mEndDay to cut off the days of the last month.
     */
    private var mEndYear: Int = 0
    private var mEndMonth: Int = 0
    private var mEndDay: Int = 0
    private var mEndHour: Int = 0
    private var mEndMinute: Int = 0

    /**
     * When true, setMinTime moves any selection earlier than the current time forward to the
     * current time.
     */
    private var mMinModel: Boolean = false
    /**
     * Bit mask of SCROLL_TYPE values: 3 means both hour and minute are active, 0 means neither.
     */
    private var mScrollUnits = SCROLL_TYPE.HOUR.value + SCROLL_TYPE.MINUTE.value//显示模块

    private var mMinuteSpace = 1//选择分钟之间的间隔

    /**
     * Cleared by show when the given time fails strict parsing; once false, show and the other
     * gated methods return at their first check, so the flag stays false.
     */
    private var mCanAccess = true//是否功能可用
    /**
     * Working selection that every listener writes into; initParameter sets it to the start time.
     */
    private val mSelectedCalender = Calendar.getInstance()//已选时间
    private val mStartCalendar = Calendar.getInstance()//开始时间
    private val mEndCalendar = Calendar.getInstance()//结束时间
    init {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        try {
            // The start is later than the end, so the year list built by initTimer runs downward.
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = System.currentTimeMillis()
            mStartCalendar.time = calendar.time//开始时间为现在
            calendar.add(Calendar.YEAR, -10)//结束时间为十年前
            mEndCalendar.time = calendar.time
        } catch (e: ParseException) {
            LogCatUtil.log_e("SimpleDateFormat parse$e")
        }
    }

    /**
     * 视图加载完毕。
     */
    override fun onFinishInflate() {
        // Order matters: showYearTime leaves mScrollUnits at 0 (3 xor 1 xor 2), so initTimer gives
        // the hour and minute wheels one entry each; initParameter must come before initTimer
        // because the lists are built from the start and end parts.
        super.onFinishInflate()

        //初始化控件
        mYearPv = findViewById<View>(R.id.year_pv) as DatePickerView
        // Each cast throws if the layout has no child with that id, or if the child has another
        // type.
        mMonthPv = findViewById<View>(R.id.month_pv) as DatePickerView
        mDayPv = findViewById<View>(R.id.day_pv) as DatePickerView
        mHourPv = findViewById<View>(R.id.hour_pv) as DatePickerView
        mMinutePv = findViewById<View>(R.id.minute_pv) as DatePickerView

        //初始化控件文本
        mYearText = findViewById<View>(R.id.year_text) as TextView
        mMonthText = findViewById<View>(R.id.month_text) as TextView
        mDayText = findViewById<View>(R.id.day_text) as TextView
        mHourText = findViewById<View>(R.id.hour_text) as TextView
        mMinuteText = findViewById<View>(R.id.minute_text) as TextView
        // 设定展示模式
        showYearTime()
        // 设置数据循环
        setIsLoop(true)
        //初始化参数
        initParameter()
        //初始化控件数据
        initTimer()
    }

    /**
     * 初始化参数
     */
    private fun initParameter() {
        //从开始、结束时间中取出各时间单位
        mStartYear = mStartCalendar.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, hence the +1 so that month parts match the 1..12 text of
        // the month wheel.
        mStartMonth = mStartCalendar.get(Calendar.MONTH) + 1
        mStartDay = mStartCalendar.get(Calendar.DAY_OF_MONTH)
        mStartHour = mStartCalendar.get(Calendar.HOUR_OF_DAY)
        mStartMinute = mStartCalendar.get(Calendar.MINUTE)
        mEndYear = mEndCalendar.get(Calendar.YEAR)
        mEndMonth = mEndCalendar.get(Calendar.MONTH) + 1
        mEndDay = mEndCalendar.get(Calendar.DAY_OF_MONTH)
        mEndHour = mEndCalendar.get(Calendar.HOUR_OF_DAY)
        mEndMinute = mEndCalendar.get(Calendar.MINUTE)
        mSelectedCalender.time = mStartCalendar.time
    }

    /**
     * 数据初始化
     */
    private fun initTimer() {

        // Fills every wheel list from the start and end parts, then loads the lists with the first
        // entry selected.
        initArrayList()

        // The default range takes the descending branch: with start year N and end year N-10 the
        // list is N, N-1, ..., N-10, eleven entries, so index 0 is the current year.
        if (mStartYear > mEndYear) {
            var i = mStartYear
            while (i >= mEndYear) {
                mYear?.add(i.toString() + "")
                i--
            }
        } else {
            var i = mStartYear
            while (i <= mEndYear) {
                mYear?.add(i.toString() + "")
                i++
            }
        }

        for (i in MIN_MONTH .. MAX_MONTH) {
            mMonth?.add(formatTimeUnit(i))
        }


        // Days run from the start day to the last day of the start month; for start day 20 in a
        // 30-day month the list is 20..30, eleven entries.
        var i = mStartDay
        val maxDayThisMonth = mStartCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        while (i <= maxDayThisMonth) {
            mDay?.add(formatTimeUnit(i))
            i++
        }


        // With the hour bit cleared the wheel holds only the start hour; otherwise it holds the
        // start hour through 23. Minutes below follow the same rule.
        if (mScrollUnits and SCROLL_TYPE.HOUR.value != SCROLL_TYPE.HOUR.value) {//mScrollUnits由disScrollUnit改变
            mHour?.add(formatTimeUnit(mStartHour))
        } else {
            for (i in mStartHour until MAX_HOUR + 1) {
                mHour?.add(formatTimeUnit(i))
            }
        }

        if (mScrollUnits and SCROLL_TYPE.MINUTE.value != SCROLL_TYPE.MINUTE.value) {
            mMinute?.add(formatTimeUnit(mStartMinute))
        } else {
            for (i in mStartMinute until MAX_MINUTE + 1) {
                mMinute?.add(formatTimeUnit(i))
            }
        }

        loadComponent()
    }

    /**
     * 数组初始化
     */
    private fun initArrayList() {
        // Creates each list once and empties it, so repeated calls reuse the same list objects.
        if (mYear == null) mYear = ArrayList()
        if (mMonth == null) mMonth = ArrayList()
        if (mDay == null) mDay = ArrayList()
        if (mHour == null) mHour = ArrayList()
        if (mMinute == null) mMinute = ArrayList()
        mYear?.clear()
        mMonth?.clear()
        mDay?.clear()
        mHour?.clear()
        mMinute?.clear()
    }

    /**
     * 添加联动监听事件
     */
    fun addListener() {
        // Public wiring for the wheels: until a caller invokes it, picks never reach
        // mSelectedCalender. Each listener parses the picked text as an integer, stores it in the
        // matching calendar field and calls setMinTime.
        mYearPv?.setOnSelectListener(object : DatePickerView.OnSelectListener {
            override fun onSelect(text: String?) {
                if (text != null) {
                    mSelectedCalender[Calendar.YEAR] = Integer.valueOf(text)
                    setMinTime()
                }
            }
        })
        mMonthPv?.setOnSelectListener(object : DatePickerView.OnSelectListener {
            override fun onSelect(text: String?) {
                // The day is reset to 1 before the month changes, so a day beyond the new month's
                // length cannot roll the lenient Calendar forward; for example, day 31 with the
                // month set to April would otherwise become May 1.
                mSelectedCalender[Calendar.DAY_OF_MONTH] = 1
                if (text != null) {
                    mSelectedCalender[Calendar.MONTH] = Integer.valueOf(text) - 1
                    setMinTime()
                }
                // Runs even when text is null, rebuilding the day list for whatever year and month
                // the calendar now holds.
                dayChange()
            }
        })
        mDayPv?.setOnSelectListener(object : DatePickerView.OnSelectListener {
            override fun onSelect(text: String?) {
                if (text != null) {
                    mSelectedCalender[Calendar.DAY_OF_MONTH] = Integer.valueOf(text)
                    setMinTime()
                }
            }
        })
        mHourPv?.setOnSelectListener(object : DatePickerView.OnSelectListener {
            override fun onSelect(text: String?) {
                if (text != null) {
                    mSelectedCalender[Calendar.HOUR_OF_DAY] = Integer.valueOf(text)
                    setMinTime()
                }
            }
        })
        mMinutePv?.setOnSelectListener(object : DatePickerView.OnSelectListener {
            override fun onSelect(text: String?) {
                if (text != null) {
                    mSelectedCalender[Calendar.MINUTE] = Integer.valueOf(text)
                    setMinTime()
                }
            }
        })
    }

    /**
     * 格式化时间单位
     *
     * @param timeUnit
     * @return String
     */
    private fun formatTimeUnit(timeUnit: Int): String {
        // Plain decimal without zero padding, so 5 becomes "5"; text passed to setSelected must
        // match this form.
        return "$timeUnit"
    }

    /**
     * 加载联动数据
     */
    private fun loadComponent() {
        // Hands each list to its wheel, selects index 0 on all five wheels, then updates which
        // wheels may scroll.
        mYear?.let { mYearPv?.setData(it) }
        mMonth?.let { mMonthPv?.setData(it) }
        mDay?.let { mDayPv?.setData(it) }
        mHour?.let { mHourPv?.setData(it) }
        mMinute?.let { mMinutePv?.setData(it) }
        mYearPv?.setSelected(0)
        mMonthPv?.setSelected(0)
        mDayPv?.setSelected(0)
        mHourPv?.setSelected(0)
        mMinutePv?.setSelected(0)
        executeScroll()
    }

    /**
     * 滑动月份联动天数更新
     */
    private fun dayChange() {
        // In the start year and month the days begin at mStartDay; in the end year and month they
        // stop at mEndDay; otherwise they cover the whole month, for example 1..28 for February of
        // a non-leap year.
        mDay?.clear()
        val selectYear = mSelectedCalender.get(Calendar.YEAR)
        val selectMonth = mSelectedCalender.get(Calendar.MONTH) + 1
        if (selectYear == mStartYear && selectMonth == mStartMonth) {
            for (i in mStartDay until mSelectedCalender.getActualMaximum(Calendar.DAY_OF_MONTH) + 1) {
                mDay?.add(formatTimeUnit(i))
            }
        } else if (selectYear == mEndYear && selectMonth == mEndMonth) {
            for (i in 1 until (mEndDay + 1)) {
                mDay?.add(formatTimeUnit(i))
            }
        } else {
            for (i in 1 until mSelectedCalender.getActualMaximum(Calendar.DAY_OF_MONTH) + 1) {
                mDay?.add(formatTimeUnit(i))
            }
        }
        // The calendar day follows the first list entry, so it matches the wheel's index 0
        // selected below.
        mSelectedCalender.set(Calendar.DAY_OF_MONTH, Integer.valueOf(mDay!![0]))
        mDay?.let { mDayPv?.setData(it) }
        mDayPv?.setSelected(0)
    }

    /**
     * 设置可滚动的
     */
    private fun executeScroll() {
        // A wheel scrolls only when it has more than one entry; the hour and minute wheels also
        // need their bit set in mScrollUnits.
        mYearPv?.setCanScroll(mYear!!.size > 1)
        mMonthPv?.setCanScroll(mMonth!!.size > 1)
        mDayPv?.setCanScroll(mDay!!.size > 1)
        mHourPv?.setCanScroll(mHour!!.size > 1 && mScrollUnits and SCROLL_TYPE.HOUR.value == SCROLL_TYPE.HOUR.value)
        mMinutePv?.setCanScroll(mMinute!!.size > 1 && mScrollUnits and SCROLL_TYPE.MINUTE.value == SCROLL_TYPE.MINUTE.value)
    }

    /**
     * 取消显示模块
     *
     * @param scroll_type
     */
    private fun disScrollUnit(vararg scroll_type: SCROLL_TYPE): Int {
        // With no arguments the mask returns to 3. Each given type is toggled with xor rather than
        // cleared, so the result depends on the mask before the call: from 3, HOUR gives 2 and
        // HOUR plus MINUTE gives 0, while from 0 the same pair gives 3. Returns the new mask.
        if (scroll_type == null || scroll_type.isEmpty()) {
            mScrollUnits = SCROLL_TYPE.HOUR.value + SCROLL_TYPE.MINUTE.value
        } else {
            for(item in scroll_type) {
                when(item) {
                    SCROLL_TYPE.HOUR -> {
                        mScrollUnits = mScrollUnits xor SCROLL_TYPE.HOUR.value
                    }

                    SCROLL_TYPE.MINUTE -> {
                        mScrollUnits = mScrollUnits xor SCROLL_TYPE.MINUTE.value
                    }
                }
            }
        }
        return mScrollUnits
    }

    /**
     * 选中给定时间并显示picker
     * @param timestamp 毫秒
     */
    fun show(timestamp: Long) {
        // The timestamp is rendered in the same "yyyy/MM/dd HH:mm" pattern that isValidDate checks
        // and that setSelectedMinTime splits on spaces, slashes and colons.
        val date = DateUtils.getCurrentTime(timestamp, "yyyy/MM/dd HH:mm").toString()

        if (!mCanAccess) return
        // Only a string that parses strictly is selected and faded in; any other string turns
        // access off.
        if (isValidDate(date, "yyyy/MM/dd HH:mm")) {
            mCanAccess = true
            setSelectedMinTime(date)
            slideIn()
        } else {
            mCanAccess = false
        }
    }

    /**
     * 取消picker的显示
     */
    fun dismiss() {
        // Fades alpha to 0; the view is set to GONE when the animation ends.
        slideOut()
    }

    /**
     * 控制小时和分钟的展示
     *
     * @param justShowSelectedTimeView         是否展示小时、分钟选择框；
     * @param justShowSelectedTimeMinuteUnit   是否展示小时、分钟文字；
     */
    fun showSpecificTime(justShowSelectedTimeView: Boolean, justShowSelectedTimeMinuteUnit: Boolean) {
        // The first flag controls the hour and minute wheels and the scroll mask; the second
        // controls only their labels. Showing resets the mask to 3, while hiding toggles both bits
        // through disScrollUnit. The day wheel is not touched.
        if (!mCanAccess) return
        if (justShowSelectedTimeView) {
            disScrollUnit()
            mHourPv?.setVisibility(View.VISIBLE)
            mMinutePv?.setVisibility(View.VISIBLE)
        } else {
            disScrollUnit(SCROLL_TYPE.HOUR, SCROLL_TYPE.MINUTE)
            mHourPv?.setVisibility(View.GONE)
            mMinutePv?.setVisibility(View.GONE)
        }
        if (justShowSelectedTimeMinuteUnit) {
            mHourText?.setVisibility(View.VISIBLE)
            mMinuteText?.setVisibility(View.VISIBLE)
        } else {
            mHourText?.setVisibility(View.GONE)
            mMinuteText?.setVisibility(View.GONE)
        }
    }

    /**
     * 只展示年月
     */
    private fun showYearTime() {
        // The reset just before ensures that the toggle inside showSpecificTime(false, false)
        // starts from 3 and ends at 0, hiding the hour and minute wheels and labels.
        if (!mCanAccess) return
        disScrollUnit()
        mYearPv?.setVisibility(View.VISIBLE)
        mMonthPv?.setVisibility(View.VISIBLE)
        mDayPv?.setVisibility(View.GONE)
        mYearText?.setVisibility(View.VISIBLE)
        mMonthText?.setVisibility(View.VISIBLE)
        mDayText?.setVisibility(View.GONE)
        showSpecificTime(false, false)
    }

    /**
     * 去掉月份展示，只有年
     */
    fun hideMonthTime() {
        // Only the month wheel and label are hidden, so getDate returns the year alone. The mask
        // is reset to 3 here, which lets later selections rebuild and scroll the hour and minute
        // lists.
        if (!mCanAccess) return
        disScrollUnit()
        mMonthPv?.setVisibility(View.GONE)
        mMonthText?.setVisibility(View.GONE)
    }

    /**
     * @param isLoop 数据是否循环
     */
    private fun setIsLoop(isLoop: Boolean) {
        if (!mCanAccess) return
        mYearPv?.setIsLoop(isLoop)
        mMonthPv?.setIsLoop(isLoop)
        mDayPv?.setIsLoop(isLoop)
        mHourPv?.setIsLoop(isLoop)
        mMinutePv?.setIsLoop(isLoop)
    }


    /**
     * 启动最小时间模式统一入口
     */
    private fun setMinTime() {
        // Runs after every pick made through the addListener listeners, and does nothing unless
        // setMinuteModel(true) was called. The current time is formatted in the pattern that
        // setSelectedMinTime splits, so it becomes the new selection on all wheels.
        if (mMinModel) {
            val now = Calendar.getInstance()
            now.timeInMillis = System.currentTimeMillis()
            if (mSelectedCalender.time < now.time) {
                val sdf = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
                setSelectedMinTime(sdf.format(now.time))
            }
        }
    }

    /**
     * 设置已选最小时间
     *
     * @param minDate
     */
    private fun setSelectedMinTime(minDate: String) {
        // Expects "yyyy/MM/dd", optionally followed by a space and "HH:mm". The year and month go
        // into the calendar before the day list is built because getActualMaximum reads them; the
        // day list then spans the whole month. Integer.valueOf drops leading zeros, so "03"
        // selects the entry "3".
        if (!mCanAccess) return
        val time = minDate.split(" ")
        val data = time[0].split("/")
        mYearPv?.setSelected(data[0])
        mSelectedCalender[Calendar.YEAR] = Integer.valueOf(data[0])
        mMonth?.clear()
        for (i in MIN_MONTH .. MAX_MONTH) {
            mMonth?.add(formatTimeUnit(i))
        }
        mMonth?.let { mMonthPv?.setData(it) }
        val mmonth = Integer.valueOf(data[1])
        mMonthPv?.setSelected(mmonth.toString() + "")
        mSelectedCalender[Calendar.MONTH] = mmonth - 1
        mDay?.clear()
        for (i in 1..mSelectedCalender.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            mDay?.add(formatTimeUnit(i))
        }
        mDay?.let { mDayPv?.setData(it) }
        mDayPv?.setSelected(Integer.valueOf(data[2]).toString())
        mSelectedCalender[Calendar.DAY_OF_MONTH] = Integer.valueOf(data[2])
        // The time part is applied only when present, and only to units whose bit is set; hours
        // get the full 0..23 list.
        if (time.size == 2) {
            val hourData = time[1].split(":")
            if (mScrollUnits and SCROLL_TYPE.HOUR.value == SCROLL_TYPE.HOUR.value) {
                mHour?.clear()
                val currentDay = mSelectedCalender[Calendar.DAY_OF_MONTH]
                for (i in MIN_HOUR until MAX_HOUR +1) {
                    mHour?.add(formatTimeUnit(i))
                }
                mHour?.let { mHourPv?.setData(it) }
                mHourPv?.setSelected(Integer.valueOf(hourData[0]).toString())
                mSelectedCalender[Calendar.HOUR_OF_DAY] = Integer.valueOf(hourData[0])
            }
            if (mScrollUnits and SCROLL_TYPE.MINUTE.value == SCROLL_TYPE.MINUTE.value) {
                mMinute?.clear()
                val currentDay = mSelectedCalender[Calendar.DAY_OF_MONTH]
                val currentHour = mSelectedCalender[Calendar.HOUR_OF_DAY]
                // Minute entries step by mMinuteSpace: with a space of 5, i runs 0..11 (59 / 5)
                // and the entries are 0, 5, ..., 55. A space of 0 makes this integer division
                // throw.
                for (i in (MIN_MINUTE / mMinuteSpace)..(MAX_MINUTE / mMinuteSpace)) {
                    mMinute?.add(formatTimeUnit(i * mMinuteSpace))
                }
                mMinute?.let { mMinutePv?.setData(it) }
                // The minute is rounded up to the next step and capped at the last one: minute 13
                // with space 5 gives ceil(2.6) = 3, the entry "15"; minute 58 gives 12, capped to
                // 11, the entry "55". The wheel is selected by index, and the calendar gets the
                // index times the space.
                val minuteIndex = minOf(ceil(hourData[1].toDouble() / mMinuteSpace.toDouble()).toInt(), MAX_MINUTE / mMinuteSpace)
                mMinutePv?.setSelected(minuteIndex)
                mSelectedCalender[Calendar.MINUTE] = minuteIndex * mMinuteSpace
            }
        }
        executeScroll()
    }

    /**
     * 设置已选小时时间
     *
     * @param minTime 13:08
     */
    private fun setSelectedHourTime(minTime: String) {
        // Takes "HH:mm", rebuilds the full hour and minute lists for units whose bit is set,
        // selects the wheels by the text parts as given and stores the parsed integers in the
        // calendar.
        if (!mCanAccess) return
        val time = minTime.split(":")
        if (mScrollUnits and SCROLL_TYPE.HOUR.value == SCROLL_TYPE.HOUR.value) {
            mHour?.clear()
            for (i in MIN_HOUR until MAX_HOUR+1) {
                mHour?.add(formatTimeUnit(i))
            }
            mHour?.let { mHourPv?.setData(it) }
            mHourPv?.setSelected(time[0])
            mSelectedCalender[Calendar.HOUR_OF_DAY] = Integer.valueOf(time[0])
        }
        if (mScrollUnits and SCROLL_TYPE.MINUTE.value == SCROLL_TYPE.MINUTE.value) {
            mMinute?.clear()
            for (i in MIN_MINUTE until (MAX_MINUTE+1)) {
                mMinute?.add(formatTimeUnit(i))
            }
            mMinute?.let { mMinutePv?.setData(it) }
            mMinutePv?.setSelected(time[1])
            mSelectedCalender[Calendar.MINUTE] = Integer.valueOf(time[1])
        }
        executeScroll()
    }

    /**
     * 检测是否是合格的时间
     *
     * @param s
     * @param parsePatterns
     * @return
     */
    private fun isValidDate(s: String, parsePatterns: String): Boolean {
        // Parsing with leniency off rejects out-of-range parts such as month 13 or minute 61; any
        // exception from parsing counts as invalid.
        var isValid = true
        val dateFormat = SimpleDateFormat(parsePatterns, Locale.CHINA)
        try {
            dateFormat.isLenient = false
            dateFormat.parse(s)
        } catch (e: Exception) {
            isValid = false
        }

        return isValid
    }

    /**
     * 滑入动画（渐显）
     */
    private fun slideIn() {
        // The animator is built once; later calls cancel any run in progress and restart the fade
        // from alpha 0 on this view, lasting 500 ms.
        if (mAnimatorIn == null) {
            mAnimatorIn = ObjectAnimator()
            val holder =
                PropertyValuesHolder.ofFloat(View.ALPHA.name, 0.0f, 1.0f)
            mAnimatorIn?.setValues(holder)
            mAnimatorIn?.addListener(object : Animator.AnimatorListener{
                override fun onAnimationRepeat(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    visibility = View.VISIBLE
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationStart(animation: Animator) {
                    // Visibility is set when the fade starts, so a view left GONE by slideOut is
                    // drawn while its alpha rises.
                    visibility = View.VISIBLE
                }
            })
        }
        mAnimatorIn?.let{
            it.cancel()
            it.setTarget(this)
            it.setDuration(500)
            it.start()
        }
    }

    /**
     * 滑出动画
     */
    private fun slideOut() {
        if (mAnimatorOut == null) {
            mAnimatorOut = ObjectAnimator()
            val holder = PropertyValuesHolder.ofFloat(View.ALPHA.name, 1.0f, 0.0f)
            mAnimatorOut?.setValues(holder)
            mAnimatorOut?.addListener(object : Animator.AnimatorListener{
                override fun onAnimationRepeat(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    // Hiding only after the fade ends keeps the view visible while its alpha
                    // drops.
                    this@YearMonthPicker.setVisibility(View.GONE)
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationStart(animation: Animator) {
                }
            })
        }
        mAnimatorOut?.let{
            // Cancelling first restarts the fade from alpha 1 if dismiss is called again
            // mid-animation.
            it.cancel()
            it.setTarget(this)
            it.setDuration(500)
            it.start()
        }
    }

    /** The same text as getDate(), read as picker.date. */
    val date: String
        /**
         * The getter of date would compile to getDate() and clash with the function below, so it
         * is renamed for Java callers; Kotlin callers still read date.
         */
        @JvmName("dateText") get() = getDate()

    /**
     * The month wheel's visibility decides the format. With a Chinese default locale the text is
     * the year, 年, the month and 月; otherwise it is month/year with an unpadded month, such as
     * "3/" followed by the year. When the month wheel is hidden, only the year is returned, with 年
     * appended for Chinese.
     */
    fun getDate(): String {
        if (mMonthPv?.getVisibility() == View.VISIBLE) {
            return if ("zh" == Locale.getDefault().language) {
                mYearPv?.getCurrentSelected().toString() + "年" + mMonthPv?.getCurrentSelected() + "月"
            } else {
                mMonthPv?.getCurrentSelected().toString() + "/" + mYearPv?.getCurrentSelected()
            }
        } else {
            return if ("zh" == Locale.getDefault().language) {
                mYearPv?.getCurrentSelected().toString() + "年"
            } else {
                mYearPv?.getCurrentSelected().toString()
            }
        }
    }

    /**
     * Bit flags combined in mScrollUnits: HOUR is 1, MINUTE is 2, and both together make 3.
     */
    private enum class SCROLL_TYPE private constructor(var value: Int) {
        HOUR(1), MINUTE(2)
    }

    /**
     * 分钟设置为0时自动变为1
     */
    private fun countDownDefault() {
        // Only when the minute bit is set, the minute list is rebuilt as 0..59 and index 1, the
        // entry "1", is selected, with the calendar minute set to match.
        if (mScrollUnits and SCROLL_TYPE.MINUTE.value == SCROLL_TYPE.MINUTE.value) {
            mMinute?.clear()
            for (i in MIN_MINUTE..MAX_MINUTE) {
                mMinute?.add(formatTimeUnit(i))
            }
            mMinute?.let{ mMinutePv?.setData(it) }
            mMinutePv?.setSelected(1)
            mSelectedCalender.set(Calendar.MINUTE, 1)
        }
        executeScroll()
    }

    /**
     * Sets a minute listener that calls countDownDefault whenever 0 is picked; it does not write
     * the pick into mSelectedCalender.
     */
    private fun addMinuteListener() {
        mMinutePv?.setOnSelectListener(object : DatePickerView.OnSelectListener {
            override fun onSelect(text: String?) {
                text?.let{
                    if(Integer.valueOf(it) == 0) {
                        countDownDefault()
                    }
                }
            }
        })
    }

    /**
     * 设置最小时间模式
     *
     * @param minModel
     */
    fun setMinuteModel(minModel: Boolean) {
        // Takes effect only for picks made through the addListener listeners, by way of
        // setMinTime.
        this.mMinModel = minModel
    }

    /**
     * 设置分钟间隔，默认为1
     * @param space
     */
    fun setMinuteSpace(space: Int) {
        // Read only by setSelectedMinTime; the other list builders step by one. The value must be
        // positive.
        mMinuteSpace = space
    }

    /**
     * Inclusive bounds, used with ".." or "until MAX + 1" so that each range ends on its maximum.
     */
    companion object {
        private const val MIN_MINUTE = 0//起始分钟（包括）
        private const val MAX_MINUTE = 59//结束分钟（包括）
        private const val MIN_HOUR = 0//起始小时（包括）
        private const val MAX_HOUR = 23//结束小时（包括）
        private const val MIN_MONTH = 1//起始月份（包括）
        private const val MAX_MONTH = 12//结束月份（包括）
    }
}
