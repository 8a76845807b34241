/*
 * Date arithmetic behind the month pager. Page positions map to months by counting months from a
 * start month, and a month maps to a grid of DateBean cells padded to whole weeks. All the work
 * goes through java.util.Calendar, whose month field is shifted by one.
 */
package com.xt.wifi.intelligence.calcore.utils

import android.content.Context
import com.xt.wifi.intelligence.calcore.bean.DateBean
import java.util.Calendar

/** Calendar arithmetic. Dates are [year, month] or [year, month, day], months counted from 1. */
object CalendarUtils {

    /** Today as [year, month, day]. */
    fun getCurrentDate(): IntArray {
        val c = Calendar.getInstance()
        return intArrayOf(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
    }

    /** The month [year, month] of pager page position, page 0 being startYear.startMonth. */
    @JvmStatic
    fun positionToDate(position: Int, startYear: Int, startMonth: Int): IntArray {
        // Months are counted from year 0, so dividing by 12 gives the year; for example, page 13
        // from 1900.1 is month 22813, which gives [1901, 2].
        val months = startYear * 12 + startMonth - 1 + position
        return intArrayOf(months / 12, months % 12 + 1)
    }

    /** The solar month [year, month] that lies index months after startYear.startMonth. */
    fun toSolarDate(index: Int, startYear: Int, startMonth: Int): IntArray =
        positionToDate(index, startYear, startMonth)

    /** Weekday of the month's first day: 0 Sunday .. 6 Saturday. */
    @JvmStatic
    fun getMonthInfo(year: Int, month: Int): Int = firstDay(year, month).get(Calendar.DAY_OF_WEEK) - 1

    /**
     * The grid of a month: whole weeks starting on weekStart (0 Sunday), 35 cells, or 42 when the
     * month needs six rows. Days before and after the month are typed 0 and 2.
     */
    @JvmStatic
    fun getMonthDates(year: Int, month: Int, weekStart: Int): List<DateBean> {
        // The number of cells before day 1, so that the first column is weekStart; a month
        // starting on Wednesday (3) with weekStart 1 has 2 of them.
        val lead = (getMonthInfo(year, month) - weekStart + 7) % 7
        val c = firstDay(year, month)
        val days = c.getActualMaximum(Calendar.DAY_OF_MONTH)
        // Calendar rolls back across month and year ends, so the leading cells get the previous
        // month's real dates.
        c.add(Calendar.DAY_OF_MONTH, -lead)
        // 31 days after 2 leading cells fit in 35 cells; after 6 leading cells they need 42.
        return List(if (lead + days > 35) 42 else 35) { i ->
            val date = intArrayOf(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
            c.add(Calendar.DAY_OF_MONTH, 1)
            DateBean(date, if (i < lead) 0 else if (i < lead + days) 1 else 2)
        }
    }

    /** A number that orders [year, month, day] dates. */
    fun toDateKey(date: IntArray?): Int = date!![0] * 10000 + date[1] * 100 + date[2]

    /**
     * Adding 0.5 rounds positive sizes to the nearest pixel.
     */
    fun dp2px(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    fun sp2px(context: Context, sp: Int): Int = (sp * context.resources.displayMetrics.scaledDensity + 0.5f).toInt()

    private fun firstDay(year: Int, month: Int): Calendar {
        val c = Calendar.getInstance()
        // clear() zeroes the time fields, so the instance stands for midnight of day 1.
        c.clear()
        c.set(year, month - 1, 1)
        return c
    }
}
