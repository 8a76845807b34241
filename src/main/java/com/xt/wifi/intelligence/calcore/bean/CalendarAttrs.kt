/*
 * A single instance is created by CalendarView and handed to its MonthViewRecycler. Because it is
 * shared, a later change such as a new selectedDate reaches pages built afterwards.
 */
package com.xt.wifi.intelligence.calcore.bean

import android.graphics.Color

/**
 * Settings a CalendarView hands to each of its month pages. Dates are [year, month] or
 * [year, month, day], months counted from 1.
 */
class CalendarAttrs {
    // Month of pager page 0
    var startDate = intArrayOf(1900, 1)
    // First column of the grid: 0 Sunday .. 6 Saturday
    var weekStart = 0
    var minDate: IntArray? = null
    var maxDate: IntArray? = null
    /**
     * Null until setSingleDate or setLastClickDay sets it; CalendarView.refresh does nothing while
     * it is null.
     */
    var selectedDate: IntArray? = null
    // 0: a tap selects one day
    var selectMode = 0
    var isSwitchOnClick = false
    var textColor = Color.parseColor("#383838")
    var selectedTextColor = Color.WHITE
    var disabledColor = Color.parseColor("#C8C8C8")
}
