/*
 * Converts between Date objects, epoch milliseconds and formatted strings, and does day arithmetic
 * and same-day checks, all in the device's default time zone and locale. Each helper builds its
 * own SimpleDateFormat per call, so no formatter is shared between calls or threads. Most failures
 * are caught, logged through LogCatUtil.log_exception and turned into a fallback result instead of
 * being thrown. That fallback can be null, an empty string, 0 or the current time, so callers must
 * check for it. The DateUtils object has no var state, and its pattern constants are meant to be
 * passed as the format arguments.
 */
package com.torrilor.icommunity.kotlin.utils

import android.annotation.SuppressLint
import android.content.Context

import com.torrilor.icommunity.R

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlin.jvm.JvmStatic

object DateUtils {
    private val DAYS_STRING = arrayOf("", "日", "一", "二", "三", "四", "五", "六")

    /**
     * Patterns for SimpleDateFormat. Characters such as 年, 月 and 日 are not ASCII letters, so they
     * are copied as literal text, and single-letter fields such as M and d print without a leading
     * zero.
     */
    const val YMD_HMS_FORMAT = "yyyy-MM-dd HH:mm:ss"
    const val YMD_HMS_FORMAT2 = "yyyy/MM/dd HH:mm:ss"
    const val YMD_HMS_FORMAT2_HK = "HH:mm:ss dd/MM/yyyy"
    const val YMD_HM_FORMAT = "yyyy-MM-dd HH:mm"
    const val YMD_HM_FORMAT2 = "yyyy/MM/dd HH:mm"
    const val YMD_HM_FORMAT2_HK = "HH:mm dd/MM/yyyy"
    const val YMD_HM_FORMAT_UK = "dd-MM-yyyy HH:mm"
    const val MD_HM_FORMAT = "M月d日 HH:mm"

    const val COUNT_FORMAT = "yyyy年M月"
    const val COUNT_FORMAT_US = "M/yyyy"

    const val MD_FORMAT = "MM-dd"
    const val MD_FORMAT_2 = "MM.dd"

    const val MD_HM_FORMAT2 = "MM/dd HH:mm"
    const val MD_HM_FORMAT2_HK = "dd/MM HH:mm"


    const val WORKER_FORMAT = "yyyy/MM/dd"
    const val WORKER_FORMAT_US = "dd/MM/yyyy"

    const val YMD_FORMAT = "yyyy-MM-dd"
    const val YM_FORMAT = "yyyy-MM"

    const val MD2_FORMAT = "M月d日"

    const val HMS_FORMAT = "HH:mm:ss"
    const val HM_FORMAT = "HH:mm"

    const val ACCESS_FORMAT = "yyyy年M月d日 HH:mm"
    const val ACCESS_FORMAT1 = "yyyy年M月d日 HH:mm:ss"

    const val WEATHER_FORMAT = "yyyy年M月d日"

    /**
     * Milliseconds in a day: 24 * 60 * 60 * 1000 = 86,400,000, computed with Long operands.
     */
    const val DAY = 24L * 60L * 60L * 1000L

    /**
     * 从 date 开始的 delta 天前(负) 或 delta 天后(正)
     */
    fun dateFrom(date: Date?, delta: Int): Date {
        val calendar = Calendar.getInstance()
        calendar.time = date
        // Going past the month's end relies on the default lenient Calendar rolling over. For
        // example, day 30 plus 5 in a 31-day month becomes day 4 of the next month. The time of
        // day is kept.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + delta)
        return calendar.time
    }

    /**
     * 从当前日期的 delta 天前(负) 或 delta 天后(正)
     */
    fun dateFrom(delta: Int): Date {
        return dateFrom(Date(), delta)
    }

    /**
     * Returns null when the pattern is rejected or the date is null.
     */
    fun dateToString(date: Date?, format: String?): String? {
        val df: DateFormat
        try {
            // A null or malformed pattern throws here and makes the method return null; a null
            // date returns null only after the pattern has been accepted.
            df = SimpleDateFormat(format)
        } catch (e: Exception) {
            LogCatUtil.log_exception(e)
            return null
        }

        return date?.let { df.format(it) }
    }

