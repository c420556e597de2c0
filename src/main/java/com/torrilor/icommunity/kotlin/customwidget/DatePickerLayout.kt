/*
 * Keeps one Calendar, mSelected, as the single source of truth for a five-column date and time
 * wheel. show() and showCountDown() parse a string into mSelected, clamp it and refill the wheels
 * from it. Wheel selections flow back through addListener into mSelected, then through dateChanged
 * or timeChanged, which re-clamp and refill as needed. Minutes are listed in steps of
 * mMinuteSpace.
 */
package com.torrilor.icommunity.kotlin.customwidget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import java.util.Calendar
import kotlin.math.ceil

/**
 * 日期时间选择：年/月/日与时:分五列滚轮（[DatePickerView]），各列在代码中创建。
 * 默认只显示时、分；showYearTime 打开年月日列，showSpecificTime 控制时分列与分隔符。
 * show("HH:mm") 或 show("yyyy/MM/dd HH:mm") 选中给定时间；showCountDown("H:m[:s]") 为倒计时（不能为 0 分钟）。
 * setMinuteModel(true) 时不能选早于当前的时间；setMinuteSpace 设分钟间隔。
 */
class DatePickerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val mYearPv = DatePickerView(context)
    private val mMonthPv = DatePickerView(context)
    private val mDayPv = DatePickerView(context)
    private val mHourPv = DatePickerView(context)
    private val mMinutePv = DatePickerView(context)
    private val mYearUnit = unitText("/")
    private val mMonthUnit = unitText("/")
    private val mDayUnit = unitText(" ")
    private val mHourUnit = unitText(":")

    private val mSelected: Calendar = Calendar.getInstance()
    private var mMinModel = false
    /**
     * Step of the minute wheel: 1 lists every minute, while 5 lists 0, 5, ..., 55.
     */
    private var mMinuteSpace = 1
    /**
     * Set by showCountDown and cleared by show; switches timeChanged to the countdown rule.
     */
    private var mCountDown = false

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        addColumn(mYearPv, 1.4f)
        addView(mYearUnit)
        addColumn(mMonthPv, 1f)
        addView(mMonthUnit)
        addColumn(mDayPv, 1f)
        addView(mDayUnit)
        addColumn(mHourPv, 1f)
        addView(mHourUnit)
        addColumn(mMinutePv, 1f)
        // Zeroing seconds and milliseconds lets before() in checkMinTime compare whole minutes
        // only.
        mSelected.set(Calendar.SECOND, 0)
        mSelected.set(Calendar.MILLISECOND, 0)
        // Defaults: date columns hidden, and hour and minute columns shown with the colon.
        showYearTime(false, false)
        showSpecificTime(true, true)
        fillTime()
        addListener()
    }

    private fun addColumn(view: DatePickerView, weight: Float) {
        addView(view, LayoutParams(0, LayoutParams.WRAP_CONTENT, weight))
    }

    private fun unitText(text: String) = TextView(context).apply {
        this.text = text
        setTextColor(Color.parseColor("#333333"))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        gravity = Gravity.CENTER
    }

    /** 选中的小时（0-23） */
    val hour: Int get() = mSelected.get(Calendar.HOUR_OF_DAY)

    /** 选中的分钟 */
    val minute: Int get() = mSelected.get(Calendar.MINUTE)

    /** 选中的完整时间（秒为 0） */
    fun getSaveTime(): Calendar = mSelected.clone() as Calendar

    fun setMinuteModel(minModel: Boolean) {
        mMinModel = minModel
    }

    fun setMinuteSpace(space: Int) {
        // Zero or negative steps are ignored, which also keeps the modulo in checkMinTime from
        // dividing by zero.
        if (space > 0) mMinuteSpace = space
    }

    /** 年月日列（showDate）及其分隔符（showUnit）的显示 */
    fun showYearTime(showDate: Boolean, showUnit: Boolean) {
        val dateVisibility = if (showDate) View.VISIBLE else View.GONE
        mYearPv.visibility = dateVisibility
        mMonthPv.visibility = dateVisibility
        mDayPv.visibility = dateVisibility
        // Date separators appear only together with their columns, so showUnit has no effect while
        // showDate is false.
        val unitVisibility = if (showDate && showUnit) View.VISIBLE else View.GONE
        mYearUnit.visibility = unitVisibility
        mMonthUnit.visibility = unitVisibility
        mDayUnit.visibility = unitVisibility
    }

    /** 时分列（showTime）及其分隔符（showUnit）的显示 */
    fun showSpecificTime(showTime: Boolean, showUnit: Boolean) {
        val timeVisibility = if (showTime) View.VISIBLE else View.GONE
        mHourPv.visibility = timeVisibility
        mMinutePv.visibility = timeVisibility
        mHourUnit.visibility = if (showTime && showUnit) View.VISIBLE else View.GONE
    }

    /** 选中给定时间并显示："HH:mm" 只设时分，"yyyy/MM/dd HH:mm" 同时设日期 */
    fun show(time: String) {
        mCountDown = false
        // The first space splits date from time. Without a slash, the whole first token is treated
        // as the time.
        val parts = time.trim().split(" ")
        var timePart = parts[0]
        if (parts[0].contains("/")) {
            val date = parts[0].split("/")
            val year = date.getOrNull(0)?.toIntOrNull()
            val month = date.getOrNull(1)?.toIntOrNull()
            val day = date.getOrNull(2)?.toIntOrNull()
            // If any of year, month or day fails to parse, the date stays as it was and only the
            // time is applied.
            if (year != null && month != null && day != null) {
                // Setting the day to 1 first stops the year and month changes from rolling into
                // the next month. The requested day is then clamped to the month length, so
                // 2023/2/30 becomes 28 February.
                mSelected.set(Calendar.DAY_OF_MONTH, 1)
                mSelected.set(Calendar.YEAR, year)
                mSelected.set(Calendar.MONTH, month - 1)
                mSelected.set(Calendar.DAY_OF_MONTH, day.coerceIn(1, mSelected.getActualMaximum(Calendar.DAY_OF_MONTH)))
            }
            // A date with no time token yields an empty string, which setTime ignores, keeping the
            // previous hour and minute.
            timePart = parts.getOrNull(1) ?: ""
        }
        setTime(timePart)
        // The minimum-time clamp runs before filling, so the wheels show the corrected value.
        checkMinTime()
        fillAll()
        visibility = View.VISIBLE
    }

    /** 倒计时：时 0-23、分 0-59，时分都为 0 时分钟改为 1 */
    fun showCountDown(duration: String) {
        mCountDown = true
        // Countdown always uses one-minute steps, so the minute wheel lists all 60 values.
        mMinuteSpace = 1
        setTime(duration)
        countDownDefault()
        // Only the hour and minute wheels are refilled; the date wheels and the date in mSelected
        // stay as they were.
        fillTime()
        visibility = View.VISIBLE
    }

    fun dismiss() {
        visibility = View.GONE
    }

    private fun setTime(time: String) {
        val hm = time.split(":")
        val hour = hm.getOrNull(0)?.trim()?.toIntOrNull()
        val minute = hm.getOrNull(1)?.trim()?.toIntOrNull()
        // Out-of-range parts are clamped, so "25:70" becomes 23:59. A missing or non-numeric part
        // leaves that field unchanged.
        if (hour != null) mSelected.set(Calendar.HOUR_OF_DAY, hour.coerceIn(0, 23))
        if (minute != null) mSelected.set(Calendar.MINUTE, minute.coerceIn(0, 59))
    }

    private fun countDownDefault() {
        if (mCountDown && hour == 0 && minute == 0) mSelected.set(Calendar.MINUTE, 1)
    }

    /** 最小时间模式：早于现在则改为现在（按分钟间隔向上取整） */
    private fun checkMinTime() {
        if (!mMinModel) return
        val now = Calendar.getInstance()
        now.set(Calendar.SECOND, 0)
        now.set(Calendar.MILLISECOND, 0)
        // Rounds now up to the next step: at 10:07 with a 5-minute step, rest is 2, so now becomes
        // 10:10. An earlier selection is replaced whole, date included.
        val rest = now.get(Calendar.MINUTE) % mMinuteSpace
        if (rest != 0) now.add(Calendar.MINUTE, mMinuteSpace - rest)
        if (mSelected.before(now)) mSelected.timeInMillis = now.timeInMillis
    }

    private fun fillAll() {
        carryMinute()
        val nowYear = Calendar.getInstance().get(Calendar.YEAR)
        // With the minimum model, the year list starts at the current year. Otherwise it spans ten
        // years either side of now and widens to include the selected year.
        val firstYear = if (mMinModel) nowYear else minOf(nowYear - 10, mSelected.get(Calendar.YEAR))
        val lastYear = maxOf(nowYear + 10, mSelected.get(Calendar.YEAR))
        mYearPv.setData((firstYear..lastYear).map { it.toString() })
        mYearPv.setSelected(mSelected.get(Calendar.YEAR).toString())
        mMonthPv.setData((1..12).map { it.toString() })
        mMonthPv.setSelected(mSelected.get(Calendar.MONTH))
        fillDays()
        fillTime()
    }

    private fun fillDays() {
        val max = mSelected.getActualMaximum(Calendar.DAY_OF_MONTH)
        mDayPv.setData((1..max).map { it.toString() })
        // Day rows start at 1, so day d sits on row d - 1.
        mDayPv.setSelected(mSelected.get(Calendar.DAY_OF_MONTH) - 1)
    }

    /** 分钟按间隔向上取整超过最后一格时进位到下一小时的 0 分 */
    private fun carryMinute() {
        // At 58 minutes with a 5-minute step, the rounded value is 60, which has no slot. The time
        // therefore moves to the next hour's 0 minute, and at 23:58 Calendar.add also rolls the
        // date forward.
        val next = ceil(minute.toDouble() / mMinuteSpace).toInt() * mMinuteSpace
        if (next > 59) mSelected.add(Calendar.MINUTE, 60 - minute)
    }

    private fun fillTime() {
        carryMinute()
        mHourPv.setData((0..23).map { it.toString() })
        mHourPv.setSelected(hour)
        // 59 / mMinuteSpace is integer division, so a step of 15 gives rows 0..3, showing 0, 15,
        // 30, 45.
        mMinutePv.setData((0..59 / mMinuteSpace).map { (it * mMinuteSpace).toString() })
        // The row is the minute rounded up to the step: 7 with step 5 is row 2, showing 10.
        // carryMinute has already made sure this row exists.
        val index = ceil(minute.toDouble() / mMinuteSpace).toInt()
        mMinutePv.setSelected(index)
        // 分钟按间隔取整后与列中显示的一致
        mMinutePv.getCurrentSelected()?.toIntOrNull()?.let { mSelected.set(Calendar.MINUTE, it) }
    }

    private fun addListener() {
        // Each wheel writes its value into mSelected. Year and month go through dateChanged so the
        // day list is rebuilt for the new month length.
        mYearPv.setOnSelectListener(select { value ->
            mSelected.set(Calendar.DAY_OF_MONTH, 1)
            mSelected.set(Calendar.YEAR, value)
            dateChanged()
        })
        mMonthPv.setOnSelectListener(select { value ->
            // 先把日设为 1，避免 31 日换到小月时进位到下个月
            mSelected.set(Calendar.DAY_OF_MONTH, 1)
            mSelected.set(Calendar.MONTH, value - 1)
            dateChanged()
        })
        // Day changes skip dateChanged because the month length does not change.
        mDayPv.setOnSelectListener(select { value ->
            mSelected.set(Calendar.DAY_OF_MONTH, value)
            timeChanged()
        })
        mHourPv.setOnSelectListener(select { value ->
            mSelected.set(Calendar.HOUR_OF_DAY, value)
            timeChanged()
        })
        mMinutePv.setOnSelectListener(select { value ->
            mSelected.set(Calendar.MINUTE, value)
            timeChanged()
        })
    }

    private fun select(block: (Int) -> Unit) = object : DatePickerView.OnSelectListener {
        override fun onSelect(text: String?) {
            // Null or non-numeric wheel text is dropped, so block only ever receives parsed
            // integers.
            text?.toIntOrNull()?.let(block)
        }
    }

    private fun dateChanged() {
        // The day shown on the wheel is kept, capped to the new month's length, so 31 becomes 30
        // when moving to April.
        val previousDay = mDayPv.getCurrentSelected()?.toIntOrNull() ?: 1
        mSelected.set(Calendar.DAY_OF_MONTH, previousDay.coerceAtMost(mSelected.getActualMaximum(Calendar.DAY_OF_MONTH)))
        fillDays()
        timeChanged()
    }

    private fun timeChanged() {
        if (mCountDown) {
            // In countdown mode, 0:00 becomes 0:01 and the minute wheel moves to row 1. The row
            // matches the minute because countdown steps are 1.
            if (hour == 0 && minute == 0) {
                countDownDefault()
                mMinutePv.setSelected(minute)
            }
            return
        }
        if (mMinModel) {
            val before = mSelected.timeInMillis
            checkMinTime()
            // The wheels are refilled only when the clamp actually moved the time, so an allowed
            // selection leaves them as they are.
            if (mSelected.timeInMillis != before) fillAll()
        }
    }
}
