/*
 * Date helpers around Calendar and SimpleDateFormat. A new formatter is made per call, so threads
 * never share one.
 */
package com.xt.wifi.intelligence.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils {
    /**
     * Indexed by DAY_OF_WEEK minus one, since Calendar numbers Sunday as 1 and Saturday as 7.
     */
    private val weeks = arrayOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")

    /**
     * Converts to Calendar's zero-based months: month 3 becomes index 2, which is March.
     */
    private fun calendar(year: Int, month: Int, day: Int): Calendar =
        Calendar.getInstance().apply {
            // clear() zeroes the time fields, so the result is midnight in the default time zone.
            clear()
            set(year, month - 1, day)
        }

    /** 某天零点；month 从 1 起 */
    @JvmStatic
    fun getTime(year: Int, month: Int, day: Int): Date = calendar(year, month, day).time

    @JvmStatic
    fun getCurrentTime(): Date = Date()

    /** 某天是星期几，如 "星期一"；month 从 1 起 */
    @JvmStatic
    fun getWeek(year: Int, month: Int, day: Int): String =
        weeks[calendar(year, month, day).get(Calendar.DAY_OF_WEEK) - 1]

    /**
     * Throws ParseException when str does not match format.
     */
    @JvmStatic
    fun strToDate(str: String, format: String): Date = SimpleDateFormat(format, Locale.getDefault()).parse(str)!!

    @JvmStatic
    fun dateToStr(date: Date, format: String): String = SimpleDateFormat(format, Locale.getDefault()).format(date)
}
