/*
 * Horizontal month pager. MonthViewRecycler supplies month pages configured by one shared
 * CalendarAttrs, and positions convert to months through CalendarUtils, counting from startDate.
 * The selection lives in that shared object. setInitDate matters only before init(), which reads
 * it once; after init() every page change is reported to the OnPagerChangeListener.
 */
package com.xt.wifi.intelligence.calcore.view

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager
import app.calendar.adapter.MonthViewRecycler
import com.xt.wifi.intelligence.calcore.bean.CalendarAttrs
import com.xt.wifi.intelligence.calcore.listener.OnPagerChangeListener
import com.xt.wifi.intelligence.calcore.listener.OnSingleChooseListener
import com.xt.wifi.intelligence.calcore.utils.CalendarUtils

/**
 * Month calendar: one MonthView page per month, page 0 being CalendarAttrs.startDate.
 * Call setInitDate / setSingleDate, then init().
 */
class CalendarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    /**
     * The recycler gets this same instance, so changes made here reach its pages.
     */
    private val attrsBean = CalendarAttrs()
    // 1900.1 .. 2099.12
    private val recycler = MonthViewRecycler(2400)
    private var initDate = CalendarUtils.getCurrentDate()
    private var pagerChangeListener: OnPagerChangeListener? = null
    var singleChooseListener: OnSingleChooseListener? = null

    /** Month shown first, "year.month". */
    fun setInitDate(date: String) {
        initDate = toArray(date)
    }

    /** Day selected first, "year.month.day". */
    fun setSingleDate(date: String) {
        attrsBean.selectedDate = toArray(date)
    }

    fun init() {
        recycler.setAttrsBean(attrsBean)
        adapter = recycler
        // This is set after the adapter because ViewPager clamps the item to the adapter's page
        // count; a date before startDate opens page 0.
        currentItem = positionOf(initDate)
        addOnPageChangeListener(object : SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                val month = monthAt(position)
                // A page the pager kept built is redrawn, so it shows the current selection.
                recycler.activeViews.get(position)?.setDates(CalendarUtils.getMonthDates(month[0], month[1], attrsBean.weekStart), CalendarUtils.getMonthInfo(month[0], month[1]))
                pagerChangeListener?.onPagerChanged(position, month)
            }
        })
    }

    fun lastMonth() {
        // On page 0 the pager clamps the item and stays put.
        currentItem -= 1
    }

    fun nextMonth() {
        currentItem += 1
    }

    fun switchToPrevMonth() = lastMonth()

    fun switchToNextMonth() = nextMonth()

    /** The tapped day of the month on screen becomes the selected date. */
    fun setLastClickDay(day: Int) {
        // Appending day to the [year, month] of the page on screen gives [year, month, day].
        attrsBean.selectedDate = monthAt(currentItem) + day
    }

    fun setOnSingleChooseListener(listener: OnSingleChooseListener) {
        singleChooseListener = listener
    }

    fun setOnPagerChangeListener(listener: OnPagerChangeListener) {
        pagerChangeListener = listener
    }

    /** Redraws the selected day's diary mark; pages built later read the diaries themselves. */
    fun refresh() {
        val date = attrsBean.selectedDate ?: return
        val position = positionOf(date)
        // Only a page the recycler still holds is redrawn; a null lookup skips the redraw.
        recycler.activeViews.get(position)?.updateDiaryMarks(position, date[2], true)
    }

    private fun monthAt(position: Int) =
        CalendarUtils.positionToDate(position, attrsBean.startDate[0], attrsBean.startDate[1])

    /**
     * Inverse of CalendarUtils.positionToDate: "1901.2" with startDate [1900, 1] gives 12 + 1 =
     * 13.
     */
    private fun positionOf(date: IntArray) =
        (date[0] - attrsBean.startDate[0]) * 12 + date[1] - attrsBean.startDate[1]

    /**
     * Each dot-separated part must be an integer, otherwise toInt throws NumberFormatException.
     */
    private fun toArray(date: String) = date.split(".").map { it.toInt() }.toIntArray()
}