    fun stringToDate(date: String?, format: String?): Date? {
        var result: Date? = null
        val df: DateFormat
        try {
            df = SimpleDateFormat(format)
        } catch (e: Exception) {
            LogCatUtil.log_exception(e)
            return null
        }
        try {
            // A ParseException is logged and leaves result null.
            result = df.parse(date)
        } catch (e: ParseException) {
            LogCatUtil.log_exception(e)
        }

        return result
    }

    /**
     * 从 date 开始的 delta 天前(负) 或 delta 天后(正) 的字符串日期
     */
    fun stringFrom(delta: Int, format: String?): String? {
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        // Same rollover rule as dateFrom, applied to the current moment before formatting.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + delta)
        // 格式化
        val df: DateFormat
        try {
            df = SimpleDateFormat(format)
        } catch (e: Exception) {
            LogCatUtil.log_exception(e)
            return null
        }

        return df.format(calendar.time)
    }

    fun stringToString(dateString: String?, inDf: String?, outDf: String?): String? {
        val df: SimpleDateFormat
        val df2: SimpleDateFormat
        try {
            df = SimpleDateFormat(outDf)
            df2 = SimpleDateFormat(inDf)
        } catch (e: Exception) {
            LogCatUtil.log_exception(e)
            return null
        }

        var outDf_: String
        try {
            // Parses with inDf and re-formats with outDf. An unparseable string yields an empty
            // string while a bad pattern yields null, so callers can see two different failure
            // values.
            outDf_ = df.format(df2.parse(dateString))
        } catch (e: ParseException) {
            LogCatUtil.log_exception(e)
            outDf_ = ""
        }

        return outDf_
    }

    fun getNow(): Date {
        return Date()
    }

    /**
     * 比较时间
     *
     * @return -1 1 0
     */
    fun compare(oneStart: Date, oneEnd: Date, twoStart: Date?, twoEnd: Date?): Int {
        // The third clause alone returns -1 whenever oneStart is before twoStart, so the first two
        // clauses add no cases. -1 is also returned when the starts are equal, oneStart is before
        // twoEnd and the ends differ. 0 is returned only when both starts and both ends are equal,
        // and 1 otherwise.
        return if (oneStart.compareTo(twoStart) < 0 && oneStart.compareTo(twoEnd) < 0 || oneStart.compareTo(twoStart) < 0 && oneEnd.compareTo(twoEnd) < 0 || oneStart.compareTo(twoStart) < 0 || oneStart.compareTo(twoStart) == 0 && oneStart.compareTo(twoEnd) < 0 && oneEnd.compareTo(twoEnd) != 0) {
            -1
        } else if (oneStart.compareTo(twoStart) == 0 && oneEnd.compareTo(twoEnd) == 0) {
            0
        } else {
            1
        }
    }

    /**
     * 判断是否为同一天
     */
    fun isInSameDay(startDate: Date?, endDate: Date?): Boolean {
        // Compares calendar days in the default time zone; if both dates are null, both strings
        // are null and the result is true.
        val formatDate1 = dateToString(startDate, "yyyy-MM-dd")

        val formatDate2 = dateToString(endDate, "yyyy-MM-dd")

        return formatDate1 == formatDate2
    }

    @JvmStatic
    fun getCurrentTime(currentTime: Long, format: String?): String? {

        val d1 = Date(currentTime)

        return dateToString(d1, format)
    }

    fun getDate(format: String?, time: Long): Date? {
        val d1 = Date(time)
        try {
            val dateFormator1 = SimpleDateFormat(format)
            // Formatting and parsing back cuts the time down to the pattern's precision, so with
            // yyyy-MM-dd the result is local midnight of that day.
            return dateFormator1.parse(dateFormator1.format(d1))
        } catch (e: Exception) {
            LogCatUtil.log_exception(e)

        }

        return null
    }

    /**
     * Calculates difference between two dates in days
     *
     * @param date1  first date
     * @param date2  second date
     * @return difference in days
     */
    fun getDays(date1: String?, date2: String?): Long {

        // Returns 0 for null, empty or unparseable input.
        if (date1 == null || "" == date1 || date2 == null || "" == date2)
            return 0

        val dateFormat = SimpleDateFormat(YMD_FORMAT)

        var firstDate: Date? = null
        var secondDate: Date? = null
        try {
            firstDate = dateFormat.parse(date1)
            secondDate = dateFormat.parse(date2)

        } catch (e: Exception) {
            LogCatUtil.log_exception(e)
            return 0
        }

        // Positive when date1 is the later day; both values are midnights in the default time
        // zone.
        val diff = firstDate!!.time - secondDate!!.time
        // Rounding to the nearest whole day absorbs a daylight-saving hour, so a 23-hour gap gives 1.
        return Math.round(diff.toDouble() / DAY)
    }

