package com.xt.wifi.intelligence.calcore.bean

/**
 * One cell of a month grid: date is [year, month, day]; type 0 is a day of the previous month,
 * 1 of the month shown, 2 of the next month.
 */
class DateBean(var date: IntArray, var type: Int)
