/*
 * Told by CalendarView each time a month page becomes selected.
 */
package com.xt.wifi.intelligence.calcore.listener

interface OnPagerChangeListener {
    /** date is the page's month as [year, month]. */
    fun onPagerChanged(position: Int, date: IntArray?)
}