    fun getWeek(time: String?, context: Context): String {
        val format = SimpleDateFormat("yyyy-MM-dd")
        val calendar = Calendar.getInstance()
        try {
            calendar.time = format.parse(time)
        } catch (e: ParseException) {
            LogCatUtil.log_exception(e)
        }

        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. If parsing failed, the
        // calendar still holds the current time, so today's weekday is returned.
        val dayWeek = calendar.get(Calendar.DAY_OF_WEEK)
        var week = StringBuffer();
        if (dayWeek == 1) {
            week.append(context.getString(R.string.week_date_sun))
        }
        if (dayWeek == 2) {
            week.append(context.getString(R.string.week_date_mon))
        }
        if (dayWeek == 3) {
            week.append(context.getString(R.string.week_date_tue))
        }
        if (dayWeek == 4) {
            week.append(context.getString(R.string.week_date_wed))
        }
        if (dayWeek == 5) {
            week.append(context.getString(R.string.week_date_thu))
        }
        if (dayWeek == 6) {
            week.append(context.getString(R.string.week_date_fri))
        }
        if (dayWeek == 7) {
            week.append(context.getString(R.string.week_date_sat))
        }

        return week.toString()
    }

    fun isSameDay(a: Long, b: Long): Boolean {
        // rawOffset is the zone's standard offset without daylight saving, so days are split at
        // standard-time midnight. For example, with an offset of 8 hours, a timestamp at 16:00 UTC
        // falls into the next day number.
        val offset = TimeZone.getDefault().rawOffset.toLong()
        val hour = 1000L * 60 * 60
        return (a + offset) / hour / 24 == (b + offset) / hour / 24
    }

    fun isToday(time: Long): Boolean {
        return isSameDay(time, System.currentTimeMillis())
    }

    fun isYesterday(time: Long): Boolean {
        val offset = TimeZone.getDefault().rawOffset.toLong()
        val hour = 1000L * 60 * 60
        // Day numbers are computed as in isSameDay. The result is true only when today's number is
        // exactly 1 higher, so future times and times two or more days back return false.
        return (System.currentTimeMillis() + offset) / hour / 24 - ((time + offset) / hour / 24) == 1L
    }

    fun stringToString(dateString: String?, outDf: String?): String? {

        if (dateString == null || "" == dateString)
            return null

        try {
            val df = SimpleDateFormat(outDf)
            // Parsing and formatting with the same pattern rewrites the text in that pattern's
            // form. Null or empty input, a bad pattern or unparseable text all return null.
            return df.format(df.parse(dateString))
        } catch (e: Exception) {
            LogCatUtil.log_exception(e)
        }

        return null
    }

    fun getTodayFirstMillSecond(): Long {
        val today = Date(System.currentTimeMillis())
        val todayStartTime = SimpleDateFormat("yyyy-MM-dd").format(today)//当前日期
        // Rebuilding the string at 00:00:00 and parsing it gives the millisecond value of local
        // midnight today; a parse failure leaves 0.
        val time = "$todayStartTime 00:00:00"//当天开始的时间

        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

        var millionSeconds: Long = 0
        try {
            millionSeconds = sdf.parse(time).time//毫秒秒
        } catch (e: ParseException) {
            LogCatUtil.log_exception(e)
        }

        return millionSeconds
    }

    fun calculateDifference(date1: String?, date2: String?): Long {

        if (date1 == null || "" == date1 || date2 == null || "" == date2)
            return 0

        // Both strings must parse with yyyy-MM-dd HH:mm:ss; the result is date1 minus date2, in
        // milliseconds.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

        var firstDate: Date? = null
        var secondDate: Date? = null

        try {
            firstDate = dateFormat.parse(date1)
            secondDate = dateFormat.parse(date2)

        } catch (e: Exception) {
            LogCatUtil.log_exception(e)
            return 0
        }


        // Result in milliseconds. An unparseable input returns 0 above.
        return firstDate!!.time - secondDate!!.time
    }

    fun getTime(time: String?, format: String?): Long {
        var date: Date
        try {
            // A null or bad pattern, or unparseable text, returns 0, the same value as the epoch
            // itself, so callers cannot tell failure from an epoch timestamp.
            date = SimpleDateFormat(format).parse(time)
        } catch (e: Exception) {
            LogCatUtil.log_exception(e)
            return 0
        }

        return date.time
    }

    fun sec2Time(time: Int/*传入的秒数*/): String {
        if (time <= 0) {
            return "00:00"
        }
        val minutes = time / 60
        // Under one hour the result is mm:ss, for example 125 gives 02:05. Otherwise it is
        // hh:mm:ss: 3725 gives 1 hour, 2 minutes and 3725 - 3600 - 120 = 5 seconds, printed as
        // 01:02:05.
        if (minutes < 60) {
            val seconds = time % 60
            return unitFormat(minutes) + ":" + unitFormat(seconds)
        } else {
            val hours = minutes / 60
            // "99:59:59"
            if (hours > 99) {
                // Any input of 100 hours or more, that is 360,000 seconds and up, is capped to
                // this fixed text.
                return "99:59:59";
            }
            val leftMinutes = minutes % 60;
            val secondes = time - hours * 3600 - leftMinutes * 60
            return (unitFormat(hours) + ":" + unitFormat(leftMinutes) + ":"
                    + unitFormat(secondes))
        }
    }


    private fun unitFormat(i: Int): String {
        var retStr: String? = null
        // Only 0 to 9 get a leading zero; negative values and values of 10 or more are printed as
        // they are.
        if (i in 0..9) {
            retStr = "0$i"
        } else
            retStr = "" + i
        return retStr
    }

    fun getDayWeek(time: Long?, context: Context): String {
        var date: String = ""
        if (time != null) {
            var df = SimpleDateFormat("yyyy-MM-dd")
            var today = df.format(Date(System.currentTimeMillis()))
            val dateTime = df.format(Date(time))

            val todayDate = df.parse(today)
            // Both values are local midnights, so 0 means the same day and -86,400,000 means time
            // falls on the next day. Any other gap falls through to a date string in yyyy/MM/dd
            // when the system language is Chinese, or dd/MM/yyyy otherwise. A null time returns an
            // empty string.
            val diff = (todayDate).time - (df.parse(dateTime)).time
            if (diff == 0L) {
                date = context.getString(R.string.today);
            } else if (diff == -86400000L) {
                date = context.getString(R.string.tomorrow);
            } else {
                //获取系统语言，判断是否中文环境
                if ("zh" == Locale.getDefault().language) {
                    date = getCurrentTime(time, "yyyy/MM/dd").toString()
                } else {
                    date = getCurrentTime(time, "dd/MM/yyyy").toString()
                }
            }
        }
        return date
    }

    @SuppressLint("SimpleDateFormat")
    //获取两个时间之间的所有时间
    fun findDates(startTime: String?, endTime: String?): List<String> {
        val lDate = ArrayList<String>()
        val sdf = SimpleDateFormat(WORKER_FORMAT)
        var bd = sdf.parse(startTime);
        var ed = sdf.parse(endTime);
        var str = sdf.format(bd)
        lDate.add(str)
        val cal = Calendar.getInstance()
        cal.time = bd
        val calEnd = Calendar.getInstance()
        calEnd.time = ed
        // The start day is always added first, then one day at a time is appended until the cursor
        // reaches the end. An end before the start yields only the start, and equal inputs yield
        // one entry.
        while (ed.after(cal.time)) {
            cal.add(Calendar.DAY_OF_MONTH, 1)
            str = sdf.format(cal.time);
            lDate.add(str);
        }
        return lDate
    }

    fun isCurrentYear(timestamp: Long): Boolean {
        //创建Calendar对象，这里使用默认时区。
        val calendar = Calendar.getInstance()
        //设置毫秒时间戳
        calendar.timeInMillis = timestamp
        //Calendar.YEAR需要哪个时间属性的数值，就传入该属性。
        return calendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)
    }

}
